/*
 * Provides two cart-line pickers built on one private DropDown: QuantityDropdown offers quantities
 * as strings and parses the pick back to an Int, and VariantDropDown offers one product option's
 * values. Each shows its current value as the label. Each calls its callback only when the pick
 * differs from that value, so choosing the current entry again sends no update.
 */
package app.norsanor.cart.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant

/** The most quantities the picker offers at once. */
private const val MAX_PICKED_QUANTITY = 10

/**
 * The line's quantity, which opens the quantities from 1 up to what is in stock (at most ten, and
 * never below the current one); picking another reports it.
 */
@Composable
fun QuantityDropdown(product: CartProduct, onQuantitySelected: (Int) -> Unit) {
    // Example: with 3 selected and 25 available, max(3, min(25, 10)) gives 10 entries. With 12
    // selected and 5 available it gives 12, so the current quantity is always listed. With 0
    // selected and 0 available the range 1..0 is empty and the menu has no items.
    val most = maxOf(product.quantitySelected, minOf(product.quantityAvailable, MAX_PICKED_QUANTITY))
    DropDown(label = product.quantitySelected.toString(), values = (1..most).map { it.toString() }) {
        // toInt cannot fail here, because every offered value came from an Int range.
        val quantity = it.toInt()
        if (quantity != product.quantitySelected) onQuantitySelected(quantity)
    }
}

/** The line's value of [option], which opens the option's values; picking another reports it. */
@Composable
fun VariantDropDown(
    option: Product.Option,
    selectedOptions: List<ProductVariant.SelectedOption>,
    updateVariant: (option: ProductVariant.SelectedOption) -> Unit
) {
    // This is null when the line has no value for this option. The label then ends after the
    // colon, and any pick counts as a change.
    val selected = selectedOptions.firstOrNull { it.name == option.name }?.value
    DropDown(label = "${option.name}: ${selected.orEmpty()}", values = option.values) { value ->
        if (value != selected) updateVariant(ProductVariant.SelectedOption(option.name, value))
    }
}

@Composable
private fun DropDown(label: String, values: List<String>, onSelected: (String) -> Unit) {
    // The open state is remembered per call site and is not saved across configuration changes.
    var expanded by remember { mutableStateOf(false) }
    // The Box anchors the menu to the label row, so the menu opens beside it.
    Box {
        Row(
            modifier = Modifier.clickable { expanded = true }.padding(vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(label, style = MaterialTheme.typography.titleSmall)
            Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            values.forEach { value ->
                DropdownMenuItem(
                    text = { Text(value) },
                    onClick = {
                        expanded = false
                        onSelected(value)
                    }
                )
            }
        }
    }
}
