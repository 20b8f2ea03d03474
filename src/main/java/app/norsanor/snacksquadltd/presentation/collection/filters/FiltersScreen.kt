/*
 * Renders the filters that FilterViewModel loads, one section per filter: checkboxes for option
 * filters and a range slider for slider filters. Every checkbox tap and every finished slider drag
 * calls straight into the view model, which changes the shared selection and then reloads the
 * filters. The screen therefore redraws from the filters and selected flows rather than keeping
 * its own copy; only the slider holds local state, for the drag in progress.
 */
package app.norsanor.snacksquadltd.presentation.collection.filters

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.CircularProgress
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.shopify.Filter
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.components.NavigateBackWithActionsAppBar

/** The filters of a collection or search; each change applies at once to the product grid behind it. */
@Composable
fun FiltersScreen(
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: FilterViewModel = hiltViewModel(),
) {
    val filters by viewModel.filters.collectAsStateWithLifecycle()
    val selected by viewModel.selectedFilters.collectAsStateWithLifecycle()
    val currencySymbol by viewModel.currencySymbol.collectAsStateWithLifecycle()

    Scaffold(
        modifier = modifier,
        topBar = {
            NavigateBackWithActionsAppBar(stringResource(R.string.filter), navigateUp) {
                // Clearing empties the whole selection, which in turn reloads the filters with no
                // choices applied.
                TextButton(onClick = viewModel::clearAll) {
                    Text(stringResource(R.string.clear_all), color = NorsaNorTheme.colors.navigationTitleText)
                }
            }
        }
    ) { padding ->
        val list = filters
        // Null means the first load has not finished; an empty list shows an empty column instead
        // of the spinner.
        if (list == null) {
            CircularProgress(Modifier.fillMaxSize().padding(padding))
        } else {
            LazyColumn(modifier = Modifier.padding(padding)) {
                // Filter ids are the item keys, so they must be unique in the list, since
                // LazyColumn rejects duplicate keys.
                items(list, key = { it.id }) { filter ->
                    Text(
                        text = filter.label,
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        style = MaterialTheme.typography.titleMedium
                    )
                    when (filter.type) {
                        // An option is checked when its value is in this filter's selected set; a
                        // filter with no entry shows every option unchecked.
                        Filter.Type.OPTIONS -> filter.options.forEach { option ->
                            val checked = selected[filter.id]?.contains(option.value) == true
                            // Tapping anywhere on the row sends the negated current state, the
                            // same call the checkbox itself makes.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { viewModel.onOptionChecked(filter.id, option.value, !checked) }
                                    .padding(horizontal = 4.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Checkbox(checked = checked, onCheckedChange = { viewModel.onOptionChecked(filter.id, option.value, it) })
                                // The count is appended only when present, for example label Salty
                                // with count 12 reads "Salty (12)".
                                Text(option.label + (option.count?.let { " ($it)" } ?: ""))
                            }
                        }
                        // Only the first stored value is passed, because a slider keeps a single
                        // "min:max" string.
                        Filter.Type.SLIDER -> PriceRange(filter, selected[filter.id]?.firstOrNull(), currencySymbol, viewModel)
                    }
                    HorizontalDivider(modifier = Modifier.padding(top = 8.dp))
                }
            }
        }
    }
}

/** A range between the filter's bounds; the chosen "min:max" range applies when the thumb is let go. */
@Composable
private fun PriceRange(filter: Filter, range: String?, currencySymbol: String, viewModel: FilterViewModel) {
    // A slider filter missing either bound draws nothing below its title.
    val min = filter.min ?: return
    val max = filter.max ?: return
    // Parses the stored range, for example "5:20" gives [5.0, 20.0]; anything that does not yield
    // exactly two numbers falls back to the full bounds below.
    val chosen = range?.split(":")?.mapNotNull { it.toFloatOrNull() }?.takeIf { it.size == 2 }
    // Keyed by filter id and stored range, so a reset or a new range from the view model replaces
    // the local value, while drag positions in between stay only here.
    var values by remember(filter.id, range) { mutableStateOf(chosen?.let { it[0]..it[1] } ?: min..max) }
    Row(modifier = Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Both ends are truncated to whole numbers, the same way onRangeChanged stores them.
        Text(
            "$currencySymbol${values.start.toInt()} – $currencySymbol${values.endInclusive.toInt()}",
            modifier = Modifier.weight(1f)
        )
        // Reset appears only while a range is stored; removing it changes the remember key above,
        // so the thumbs jump back to the full bounds.
        if (range != null) {
            TextButton(onClick = { viewModel.resetRange(filter.id) }) { Text(stringResource(R.string.reset_price_filter)) }
        }
    }
    // onValueChange only moves the thumbs locally; onValueChangeFinished sends the range, so one
    // drag causes one selection change and one reload.
    RangeSlider(
        value = values,
        onValueChange = { values = it },
        valueRange = min..max,
        onValueChangeFinished = { viewModel.onRangeChanged(filter.id, values.start, values.endInclusive) },
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}
