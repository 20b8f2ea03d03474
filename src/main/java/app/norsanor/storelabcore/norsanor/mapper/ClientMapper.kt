/*
 * Turns a ClientDto into the domain Client and FeatureFlags models. toFeatureFlags hands each
 * nested web view block to toBlogWebView or toProductPageWebView, and both build the same
 * FlagWebView shape.
 */
package app.norsanor.storelabcore.norsanor.mapper

import app.norsanor.storelabcore.norsanor.model.Client
import app.norsanor.storelabcore.norsanor.model.ClientDto
import app.norsanor.storelabcore.norsanor.model.FeatureFlags
import app.norsanor.storelabcore.norsanor.model.FeatureFlags.FlagWebView

fun ClientDto.toClient(): Client {
    return Client(
        logo = logo,
        name = name,
        clientId = clientId,
        accessToken = accessToken,
        currency = currency,
        customerEmail = customerEmail,
        locale = locale,
        owner = owner,
        shopifyDomain = shopifyDomain,
        shopifyId = shopifyId,
        storefrontAccessToken = storefrontAccessToken
    )
}

/**
 * A null anywhere along the appSettings chain makes both booleans false and both web view flags
 * null. A missing block therefore reads as disabled rather than failing.
 */
fun ClientDto.toFeatureFlags(): FeatureFlags {
    return FeatureFlags(
        addToCart = appSettings?.featureFlags?.addToCart ?: false,
        checkoutSheetKit = appSettings?.featureFlags?.checkoutSheetKit ?: false,
        blogWebView = appSettings?.featureFlags?.blogWebView?.toBlogWebView(),
        productPageWebView = appSettings?.featureFlags?.productPageWebView?.toProductPageWebView()
    )
}

/**
 * A missing enabled value becomes false. overrideCSS passes through unchanged and may stay null.
 */
fun ClientDto.AppSettings.FeatureFlags.ProductPageWebView.toProductPageWebView(): FlagWebView {
    return FlagWebView(
        isEnabled = enabled ?: false,
        overrideCSS = overrideCSS
    )
}

fun ClientDto.AppSettings.FeatureFlags.BlogWebView.toBlogWebView(): FlagWebView {
    return FlagWebView(
        isEnabled = enabled ?: false,
        overrideCSS = overrideCSS
    )
}
