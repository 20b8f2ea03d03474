package app.norsanor.zapiet.model

/** A postal address as the checkout forms edit it; empty fields are null. */
data class Address(
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val province: String? = null,
    val country: String? = null,
    val postCode: String? = null,
)
