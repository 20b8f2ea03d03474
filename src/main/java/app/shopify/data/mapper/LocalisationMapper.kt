/*
 * Turns a Storefront localization response into the app's Localisation model, wrapping a
 * Localization that holds the mapped countries. Private helpers walk from each country down to its
 * languages and currency, and only supported languages are kept.
 */
package app.shopify.data.mapper

import app.norsanor.domain.model.shopify.localization.AvailableCountry
import app.norsanor.domain.model.shopify.localization.AvailableCurrency
import app.norsanor.domain.model.shopify.localization.AvailableLanguage
import app.norsanor.domain.model.shopify.localization.Localisation
import app.norsanor.domain.model.shopify.localization.Localization
import app.norsanor.domain.util.getListOfSupportedLanguages

import com.shopify.buy3.Storefront

fun Storefront.Localization.toLocalisation(): Localisation {
    return Localisation(
        localization = toLocalization()
    )
}

private fun Storefront.Localization.toLocalization(): Localization {
    return Localization(
        availableCountries = availableCountries.toAvailableCountries()
    )
}

private fun List<Storefront.Country>.toAvailableCountries(): List<AvailableCountry> {
    return map { it.toAvailableCountry() }
}

/**
 * The language code is upper-cased before the contains check, so only upper-case entries in the
 * supported list can match; a null country name becomes an empty string.
 */
private fun Storefront.Country.toAvailableCountry(): AvailableCountry {
    return AvailableCountry(
        // Keep only the languages the app supports
        availableLanguages = availableLanguages.toAvailableLanguages().filter { language ->
            getListOfSupportedLanguages().contains(language.isoCode.uppercase())
        },
        isoCode = isoCode.name,
        name = name ?: "",
        currency = currency.toAvailableCurrency()
    )
}

private fun List<Storefront.Language>.toAvailableLanguages(): List<AvailableLanguage> {
    return map { it.toAvailableLanguage() }
}

private fun Storefront.Language.toAvailableLanguage(): AvailableLanguage {
    // The arguments are positional, so their order must match the AvailableLanguage constructor:
    // endonym, then code, then name.
    return AvailableLanguage(
        endonymName,
        isoCode.name,
        name
    )
}

private fun Storefront.Currency.toAvailableCurrency(): AvailableCurrency {
    return AvailableCurrency(
        name,
        isoCode.name,
        symbol
    )
}
