/*
 * Deprecated gift card record in which amount used and balance are nullable strings and the
 * currency code is required.
 */
package app.norsanor.domain.model.shopify

@Deprecated("Since we've migrated to CheckoutSheetKit, we don't need this model anymore", ReplaceWith("CheckoutV2"))
data class GiftCard(
    val id: String,
    val amountUsed: String?,
    val balance: String?,
    val currencyCode: String
)
