package app.norsanor.domain.model.local

/**
 * The signed-in customer as cached on the device. defaultAddress is the id of the default
 * address; fields the store did not return stay null.
 */
data class Customer(
    val customerId: String,
    val email: String?,
    val mobile: String?,
    val firstName: String?,
    val lastName: String?,
    val defaultAddress: String?
)
