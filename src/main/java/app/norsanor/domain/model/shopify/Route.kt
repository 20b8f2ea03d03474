package app.norsanor.domain.model.shopify

/**
 * A Route shipping-protection quote for the cart; the protectedCart fields describe the store
 * variant that is added to the checkout for it.
 */
data class Route(
    val insuranceAmount: String?,
    val protectedCartAmount: String = "",
    val protectedCartCurrencyCode: String = "",
    val protectedCartVariantId: String? = null,
    val protectedCartImageUrl: String? = null
)
