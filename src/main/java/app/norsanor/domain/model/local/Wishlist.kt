package app.norsanor.domain.model.local

/** A saved product. price is the amount as text, in currencyCode. */
data class Wishlist(
    val productId: String,
    val productTitle: String,
    val price: String,
    val currencyCode: String,
    val image: String? = null
)
