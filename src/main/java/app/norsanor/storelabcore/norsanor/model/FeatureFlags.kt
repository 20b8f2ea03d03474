/*
 * Feature flags built by toFeatureFlags. Every field defaults to off or null, so FeatureFlags()
 * enables nothing.
 */
package app.norsanor.storelabcore.norsanor.model

data class FeatureFlags(
    val addToCart: Boolean = false,
    val checkoutSheetKit: Boolean = false,
    val blogWebView: FlagWebView? = null,
    val productPageWebView: FlagWebView? = null,
) {
    data class FlagWebView(
        val isEnabled: Boolean = false,
        val overrideCSS: String? = null
    )
}
