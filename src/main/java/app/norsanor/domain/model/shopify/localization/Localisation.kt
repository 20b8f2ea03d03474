package app.norsanor.domain.model.shopify.localization

data class Localisation(val localization: Localization)

data class Localization(val availableCountries: List<AvailableCountry>)

/** A country the store sells to, with the supported languages and the currency it uses. */
data class AvailableCountry(
    val availableLanguages: List<AvailableLanguage>,
    val isoCode: String,
    val name: String,
    val currency: AvailableCurrency
)

data class AvailableLanguage(val endonymName: String, val isoCode: String, val name: String)

data class AvailableCurrency(val name: String, val isoCode: String, val symbol: String)
