/*
 * Stand-in for Shopify's Checkout Sheet Kit (com.shopify.checkoutsheetkit), which no registry here
 * serves. Written from this project's callers: it keeps the configuration and the preloaded URL and
 * hands a checkout URL on to whatever the device opens it with; no Shopify service is rebuilt.
 */
package com.shopify.checkoutsheetkit

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity

object ShopifyCheckoutSheetKit {
    val configuration = Configuration()

    /** The URL most recently given to [preload]. */
    var preloadedUrl: String? = null
        private set

    fun configure(block: (Configuration) -> Unit) = block(configuration)

    fun preload(checkoutUrl: String, context: ComponentActivity) {
        preloadedUrl = checkoutUrl
    }

    /** Shows the checkout at [checkoutUrl] by handing it to the app that views such URLs. */
    fun present(checkoutUrl: String, context: ComponentActivity) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(checkoutUrl)))
    }
}

class Configuration {
    /** The checkout's colours; null keeps the checkout's own. */
    var colorScheme: ColorScheme? = null
}

sealed class ColorScheme {
    /** Colours taken from the web checkout's own theme, with these for the sheet around it. */
    class Web(val colors: Colors) : ColorScheme()
}

class Colors(val background: Color, val headerBackground: Color, val headerText: Color, val accent: Color)

sealed class Color {
    /** An sRGB colour as an ARGB int. */
    class SRGB(val argb: Int) : Color()
}
