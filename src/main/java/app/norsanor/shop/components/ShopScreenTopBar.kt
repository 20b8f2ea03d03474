/*
 * Draws a single-line outlined search field bound to a SearchState. Typing writes query, focus
 * changes write focused, and a clear button appears only while the query is non-empty. The search
 * button and the keyboard's Search action share one lambda, so both apply the same trim and blank
 * check before calling onSearchClicked. Nothing here stores history or runs the search; the caller
 * decides what a query does.
 */
package app.norsanor.shop.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.norsanor.resources.R

/** The search field of the shop tab. A search gives up the focus and hands the trimmed, non-blank query on. */
@Composable
fun ShopScreenTopBar(
    searchState: SearchState,
    onSearchClicked: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read during composition because a CompositionLocal cannot be read inside the click lambdas.
    val focusManager = LocalFocusManager.current
    // Example: "  chips " is sent as "chips". A query of only spaces sends nothing and leaves both
    // the focus and the typed text unchanged.
    val search = {
        val query = searchState.query.trim()
        if (query.isNotEmpty()) {
            // Giving up focus sets focused to false through onFocusChanged, so the recent
            // searches, which show only while focused, go away before the query is handed on.
            focusManager.clearFocus()
            onSearchClicked(query)
        }
    }
    // The shown text is always searchState.query, so any write to query, such as the clear
    // button's, changes the field.
    OutlinedTextField(
        value = searchState.query,
        onValueChange = { searchState.query = it },
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .onFocusChanged { searchState.focused = it.isFocused }
            .testTag(stringResource(R.string.test_tags_shop_search_bar)),
        placeholder = { Text(stringResource(R.string.search)) },
        leadingIcon = {
            IconButton(
                onClick = search,
                modifier = Modifier.testTag(stringResource(R.string.test_tags_shop_search_bar_search_button))
            ) {
                Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.search))
            }
        },
        trailingIcon = {
            if (searchState.query.isNotEmpty()) {
                // Empties the text but leaves focus where it is, so the recent searches stay
                // visible if the field had focus.
                IconButton(onClick = { searchState.query = "" }) {
                    Icon(Icons.Filled.Clear, contentDescription = stringResource(R.string.cd_clear_text))
                }
            }
        },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { search() }),
    )
}
