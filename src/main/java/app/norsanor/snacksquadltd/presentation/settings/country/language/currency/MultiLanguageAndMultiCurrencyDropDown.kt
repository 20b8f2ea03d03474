/*
 * Two composables each draw a bordered selector row showing the current choice and, when tapped,
 * open a full-width dropdown menu listing the options. Choosing an option calls onSelected, stores
 * the option as the local selection and closes the menu. The open flag and the selection live in
 * remembered state local to each call site, and the selection is seeded from the country or
 * language parameter only on first composition. The row's corners are 8dp rounded when the design
 * theme is Rounded and square otherwise.
 */
package app.norsanor.snacksquadltd.presentation.settings.country.language.currency

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.shopify.localization.AvailableCountry
import app.norsanor.domain.model.shopify.localization.AvailableLanguage
import app.norsanor.domain.model.norsanor.Countries
import app.norsanor.domain.model.norsanor.design.DesignTheme

/**
 * Country selector that shows a flag next to each entry, looked up from countries by matching
 * Countries.code against the option's isoCode.
 */
@Composable
fun CountryDropDown(
    countries: List<Countries>,
    optionValues: List<AvailableCountry>,
    country: AvailableCountry?,
    modifier: Modifier = Modifier,
    onSelected: (AvailableCountry) -> Unit
) {
    val design = LocalNorsaNorDesign.current
    var isExpanded by remember { mutableStateOf(false) }
    // Without a remember key, a later change to the country argument does not replace this value;
    // only a menu pick updates it.
    var selectedCountry by remember{ mutableStateOf(country)}
    // Recomputed on every recomposition, so it follows selectedCountry. It becomes an empty string
    // when nothing is selected or when no entry in countries has a matching code.
    var selectedFlag = countries.firstOrNull{ it.code == selectedCountry?.isoCode }?.flag ?: ""

    val cornerRadius = if (design.theme == DesignTheme.Rounded) 8.dp else 0.dp
    // Used for the border, the clip and so the ripple bounds, so all three share one outline.
    val shape: Shape = if (design.theme == DesignTheme.Rounded) RoundedCornerShape(cornerRadius) else RectangleShape

    Box(
        modifier = modifier.padding(vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    )
    {
        // Modifier order matters here: clip comes before clickable, so the ripple stays inside the
        // shape. Padding comes after clickable, so the padded area also takes taps.
        Row(
            modifier = Modifier.fillMaxWidth()
                .border(1.dp, Color.Black, shape)
                .clip(shape)
                .clickable { isExpanded = true }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top

        ) {
            // With a null selection this renders only spaces and a dash, because each part falls
            // back to an empty string.
            Text(
                text = "$selectedFlag  ${selectedCountry?.name ?: ""} - ${selectedCountry?.isoCode ?: ""}",
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                color = NorsaNorTheme.colors.titleTextColour,
            )

            Icon(
                imageVector = Icons.Outlined.ArrowDropDown,
                contentDescription = null,
                tint = NorsaNorTheme.colors.titleTextColour
            )
        }

        // Placed inside the same Box as the row, so the menu opens anchored to the selector.
        DropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false },
            modifier = Modifier.fillMaxWidth()
        ) {
            optionValues.forEach {
                // Performs a linear search of countries for each option. An option without a match
                // gets an empty flag rather than being left out.
                val flag = countries.firstOrNull { s -> s.code == it.isoCode }?.flag ?: ""
                // onSelected runs before the local selection changes, so the callback sees the new
                // option while selectedCountry still holds the old one.
                DropdownMenuItem(
                    onClick = {
                        onSelected(it)
                        selectedCountry = it
                        isExpanded = false
                    }
                ) {
                    CountryDropDownItem(
                        flag = flag,
                        item = it,
                        selectedItem = selectedCountry
                    )
                }
            }
        }
    }
}

/**
 * Language selector with the same layout and state handling as the country selector, without
 * flags.
 */
@Composable
fun LanguageDropDown(
    optionValues: List<AvailableLanguage>,
    language: AvailableLanguage?,
    modifier: Modifier = Modifier,
    onSelected: (AvailableLanguage) -> Unit
) {
    val design = LocalNorsaNorDesign.current
    var isExpanded by remember { mutableStateOf(false) }
    // Like selectedCountry, this is seeded once from language and afterwards changes only through
    // a menu pick.
    var selectedLanguage by remember { mutableStateOf(language)}


    val cornerRadius = if (design.theme == DesignTheme.Rounded) 8.dp else 0.dp
    val shape: Shape = if (design.theme == DesignTheme.Rounded) RoundedCornerShape(cornerRadius) else RectangleShape

    Box(
        modifier = modifier.padding(vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, Color.Black, shape)
                .clip(shape)
                .clickable { isExpanded = true }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top

        ) {
            // Shows the selected language's endonymName, or nothing when no language is selected.
            Text(
                text = selectedLanguage?.endonymName ?: "",
                modifier = Modifier
                    .align(Alignment.CenterVertically),
                color = NorsaNorTheme.colors.titleTextColour,
            )

            Icon(
                imageVector = Icons.Outlined.ArrowDropDown,
                contentDescription = null,
                tint = NorsaNorTheme.colors.titleTextColour
            )
        }

        DropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false },
            modifier = Modifier.fillMaxWidth()
        ) {
            optionValues.forEach {
                // Every entry in optionValues gets an item, including the one already selected.
                // Picking it again still calls onSelected.
                DropdownMenuItem(
                    onClick = {
                        onSelected(it)
                        selectedLanguage = it
                        isExpanded = false
                    }
                ) {
                    LanguageDropDownItem(
                        item = it,
                        selectedItem = selectedLanguage
                    )
                }
            }
        }
    }
}
