package app.norsanor.domain.model.shopify

/** One page of products; endCursor asks for the next page while hasNextPage is true. */
data class ProductsResult(
    val products: List<Product>,
    val hasNextPage: Boolean = false,
    val endCursor: String? = null
)
