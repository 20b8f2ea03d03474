/*
 * Draws the values of an add-on option in three forms: a scrolling row of circular swatches, a
 * radio list, or the text and tick of a drop-down entry. All three label a value the same way: its
 * label, followed by the add-on's price in parentheses when the value carries a variant with a
 * price. No form holds any state of its own. Each compares values by equality with selectedVariant
 * (or value) to mark the chosen one, and passes taps straight to onVariantSelected for the caller
 * to store.
 */
package app.norsanor.productdetail.infiniteoptions

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.core.graphics.toColorInt
import app.norsanor.common.components.CustomImage
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.storelabcore.variantOptions.model.VariantOption

/**
 * Shorthand for the nested value type that every function here takes.
 */
private typealias OptionValue = VariantOption.OptionItem.OptionValue

/** A value's label with the price of its add-on, as "Gift wrap (+4.00)". */
private fun OptionValue.text(): String = label.orEmpty() + (variant?.price?.let { " (+$it)" } ?: "")

/** Swatches in a row, a colour or a picture each, the chosen one ringed; a red ring round the row while [highlight]. */
@Composable
fun SwatchesVariantsRow(
    swatches: List<OptionValue>,
    onVariantSelected: (OptionValue) -> Unit,
    selectedVariant: OptionValue?,
    highlight: Boolean = false,
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .border(1.dp, if (highlight && selectedVariant == null) Color.Red else Color.Transparent, CircleShape)
            .horizontalScroll(rememberScrollState())
            .padding(4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        swatches.forEach { swatch ->
            val ring = if (swatch == selectedVariant) NorsaNorTheme.colors.accentColor else Color.LightGray
            Column(
                modifier = Modifier.clickable { onVariantSelected(swatch) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .size(40.dp)
                        .border(2.dp, ring, CircleShape)
                        .padding(3.dp)
                        .clip(CircleShape)
                ) {
                    // A swatch string that starts with "#" and parses as a colour becomes a solid
                    // fill. runCatching turns a failed parse into null instead of an exception, so
                    // that string falls through to the image branch, together with strings not
                    // starting with "#" and a null swatch.
                    val colour = swatch.swatch?.takeIf { it.startsWith("#") }?.let { runCatching { Color(it.toColorInt()) }.getOrNull() }
                    if (colour != null) {
                        Box(Modifier.size(40.dp).background(colour))
                    } else {
                        // Anything not drawn as a colour goes to CustomImage as a URL, including a
                        // null swatch and a "#" string that failed to parse.
                        CustomImage(url = swatch.swatch, contentDescription = swatch.label, modifier = Modifier.size(40.dp))
                    }
                }
                Text(swatch.text())
            }
        }
    }
}

/** The values as radio buttons. */
@Composable
fun RadioVariantsRow(
    radios: List<OptionValue>,
    onVariantSelected: (OptionValue) -> Unit,
    selectedVariant: OptionValue?,
) {
    Column(modifier = Modifier.padding(horizontal = 8.dp)) {
        radios.forEach { radio ->
            Row(
                modifier = Modifier.selectable(selected = radio == selectedVariant, onClick = { onVariantSelected(radio) }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = radio == selectedVariant, onClick = { onVariantSelected(radio) })
                Text(radio.text())
            }
        }
    }
}

/** A drop-down entry's text. */
@Composable
internal fun DropDownOptionText(optionValue: OptionValue) {
    Text(optionValue.text())
}

/** A tick on the chosen drop-down entry. */
@Composable
internal fun DropDownOptionTrailing(optionValue: OptionValue, value: OptionValue?) {
    // The tick depends on equality alone, so when value is null no entry is ticked.
    if (optionValue == value) Icon(Icons.Filled.Check, contentDescription = null)
}
