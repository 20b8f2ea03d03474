package app.norsanor.domain.model.shopify

/** The customer's saved addresses for checkout, the default one marked isDefault. */
data class CustomerDetails(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val addresses: List<ShippingAddress>?
)
