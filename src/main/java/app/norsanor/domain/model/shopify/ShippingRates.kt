/*
 * Deprecated shipping option record holding a handle, a title, a price kept as a string, and a
 * currency code.
 */
package app.norsanor.domain.model.shopify

@Deprecated("Since we've migrated to CheckoutSheetKit, we don't need this model anymore", ReplaceWith("CheckoutV2"))
data class ShippingRates(
    val handle: String,
    val price: String,
    val title: String,
    val currencyCode: String
)
