package app.norsanor.domain.model.shopify

/**
 * A postal address, as typed in the checkout form or saved on the customer. Every field has a
 * default so that an empty form can be created; id is null until the address is saved.
 */
data class ShippingAddress(
    val id: String? = null,
    val company: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val phone: String = "",
    val postCode: String = "",
    val province: String = "",
    val address1: String = "",
    val address2: String? = null,
    val city: String = "",
    val country: String = "",
    val isDefault: Boolean = false
) {
    /** True when every field that checkout requires is filled. */
    fun isFormNotEmpty(): Boolean =
        listOf(address1, city, country, postCode, firstName, lastName).none { it.isEmpty() }

    fun isFormEmpty(): Boolean = !isFormNotEmpty()

    fun isDefaultAddress(): Boolean = isDefault
}
