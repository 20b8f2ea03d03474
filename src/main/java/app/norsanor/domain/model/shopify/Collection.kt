/*
 * A store collection, optionally carrying its image and product list.
 */
package app.norsanor.domain.model.shopify

data class Collection(
    val id: String,
    val handle: String,
    val title: String,
    val imageUrl: String? = null,
    val products: List<Product>? = null
)
