/*
 * Renders the recipient section of checkout: a heading, then a white card with an optional
 * delivery-mode picker, a summary row for the current shipping type and, when shipping options
 * exist, the address lines. ShippingUi collects the three Zapiet model flows and passes them down,
 * so the summary text recomposes whenever a pickup, delivery or shipping selection changes. A tap
 * on a mode card only reports the type through updateShippingType; the highlight moves only once
 * the caller feeds the new type back in as state.shippingType. The summary row's button passes
 * that same type to navigate so the caller can open the matching editor.
 */
package app.norsanor.checkout.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForwardIos
import androidx.compose.material.icons.outlined.DirectionsCar
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.Store
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.checkout.CheckOutState
import app.norsanor.checkout.ShippingType
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.resources.R
import app.norsanor.zapiet.Zapiet
import app.norsanor.zapiet.delivery.DeliveryModel
import app.norsanor.zapiet.pickup.PickupModel
import app.norsanor.zapiet.shipping.ShippingModel

import java.util.Locale

/**
 *
 * [ShippingUi] recipient data's ui implementation,
 * @param navigate tap on edit or add button callback
 * @param modifier compose view modifier
 * */
@Composable
fun ShippingUi(
    state: CheckOutState,
    zapiet: Zapiet,
    shippingAddress: ShippingAddress,
    navigate: (ShippingType) -> Unit,
    updateShippingType: (ShippingType) -> Unit,
    modifier: Modifier = Modifier
) {
    // Each flow is collected only while the lifecycle is at least started. All three are read
    // here, whatever the selected type, because ShippingHeaderRow takes all three models.
    val pickupModel = zapiet.pickup.pickupModel.collectAsStateWithLifecycle().value
    val shippingModel = zapiet.shipping.shippingModel.collectAsStateWithLifecycle().value
    val deliveryModel = zapiet.localDelivery.deliveryModel.collectAsStateWithLifecycle().value
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.recipient),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 8.dp, start = 32.dp),
            color = Color.Gray,
            fontSize = 14.sp
        )
        Column(
            modifier = Modifier
                .whiteBackground()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The mode picker and its divider appear only when Zapiet reports itself enabled.
            // Otherwise the card shows just the summary row and the optional address.
            if (zapiet.isZapietEnabled()) {
                ZapietTypeSelector(
                    zapiet = zapiet,
                    selectedType = state.shippingType,
                    updateShippingType = updateShippingType
                )
                Divider(
                    thickness = 0.5.dp,
                    modifier = Modifier.padding(16.dp)
                )
            }
            ShippingHeaderRow(
                type = state.shippingType,
                state = state,
                zapietPickup = pickupModel,
                zapietShipping = shippingModel,
                zapietDelivery = deliveryModel,
                navigate = navigate
            )
            // The address block depends only on availableShippingOptions being non-null and
            // non-empty, not on which shipping type is selected. SelectedDetail can still draw
            // nothing if the address is blank.
            if (!state.availableShippingOptions.isNullOrEmpty()) SelectedDetail(shippingAddress)
        }
    }
}

/**
 * Lays out one card for each Zapiet mode that is enabled, in the order pickup, local delivery,
 * shipping. Each card gets weight 1, so two enabled cards take half the width each and three take
 * a third. IntrinsicSize.Max on the row, together with fillMaxHeight in each card, gives every
 * card the height of the tallest. With no mode enabled the row is empty.
 */
@Composable
fun ZapietTypeSelector(
    zapiet: Zapiet,
    selectedType: ShippingType,
    updateShippingType: (ShippingType) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (zapiet.pickup.isPickupEnabled()) {
            ZapietShippingItem(
                type = ShippingType.ZapietPickup,
                typeIcon = Icons.Outlined.Store,
                typeTitle = stringResource(R.string.store_pickup),
                selectedType = selectedType,
                modifier = Modifier.weight(1f),
                updateShippingType = updateShippingType
            )
        }
        if (zapiet.localDelivery.isLocalDeliveryEnabled()) {
            ZapietShippingItem(
                type = ShippingType.ZapietLocalDelivery,
                typeIcon = Icons.Outlined.DirectionsCar,
                typeTitle = stringResource(R.string.local_delivery),
                selectedType = selectedType,
                modifier = Modifier.weight(1f),
                updateShippingType = updateShippingType
            )
        }
        if (zapiet.shipping.isShippingEnabled()) {
            ZapietShippingItem(
                type = ShippingType.ZapietShipping,
                typeIcon = Icons.Outlined.Public,
                typeTitle = stringResource(R.string.shipping),
                selectedType = selectedType,
                modifier = Modifier.weight(1f),
                updateShippingType = updateShippingType
            )
        }
    }
}

@Composable
fun ZapietShippingItem(
    type: ShippingType,
    typeIcon: ImageVector,
    typeTitle: String,
    selectedType: ShippingType,
    modifier: Modifier = Modifier,
    updateShippingType: (ShippingType) -> Unit
) {
    // Selection is plain equality with the type the caller passes in. A selected card gets a black
    // 2dp border and 5dp shadow; the others get a light gray 0.8dp border and 1dp shadow.
    val isSelected = selectedType == type
    val borderColor = if (isSelected) Color.Black else Color.LightGray
    val borderStroke = if (isSelected) 2.dp else 0.8.dp
    // The modifier order matters here. Padding comes first, so both the border and the click area
    // sit inside an 8dp margin. The Surface uses the same 20dp corner shape as the border, so its
    // background and shadow line up with the outline.
    Surface(
        modifier = modifier
            .fillMaxHeight()
            .padding(8.dp)
            .border(
                borderStroke,
                borderColor,
                shape = RoundedCornerShape(20.dp)
            )
            .clickable {
                // Only reports the tapped type. Tapping the card that is already selected reports
                // it again; this code does not filter that out.
                updateShippingType(type)
            },
        shape = RoundedCornerShape(20.dp),
        shadowElevation = if (isSelected) 5.dp else 1.dp,
        tonalElevation = 0.dp
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement =
            Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = typeIcon,
                contentDescription = "zapiet type icon",
                tint = Color.Black
            )
            Text(
                text = typeTitle,
                color = Color.Black,
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun ShippingHeaderRow(
    type: ShippingType,
    state: CheckOutState,
    zapietPickup: PickupModel,
    zapietShipping: ShippingModel,
    zapietDelivery: DeliveryModel,
    navigate: (ShippingType) -> Unit,
    modifier: Modifier = Modifier
) {
    // Builds the summary text for each shipping type. Every branch that has no selection falls
    // back to a string resource prompt.
    val addressString = when (type) {
        ShippingType.ZapietPickup -> {
            // Pickup shows "date, time" only when both are set. If either one is missing, the text
            // falls back to the location prompt.
            if (zapietPickup.selectedDate != null && zapietPickup.selectedTime != null)
                "${zapietPickup.selectedDate}, ${zapietPickup.selectedTime}"
            else
                stringResource(R.string.chose_pick_up_location)

        }
        ShippingType.ZapietLocalDelivery -> {
            if (zapietDelivery.selectedDate != null)
                zapietDelivery.selectedDate.toString()
            else
                stringResource(R.string.check_for_local_delivery)

        }
        ShippingType.ZapietShipping -> {
            zapietShipping.selectedShippingDate?.run {
                // Days 11, 12 and 13 take "th". Every other day uses its last digit, so 1 gives
                // "1st", 22 gives "22nd", 23 gives "23rd" and 12 gives "12th".
                val suffix = if (dayOfMonth in 11..13) "th" else when (dayOfMonth % 10) {
                    1 -> "st"
                    2 -> "nd"
                    3 -> "rd"
                    else -> "th"
                }
                "$dayOfWeek $dayOfMonth$suffix $month".lowercase().replaceFirstChar {
                    it.uppercase(Locale.ROOT)
                }
            } ?: stringResource(R.string.add_shipping_address)
        }
        // Plain Shipping shows the recipient's first and last name from the checkout address. If
        // there is no checkout or no address, it shows the add-address prompt.
        ShippingType.Shipping -> {
            state.checkout?.shippingAddress?.let {
                "${it.firstName} ${it.lastName}"
            } ?: stringResource(R.string.add_shipping_address)
        }
    }
    // Picks the label for the button next to the summary text. It is chosen separately from the
    // summary text, so the two conditions need not match.
    val editText = when(type) {
        ShippingType.ZapietPickup -> {
            // The label shows "select" only when both date and time are null. If just one is set,
            // the label already reads "edit", while the summary text above still shows the
            // location prompt, since that needs both.
            if (zapietPickup.selectedDate == null && zapietPickup.selectedTime == null)
                stringResource(R.string.select)
            else
                stringResource(R.string.edit)
        }
        ShippingType.ZapietLocalDelivery -> {
            if (zapietDelivery.selectedDate != null)
                stringResource(R.string.edit)
            else
                stringResource(R.string.check)
        }
        // For Zapiet shipping, the label follows the checkout's shipping address, while the
        // summary text follows selectedShippingDate. This means an address can be present while
        // the text still asks the user to add one.
        ShippingType.ZapietShipping -> {
            if (state.checkout?.shippingAddress == null)
                stringResource(R.string.add)
            else
                stringResource(R.string.edit)
        }
        ShippingType.Shipping -> {
            if (state.checkout?.shippingAddress == null)
                stringResource(R.string.add)
            else
                stringResource(R.string.edit)
        }
    }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Outlined.LocalShipping,
            contentDescription = "shipping icon",
            tint = Color.Black
        )
        // This is the only weighted child in the row, so it takes all the width left after the
        // icon and the button. The value 9 has no effect on its own.
        Text(
            text = addressString,
            fontSize = 16.sp,
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(9f)
        )
        // Zero content padding and a 20dp height keep the button in line with the 16sp summary
        // text instead of taking a standard button's height.
        TextButton(
            onClick = { navigate(type) },
            contentPadding = PaddingValues(0.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                contentColor = Color.Black
            ),
            modifier = Modifier.height(20.dp)
        ) {
            Text(
                text = editText,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.size(10.dp))
            Icon(
                imageVector = Icons.Filled.ArrowForwardIos,
                contentDescription = "forward icon",
                modifier = Modifier.size(14.dp),
                tint = Color.LightGray
            )
        }
    }
}

/**
 * Shows the address as four lines, in the order street, city, country, postcode.
 */
@Composable
fun SelectedDetail(
    shippingAddress: ShippingAddress,
    modifier: Modifier = Modifier
) {
    val addressString: String =
        shippingAddress.address1 + "\n" +
        shippingAddress.city + "\n" +
        shippingAddress.country + "\n" +
        shippingAddress.postCode

    // The three newline separators count as whitespace. So the block is skipped only when all four
    // fields are empty or whitespace, and a single non-blank field is enough to draw it.
    if (addressString.isBlank()) return
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The divider separates the address from the summary row above it. It is drawn only when
        // an address is actually shown.
        Divider(
            thickness = 0.5.dp,
            modifier = Modifier.padding(16.dp)
        )
        Column(
            modifier =Modifier.padding(start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = addressString,
                fontSize = 14.sp,
            )
        }
    }
}
