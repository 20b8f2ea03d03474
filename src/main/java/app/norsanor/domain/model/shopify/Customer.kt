package app.norsanor.domain.model.shopify

/** A store customer with the saved addresses that the query asked for. */
data class Customer(
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val addresses: List<ShippingAddress>? = null,
    val defaultAddress: ShippingAddress? = null
)
