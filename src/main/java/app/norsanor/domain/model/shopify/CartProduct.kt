package app.norsanor.domain.model.shopify

/** One cart line: the chosen variant of a product, with the product's options for switching it. */
data class CartProduct(
    val lineId: String,
    val productId: String,
    val productTitle: String,
    val productType: String,
    val variantId: String,
    val variantTitle: String,
    val price: Money,
    val compareAtPrice: Money? = null,
    val quantitySelected: Int,
    val quantityAvailable: Int,
    val image: String? = null,
    val attributes: List<Attribute> = emptyList(),
    val sellingPlanName: String? = null,
    val options: List<Product.Option> = emptyList(),
    val selectedOptions: List<ProductVariant.SelectedOption> = emptyList()
)
