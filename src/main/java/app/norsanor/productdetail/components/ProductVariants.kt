/*
 * Draws one titled row of chips for each product option that has more than one value, so an option
 * with zero or one value draws nothing. The chip shown as chosen comes only from selectedOptions,
 * matched on the option name. A tap on any other chip reports the option name and value through
 * onOptionSelected, and the chosen chip moves only when the caller passes in the new variant's
 * options.
 */
package app.norsanor.productdetail.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant

/**
 * A picker per product option, each value a chip; the chosen variant's values are selected.
 * An option with a single value offers no choice and is left out.
 */
@Composable
fun ProductVariants(
    options: List<Product.Option>,
    selectedOptions: List<ProductVariant.SelectedOption>?,
    onOptionSelected: (key: String, value: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.padding(horizontal = 16.dp)) {
        options.filter { it.values.size > 1 }.forEach { option ->
            val selected = selectedOptions?.firstOrNull { it.name == option.name }?.value
            Text(
                text = option.name + (selected?.let { ": $it" } ?: ""),
                modifier = Modifier.padding(top = 8.dp),
                style = MaterialTheme.typography.titleSmall
            )
            Row(
                modifier = Modifier.horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                option.values.forEach { value ->
                    FilterChip(
                        selected = value == selected,
                        onClick = { if (value != selected) onOptionSelected(option.name, value) },
                        label = { Text(value) }
                    )
                }
            }
        }
    }
}
