/*
 * Immutable order record holding string identifiers and coupon, double amounts, and a list of
 * nested line items.
 */
package app.norsanor.domain.model.shopify

data class CheckoutOrder(
    val transactionId: String,
    val currency: String,
    val value: Double,
    val coupon: String,
    val affiliation: String,
    val shipping: Double,
    val tax: Double,
    val items: List<Item>
) {
    /**
     * One purchased line with its own price, discount, quantity and index.
     */
    data class Item (
        val itemId: String,
        val itemName: String,
        val coupon: String,
        val discount: Double,
        val index: Int,
        val itemImage: String,
        val itemVariant: String,
        val price: Double,
        val quantity: Int
    )
}
