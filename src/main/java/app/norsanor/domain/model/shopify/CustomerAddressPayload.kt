package app.norsanor.domain.model.shopify

/** The saved address, or the store's user errors when it was refused. */
data class CustomerAddressPayload(
    val address: ShippingAddress?,
    val errors: List<String>? = null
)
