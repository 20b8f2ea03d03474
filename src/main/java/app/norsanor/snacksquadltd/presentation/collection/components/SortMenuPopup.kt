/*
 * Shows a sort button whose dropdown lists five fixed sort orders and reports the chosen one to
 * the caller. Only the menu's open state lives inside the composable; the caller owns the
 * selection and passes it back as selected to get the tick.
 */
package app.norsanor.snacksquadltd.presentation.collection.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.norsanor.resources.R
import app.norsanor.storelabcore.filters.model.SortOption

/** The sort orders offered, with their labels. */
private val sortOptions = listOf(
    SortOption.RECOMMENDED to R.string.recommended,
    SortOption.WHATS_NEW to R.string.whats_new,
    SortOption.BEST_SELLING to R.string.best_selling,
    SortOption.LOW_TO_HIGH to R.string.price_low_to_high,
    SortOption.HIGH_TO_LOW to R.string.price_high_to_low,
)

/** A button showing [content] that opens the sort orders; the [selected] one is ticked. */
@Composable
fun SortMenuPopup(
    onSelect: (SortOption) -> Unit,
    modifier: Modifier = Modifier,
    selected: SortOption? = null,
    content: @Composable () -> Unit,
) {
    // Open state is remembered at this call site, so it survives recomposition but starts closed
    // again if the popup leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    Box(modifier = modifier) {
        IconButton(onClick = { expanded = true }, content = content)
        // Tapping outside the menu or pressing back only closes it and never calls onSelect.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Items keep the list's order, and each click closes the menu before reporting its
            // option; with selected null, no item shows a tick.
            sortOptions.forEach { (option, label) ->
                DropdownMenuItem(
                    text = { Text(stringResource(label)) },
                    onClick = {
                        expanded = false
                        onSelect(option)
                    },
                    trailingIcon = { if (option == selected) Icon(Icons.Filled.Check, contentDescription = null) }
                )
            }
        }
    }
}
