package app.norsanor.domain.model.shopify

/** itemsCount is the total quantity over all lines. */
data class Cart(
    val id: String,
    val itemsCount: Int,
    val products: List<CartProduct>,
    val total: Money,
    val checkoutUrl: String? = null
)
