package app.norsanor.checkout.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.norsanor.resources.R
import app.norsanor.zapiet.common.AddressEvent
import app.norsanor.zapiet.model.Address

/**
 * countries and provinces are shown as given and matched as substrings; the province block is
 * composed only while provinces is non-empty, so the caller controls when it appears.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddressUi(
    address: Address,
    countries: List<String>,
    provinces: List<String>,
    handleEvent: (AddressEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Whether the country menu is open; toggled by taps on the anchor field and cleared by
    // dismissal or a selection.
    val countriesDropDown =
        remember { mutableStateOf(false) }
    // Same role as countriesDropDown, for the province menu.
    val provincesDropDown =
        remember { mutableStateOf(false) }
    // Seeded from address.country (null becomes "") on first composition only; because remember
    // has no key, a later change to address.country is not copied in while this call stays
    // composed.
    val country =
        remember { mutableStateOf(address.country ?: "") }
    // Seeded from address.province like country; it is also reset to "" locally when a new country
    // is picked.
    val province =
        remember { mutableStateOf(address.province ?: "") }

    Column(modifier = modifier) {
        Text(
            text = stringResource(R.string.address),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 24.dp, end = 0.dp, bottom = 8.dp),
            color = Color.Gray,
            fontSize = 14.sp,
        )
        // All input fields sit in this inner Column; the section title above stays outside it.
        Column(modifier = Modifier.whiteBackground()) {
            // The label text gets "*" appended, as does the country label. The field shows
            // address.address1 (null as "") and sends Address1Changed for each edit.
            TextField(
                value = address.address1 ?: "",
                onValueChange = remember(handleEvent) {
                    { value: String -> handleEvent(AddressEvent.Address1Changed(value)) }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .height(55.dp),
                label = {
                    Text(stringResource(id = R.string.address) + "*")
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                colors = TextFieldDefaults.colors(
                    unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2f), // Background when unfocused
                    focusedContainerColor = Color.LightGray.copy(alpha = 0.2f),
                    focusedTextColor = Color.Black,
                    focusedLabelColor = Color.Black,
                    unfocusedIndicatorColor = Color.Black,
                    focusedIndicatorColor = Color.Black,
                ),
            )
            // Same controlled pattern for address.address2 with Address2Changed; its label carries
            // no "*".
            TextField(
                value = address.address2 ?: "",
                onValueChange = remember(handleEvent) {
                    { value: String -> handleEvent(AddressEvent.Address2Changed(value)) }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .height(55.dp),
                label = {
                    Text(stringResource(id = R.string.apartment_suite_etc))
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                colors = TextFieldDefaults.colors(
                    unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2f), // Background when unfocused
                    focusedContainerColor = Color.LightGray.copy(alpha = 0.2f),
                    focusedTextColor = Color.Black,
                    focusedLabelColor = Color.Black,
                    unfocusedIndicatorColor = Color.Black,
                    focusedIndicatorColor = Color.Black,
                ),
            )

            // Same controlled pattern for address.city with CityChanged.
            TextField(
                value = address.city ?: "",
                onValueChange = remember(handleEvent) {
                    { value: String -> handleEvent(AddressEvent.CityChanged(value)) }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .height(55.dp),
                label = {
                    Text(stringResource(id = R.string.city))
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                colors = TextFieldDefaults.colors(
                    unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2f), // Background when unfocused
                    focusedContainerColor = Color.LightGray.copy(alpha = 0.2f),
                    focusedTextColor = Color.Black,
                    focusedLabelColor = Color.Black,
                    unfocusedIndicatorColor = Color.Black,
                    focusedIndicatorColor = Color.Black,
                ),
            )

            // Country picker: the field anchors the menu and onExpandedChange flips the open flag
            // on each tap of the anchor.
            ExposedDropdownMenuBox(
                expanded = countriesDropDown.value,
                onExpandedChange = { countriesDropDown.value = !countriesDropDown.value },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .height(55.dp),
            ) {
                // Unlike the fields above, typing here writes only to the local country state,
                // narrowing the menu below without emitting any event. The remember has no key
                // because the lambda touches only local state.
                TextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(),
                    value = country.value,
                    onValueChange = remember { { value: String -> country.value = value } },
                    label = { Text(stringResource(id = R.string.country) + "*") },
                    trailingIcon = {
                        Row {
                            // The clear icon is shown only when there is text. Tapping it empties
                            // the local filter, which lists all countries again, and sends no
                            // event.
                            if (country.value.isNotEmpty()) {
                                Icon(
                                    imageVector = Icons.Default.Clear,
                                    contentDescription = stringResource(R.string.cd_clear_text),
                                    modifier = Modifier.clickable { country.value = "" },
                                )
                            }
                            // The arrow icon mirrors the open flag, so it turns when the menu
                            // opens or closes.
                            ExposedDropdownMenuDefaults.TrailingIcon(
                                expanded = countriesDropDown.value,
                            )
                        }
                    },
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                    ),
                    colors = TextFieldDefaults.colors(
                        unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2f), // Background when unfocused
                        focusedContainerColor = Color.LightGray.copy(alpha = 0.2f),
                        focusedTextColor = Color.Black,
                        focusedLabelColor = Color.Black,
                        unfocusedIndicatorColor = Color.Black,
                        focusedIndicatorColor = Color.Black,
                    ),
                )

                // Case-insensitive substring match against the typed text; an empty filter matches
                // every entry. Example: with "an" typed and countries Canada, Germany, Spain, the
                // menu lists Canada and Germany.
                val filteredCountries = countries.filter {
                    it.contains(country.value, ignoreCase = true)
                }

                // With no matches the menu is not composed at all, so nothing pops up even while
                // countriesDropDown is still true.
                if (filteredCountries.isNotEmpty())
                    ExposedDropdownMenu(
                        expanded = countriesDropDown.value,
                        onDismissRequest = { countriesDropDown.value = false },
                    ) {
                        // A pick closes the menu and fills the field. It also clears the local
                        // province text, since a province chosen for the old country no longer
                        // applies. Then it sends CountryChanged with the chosen name; no
                        // ProvinceChanged is sent for the cleared province.
                        filteredCountries.forEach { item ->
                            DropdownMenuItem(
                                text = { Text(text = item) },
                                onClick = {
                                    countriesDropDown.value = false
                                    country.value = item
                                    province.value = ""
                                    handleEvent(AddressEvent.CountryChanged(item))
                                },
                            )
                        }
                    }
            }

            // The province picker exists only while provinces has entries. Its open flag and typed
            // text keep their values while it is hidden.
            if (provinces.isNotEmpty()) {
                // Same open and close toggling as the country picker, driven by provincesDropDown.
                ExposedDropdownMenuBox(
                    expanded = provincesDropDown.value,
                    onExpandedChange = { provincesDropDown.value = !provincesDropDown.value },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                        .height(55.dp),
                ) {
                    // Typing only changes the local province filter. The caller learns of a
                    // province solely through a menu selection.
                    TextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .menuAnchor(),
                        value = province.value,
                        onValueChange = remember { { value: String -> province.value = value } },
                        label = { Text(stringResource(id = R.string.province_state)) },
                        trailingIcon = {
                            Row {
                                // As with country, clearing empties the filter so every province
                                // is listed again, and it emits nothing.
                                if (province.value.isNotEmpty()) {
                                    Icon(
                                        imageVector = Icons.Default.Clear,
                                        contentDescription = stringResource(R.string.cd_clear_text),
                                        modifier = Modifier.clickable { province.value = "" },
                                    )
                                }
                                // The arrow reflects provincesDropDown.
                                ExposedDropdownMenuDefaults.TrailingIcon(
                                    expanded = provincesDropDown.value,
                                )
                            }
                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Next,
                        ),
                        colors = TextFieldDefaults.colors(
                            unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2f), // Background when unfocused
                            focusedContainerColor = Color.LightGray.copy(alpha = 0.2f),
                            focusedTextColor = Color.Black,
                            focusedLabelColor = Color.Black,
                            unfocusedIndicatorColor = Color.Black,
                            focusedIndicatorColor = Color.Black,
                        ),
                    )

                    // Same case-insensitive substring filter as countries; empty text keeps the
                    // whole provinces list.
                    val filteredProvinces = provinces.filter {
                        it.contains(province.value, ignoreCase = true)
                    }


                    // The menu is skipped when nothing matches, as for countries.
                    if (filteredProvinces.isNotEmpty())
                        ExposedDropdownMenu(
                            expanded = provincesDropDown.value,
                            onDismissRequest = { provincesDropDown.value = false },
                        )
                        {
                            // Selecting closes the menu, copies the entry into the field and sends
                            // ProvinceChanged. Country state is left untouched.
                            filteredProvinces.forEach { item ->
                                DropdownMenuItem(
                                    text = { Text(text = item) },
                                    onClick = {
                                        provincesDropDown.value = false
                                        province.value = item
                                        handleEvent(AddressEvent.ProvinceChanged(item))
                                    },
                                )
                            }
                        }
                }
            }

            // Controlled post code field: it shows address.postCode (null as "") and sends
            // PostCodeChanged per edit. The keyboard stays KeyboardType.Text, so letters are
            // accepted as well as digits.
            TextField(
                value = address.postCode ?: "",
                onValueChange = remember(handleEvent) {
                    { value: String -> handleEvent(AddressEvent.PostCodeChanged(value)) }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
                    .height(55.dp),
                label = {
                    Text(stringResource(id = R.string.post_zip_code))
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                ),
                colors = TextFieldDefaults.colors(
                    unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2f), // Background when unfocused
                    focusedContainerColor = Color.LightGray.copy(alpha = 0.2f),
                    focusedTextColor = Color.Black,
                    focusedLabelColor = Color.Black,
                    unfocusedIndicatorColor = Color.Black,
                    focusedIndicatorColor = Color.Black,
                ),
            )
        }
    }
}
