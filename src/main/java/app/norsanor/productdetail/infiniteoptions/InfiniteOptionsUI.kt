/*
 * Renders every option item of every VariantOption as its own lazy-list entry and picks swatch,
 * radio or drop-down controls by the item's type. Each entry collects the state's error and
 * selection flows. A pick is stored through updateOption under the item's cart label, and the
 * value stored for that label comes back as the current selection. Labels of required items end in
 * a red asterisk.
 */
package app.norsanor.productdetail.infiniteoptions

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.storelabcore.variantOptions.model.VariantOption
import app.norsanor.storelabcore.variantOptions.model.VariantOptionType

fun LazyListScope.infiniteOptionsUI(
    state: InfiniteOptionsState,
    options: List<VariantOption>
) {
    // One items block per option, so the entries of all options sit in a single flat list in
    // option order, with no keys given.
    for (option in options) {
        items(
            items = option.variantOptionItems,
        ) { item ->
            VariantOption(
                state = state,
                item = item
            )
        }
    }
}

@Composable
private fun VariantOption(
    state: InfiniteOptionsState,
    item: VariantOption.OptionItem
) {
    // Every entry collects both flows, so any pick or validation result reaches all visible
    // entries.
    val error by state.error.collectAsStateWithLifecycle()
    val optionsState by state.optionsState.collectAsStateWithLifecycle()
    // An item with a null type takes a list slot but draws nothing.
    when (item.optionType) {
        VariantOptionType.SWATCH -> {
            item.optionType?.let {
                Text(
                    buildAnnotatedString {
                        append(item.label)
                        if (item.required) {
                            withStyle(style = SpanStyle(color = Color.Red)) {
                                append(" *")
                            }
                        }
                    },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp),
                    style = TextStyle(fontSize = 14.sp),
                )
            }
            // While showError is true, every required swatch item is highlighted, including ones
            // that already have a value. Items without a cartLabel all share the empty key, so
            // they share one selection.
            SwatchesVariantsRow(
                swatches = item.optionValues,
                onVariantSelected = {
                    state.updateOption(item.cartLabel.orEmpty(), it)
                },
                selectedVariant = optionsState[item.cartLabel.orEmpty()],
                highlight = error.showError && item.required
            )
        }

        VariantOptionType.RADIO -> {
            item.optionType?.let {
                Text(
                    buildAnnotatedString {
                        append(item.label)
                        if (item.required) {
                            withStyle(style = SpanStyle(color = Color.Red)) {
                                append(" *")
                            }
                        }
                    },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp),
                    style = TextStyle(fontSize = 14.sp),
                )
            }
            // No error flag is passed here, so a required radio item is marked only by its
            // asterisk when validation fails.
            RadioVariantsRow(
                radios = item.optionValues,
                onVariantSelected = {
                    state.updateOption(item.cartLabel.orEmpty(), it)
                },
                selectedVariant = optionsState[item.cartLabel.orEmpty()],
            )
        }

        VariantOptionType.DROP_DOWN -> {
            item.optionType?.let {
                Text(
                    buildAnnotatedString {
                        append(item.label)
                        if (item.required) {
                            withStyle(style = SpanStyle(color = Color.Red)) {
                                append(" *")
                            }
                        }
                    },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp),
                    style = TextStyle(fontSize = 14.sp),
                )
            }
            // Like the swatch row, the error flag applies to every required drop-down while
            // showError is true, not only to the unselected ones.
            DropDownVariantsUI(
                optionValues = item.optionValues,
                onSelected = {
                    state.updateOption(item.cartLabel.orEmpty(), it)
                },
                value = optionsState[item.cartLabel.orEmpty()],
                error = error.showError && item.required
            )
        }

        null -> {}
    }
}
