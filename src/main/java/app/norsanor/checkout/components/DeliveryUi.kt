/*
 * Renders the checkout's delivery section: a gray heading, then one row per available shipping
 * rate, each with a title, a price and a radio button. DeliveryUi holds the chosen rate in
 * remembered state and gives each DeliveryItemUi a selected flag and a callback. Tapping a radio
 * button sets that local selection first, then reports the rate through updateShipping.
 */
package app.norsanor.checkout.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.norsanor.checkout.CheckOutState
import app.norsanor.domain.model.shopify.ShippingRates
import app.norsanor.resources.R

@Composable
fun DeliveryUi(
    state: CheckOutState,
    updateShipping: (shippingRates: ShippingRates) -> Unit,
    modifier: Modifier = Modifier,
) {
    Text(
        text = stringResource(R.string.delivery),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
        color = Color.Gray,
        fontSize = 14.sp,
    )
    // The options are read once by a keyless remember, so later changes to
    // state.availableShippingOptions are not shown while this composable stays in composition.
    val list =
        remember {
            state.availableShippingOptions
        }
    val selected =
        remember {
            // The start selection prefers the checkout's existing shipping line, else the first
            // option; if both are null, no row is checked. Rows are matched by equality, so the
            // shipping line must equal a list entry to show as checked.
            mutableStateOf(state.checkout?.shippingLine ?: list?.firstOrNull())
        }
    Column(
        modifier = Modifier.whiteBackground(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null list renders an empty column under the heading.
        list?.forEach { shippingRate ->
            DeliveryItemUi(
                shippingRates = shippingRate,
                selected = shippingRate == selected.value,
                onSelected = {
                    selected.value = it
                    updateShipping(it)
                },
            )
        }
    }
}

@Composable
fun DeliveryItemUi(
    shippingRates: ShippingRates,
    selected: Boolean,
    onSelected: (shippingRates: ShippingRates) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier =
            Modifier
                .padding(16.dp)
                .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier =
                Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = shippingRates.title,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(R.string.price_value, shippingRates.price),
                modifier = Modifier.padding(top = 8.dp),
            )
        }
        // Only the radio button reacts to taps; the row itself has no click handler.
        RadioButton(selected = selected, onClick = { onSelected.invoke(shippingRates) })
    }
}
