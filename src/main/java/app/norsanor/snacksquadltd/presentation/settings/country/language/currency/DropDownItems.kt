/*
 * Renders the rows of the country and language menus. Both public composables reduce their item to
 * a label and a selected flag, matched by isoCode, and pass them to DropDownItem. DropDownItem
 * lays the label across the row and puts a check icon after it on the selected row only. A null
 * selectedItem leaves every row unchecked.
 */
package app.norsanor.snacksquadltd.presentation.settings.country.language.currency

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.shopify.localization.AvailableCountry
import app.norsanor.domain.model.shopify.localization.AvailableLanguage

/** One country of the menu, as "flag  name - code", checked when it is [selectedItem]. */
@Composable
fun CountryDropDownItem(flag: String, item: AvailableCountry, selectedItem: AvailableCountry?) {
    // Matching on isoCode alone checks a row even when other fields of the two countries differ.
    // The label is the flag, two spaces, then for example "Norway - NO".
    DropDownItem("$flag  ${item.name} - ${item.isoCode}", item.isoCode == selectedItem?.isoCode)
}

/** One language of the menu by its own name, checked when it is [selectedItem]. */
@Composable
fun LanguageDropDownItem(item: AvailableLanguage, selectedItem: AvailableLanguage?) {
    DropDownItem(item.endonymName, item.isoCode == selectedItem?.isoCode)
}

@Composable
private fun DropDownItem(text: String, selected: Boolean) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = text, modifier = Modifier.weight(1f), color = NorsaNorTheme.colors.titleTextColour)
        if (selected) Icon(Icons.Filled.Check, contentDescription = null, tint = NorsaNorTheme.colors.accentColor)
    }
}
