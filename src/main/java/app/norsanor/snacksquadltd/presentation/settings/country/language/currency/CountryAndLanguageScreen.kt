/*
 * Lets the user pick a shopping country and app language and shows the currency tied to the chosen
 * country. The screen reads a single localisation state from the view model and works out the
 * preselected country, then that country's preselected language. Dropdown choices are sent back
 * through the view model's update methods. Save persists through the view model and then restarts
 * the app with the selected language code.
 */
package app.norsanor.snacksquadltd.presentation.settings.country.language.currency

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.CustomButton
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.shopify.localization.AvailableCountry
import app.norsanor.domain.model.shopify.localization.AvailableLanguage
import app.norsanor.snacksquadltd.util.restartApp
import app.norsanor.resources.R

@Composable
fun CountryAndLanguageScreen(
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    model: LanguageAndCountryViewModel = hiltViewModel(),
) {

    val ctx = LocalContext.current

    val design = LocalNorsaNorDesign.current
    // Collecting with the lifecycle pauses updates while the screen is below the started state;
    // each new value recomposes the screen and recomputes the defaults below.
    val state = model.localisationState.collectAsStateWithLifecycle().value

    val country = state.country
    val language = state.language
    val currencySymbol = state.currencySymbol
    val currencyName = state.currencyName
    val localisationData = state.localisation
    val availableCountries = localisationData?.localization?.availableCountries
    // A null country list from state becomes an empty list, so the dropdown always receives a
    // non-null list.
    val countries = state.countries ?: emptyList()

    // These are plain locals rather than remembered state, so they are recomputed from the view
    // model state on every recomposition; the dropdown callbacks reassign them only until then.
    var defaultCountrySelected = getDefaultSelectedCountry(availableCountries, country)
    var defaultLanguageSelected = getDefaultSelectedLanguage(defaultCountrySelected, language)
    // The language options come from the preselected country, so they follow a country change once
    // the updated state recomposes the screen.
    val availableLanguages = defaultCountrySelected?.availableLanguages

    Scaffold(
        modifier = modifier,
        topBar = {
            NavigateBackAppBar(
                title = stringResource(id = R.string.country_and_language),
                navigateUp = navigateUp,
            )
        },
        bottomBar = {
            CustomButton(
                design = design.buttons,
                text = stringResource(R.string.save),
                onClick = {
                    model.save()
                    // Restart so the chosen language is applied across the app
                    restartApp(ctx, defaultLanguageSelected?.isoCode ?: "")
                },
                modifier = Modifier.padding(16.dp).fillMaxWidth(),
                backgroundColor = Color.Black,
                textColor = Color.White,
            )
        },
    ) {

        Column(modifier = Modifier.padding(it).padding(16.dp)) {
            Text(
                text = stringResource(id = R.string.select_country),
                style = MaterialTheme.typography.subtitle1,
            )
            // The country is non-null whenever the list is non-empty, so in practice the list
            // check alone decides whether the dropdown is shown.
            if (!availableCountries.isNullOrEmpty() && defaultCountrySelected != null) {
                CountryDropDown(
                    countries,
                    availableCountries,
                    defaultCountrySelected,
                ) { availableCountry ->
                    model.updateCountryAndCurrency(availableCountry)
                    // The view model update comes first; the local assignment does not itself
                    // trigger a recomposition.
                    defaultCountrySelected = availableCountry
                }
            }

            // Symbol and name come straight from state, so they reflect the country last applied
            // through updateCountryAndCurrency.
            DisplayCurrency(currencySymbol, currencyName)

            Text(
                text = stringResource(id = R.string.select_language),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.subtitle1,
            )
            // The language dropdown is hidden when the selected country has no languages, and Save
            // then falls back to an empty code.
            if (!availableLanguages.isNullOrEmpty() && defaultLanguageSelected != null) {
                LanguageDropDown(
                    availableLanguages,
                    defaultLanguageSelected,
                ) {
                    // The local var is captured by the Save lambda, so a language chosen here is
                    // the code passed to the restart in the same composition.
                    defaultLanguageSelected = it
                    model.updateLanguage(it.isoCode)
                }
            }
        }
    }

}

@Composable
private fun DisplayCurrency(currencySymbol: String, currencyName: String) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(id = R.string.currency),
            modifier = Modifier.padding(vertical = 16.dp).weight(1f),
            style = MaterialTheme.typography.subtitle1,
        )

        // Renders symbol and name separated by a dash, for example "£ - British Pound".
        Text(
            text = "$currencySymbol - $currencyName",
            modifier = Modifier.padding(vertical = 16.dp),
            textAlign = TextAlign.Right,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.subtitle1,
        )
    }
}

// Picks the country matching the stored code, otherwise the first available one
private fun getDefaultSelectedCountry(
    countries: List<AvailableCountry>?,
    norsaNorSupportedCountryCode: String?,
): AvailableCountry? {
    // With countries [GB, DE], code "DE" gives DE, while "FR" or null gives GB; a null list gives
    // null.
    return countries?.find { it.isoCode == norsaNorSupportedCountryCode } ?: countries?.firstOrNull()
}

// Picks the language matching the stored code, otherwise the country's first language
private fun getDefaultSelectedLanguage(
    availableCountry: AvailableCountry?,
    userDefaultLanguage: String?,
): AvailableLanguage? {
    val availableLanguages = availableCountry?.availableLanguages
    // If the country is null, or it has no languages, the result is null; otherwise an unmatched
    // or null code gives the first language.
    return availableLanguages?.find { it.isoCode == userDefaultLanguage }
        ?: availableLanguages?.firstOrNull()
}
