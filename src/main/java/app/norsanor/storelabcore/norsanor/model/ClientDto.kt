/*
 * Describes a client record decoded with kotlinx.serialization, where @SerialName maps each
 * snake_case JSON key to a camelCase property and nested classes carry optional app settings.
 * Fields with defaults take them when their key is missing; appSettings has no default, so its key
 * is expected even if its value is null.
 */
package app.norsanor.storelabcore.norsanor.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClientDto(
    @SerialName("_id") val clientId: String,
    @SerialName("access_token") val accessToken: String,
    @SerialName("app_settings") val appSettings: AppSettings?,
    val currency: String,
    @SerialName("customer_email") val customerEmail: String? = null,
    val locale: String,
    val logo: String? = null,
    val name: String,
    val owner: String,
    @SerialName("shopify_domain") val shopifyDomain: String,
    @SerialName("shopify_id") val shopifyId: Long,
    @SerialName("storefront_access_token") val storefrontAccessToken: String,
) {
    @Serializable
    data class AppSettings(
        @SerialName("feature_flags") val featureFlags: FeatureFlags? = null,
    ) {
        /**
         * A missing flag key decodes to false, but an explicit JSON null stays null, so callers
         * must handle null apart from false.
         */
        @Serializable
        data class FeatureFlags(
            @SerialName("add_to_cart") val addToCart: Boolean? = false,
            @SerialName("product_page_webview") val productPageWebView: ProductPageWebView? = null,
            @SerialName("blog_webview") val blogWebView: BlogWebView? = null,
            @SerialName("checkout_sheet_kit") val checkoutSheetKit: Boolean? = false,
        ) {
            /**
             * Same shape as BlogWebView but a separate type, so the two settings can change
             * independently.
             */
            @Serializable
            data class ProductPageWebView(
                val enabled: Boolean? = false,
                @SerialName("override_css") val overrideCSS: String? = null,
            )

            @Serializable
            data class BlogWebView(
                val enabled: Boolean? = false,
                @SerialName("override_css") val overrideCSS: String? = null,
            )
        }
    }
}
