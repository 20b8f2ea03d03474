/*
 * One line of a deprecated checkout: a quantity of one variant.
 */
package app.norsanor.domain.model.shopify

@Deprecated("Use Checkout Sheet Kit instead")
data class CheckoutLineItems(
    val id: String,
    val quantity: Int,
    val title: String,
    val variant: ProductVariant
)
