/*
 * Draws a dropdown for choosing one variant option value. A bordered anchor row shows the chosen
 * label, or a placeholder, with an arrow that follows the open state. When the caller flags an
 * error and nothing is chosen, the border turns red and a warning line appears below. The open
 * state lives only in this composable, while the chosen value comes from the caller through value
 * and goes back out through onSelected.
 */
package app.norsanor.productdetail.infiniteoptions

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material.icons.outlined.ArrowDropUp
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.norsanor.design.DesignTheme
import app.norsanor.resources.R
import app.norsanor.storelabcore.variantOptions.model.VariantOption

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DropDownVariantsUI(
    optionValues: List<VariantOption.OptionItem.OptionValue>,
    onSelected: (VariantOption.OptionItem.OptionValue) -> Unit,
    value: VariantOption.OptionItem.OptionValue?,
    modifier: Modifier = Modifier,
    error: Boolean = false,
) {
    val design = LocalNorsaNorDesign.current
    // The open flag is remembered here rather than passed in, so callers can neither read nor
    // force it, and it starts closed each time this enters composition.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded },
        modifier = modifier.padding(horizontal = 16.dp, vertical = 8.dp),
    ) {
        Column {
            val shape =
                if (design.theme == DesignTheme.Rounded) {
                    RoundedCornerShape(8.dp)
                } else {
                    RectangleShape
                }
            Row(
                modifier =
                    Modifier
                        .menuAnchor()
                        .fillMaxWidth()
                        .border(
                            1.dp,
                            if (value?.label == null && error) Color.Red else Color.Black,
                            shape,
                        ).clip(shape)
                        .padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text =
                        value?.label
                            ?: stringResource(R.string.select_an_option),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = NorsaNorTheme.colors.titleTextColour,
                )
                Icon(
                    imageVector = if (expanded) Icons.Outlined.ArrowDropUp else Icons.Outlined.ArrowDropDown,
                    contentDescription = null,
                    tint = NorsaNorTheme.colors.titleTextColour,
                )
            }
            // This check matches the border colour check, so the red outline and the warning text
            // always appear together.
            if (error && value?.label == null) {
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = stringResource(R.string.select_an_option_to_add_to_cart),
                    color = Color.Red,
                )
            }
        }
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            optionValues.forEach {
                DropdownMenuItem(
                    text = {
                        DropDownOptionText(it)
                    },
                    onClick = {
                        expanded = false
                        onSelected(it)
                    },
                    trailingIcon = {
                        DropDownOptionTrailing(it, value)
                    },
                )
            }
        }
    }
}
