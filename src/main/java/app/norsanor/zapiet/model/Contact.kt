package app.norsanor.zapiet.model

/** The person who receives or collects an order; empty fields are null. */
data class Contact(
    val firstName: String? = null,
    val lastName: String? = null,
    val company: String? = null,
    val phone: String? = null,
)
