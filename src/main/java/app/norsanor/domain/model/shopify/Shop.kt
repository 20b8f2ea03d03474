package app.norsanor.domain.model.shopify

/** Store-wide information: where it ships (country codes) and its legal pages. */
data class Shop(
    val name: String,
    val shipsToCountries: List<String>? = null,
    val privacyPolicy: Policy? = null,
    val refundPolicy: Policy? = null,
    val termsOfService: Policy? = null
) {
    data class Policy(val title: String, val url: String)
}
