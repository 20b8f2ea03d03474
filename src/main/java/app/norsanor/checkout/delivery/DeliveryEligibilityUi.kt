/*
 * Renders a postcode field for checking local delivery eligibility, drawn entirely from a
 * DeliveryModel, and reports each user action through a LocalDeliveryEvent callback. Typing and
 * tapping the search icon each send an event, and the caller must produce an updated model for the
 * field text and result message to change.
 */
package app.norsanor.checkout.delivery

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.norsanor.checkout.components.whiteBackground
import app.norsanor.resources.R
import app.norsanor.zapiet.delivery.DeliveryModel
import app.norsanor.zapiet.delivery.LocalDeliveryEvent

@Composable
fun LocationEligibilityUi(
    delivery: DeliveryModel,
    handleEvent: (LocalDeliveryEvent) -> Unit,
     modifier: Modifier = Modifier
) {
    // Grey caption placed above the postcode field, with start padding wider than the messages
    // shown below it.
    Text(
        text = stringResource(R.string.check_eligibility),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
        color = Color.Gray,
        fontSize = 14.sp
    )
    // The field shows only what the model holds, so a keystroke takes effect only once the handler
    // turns PostCodeChanged into a new model; if the handler ignores the event, the typed
    // character is dropped.
    val postCode = delivery.postCode
    TextField(
        value = postCode,
        onValueChange = {
            handleEvent(LocalDeliveryEvent.PostCodeChanged(it))
        },
        modifier = Modifier.whiteBackground(),
        placeholder = { Text(text = stringResource(id = R.string.enter_postcode)) },
        trailingIcon = {
            Icon(
                Icons.Outlined.Search, "search", modifier = Modifier.clickable {
                    // Eligibility is checked only on this icon tap, because no keyboardActions are
                    // set, so the Done key does not send CheckEligibility.
                    handleEvent(LocalDeliveryEvent.CheckEligibility)
                })
        },
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done,
        ),
        colors = TextFieldDefaults.colors(
            focusedTextColor = Color.Black,
            focusedContainerColor = Color.LightGray.copy(alpha = 0.2F),
            unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2F),
            focusedIndicatorColor = Color.Black,
            unfocusedIndicatorColor = Color.Black,
            focusedTrailingIconColor = Color.Black,
            focusedLabelColor = Color.Black,
        ),
    )
    // Nothing appears until showMessage is true. After that, exactly one of the two messages
    // shows: red text for an ineligible postcode, or grey text for an eligible one.
    if (delivery.showMessage) {
        if (!delivery.isEligible) {
            Text(
                text = stringResource(R.string.sorry_delivery_unavailable_in_your_area), style = TextStyle(
                    color = Color.Red, lineHeight = 24.sp
                ), modifier=Modifier.padding(start=24.dp, top = 8.dp, end = 24.dp)
            )
        }
        if (delivery.isEligible) {
            Text(
                text = stringResource(R.string.your_are_eligible_for_delivery), style = TextStyle(
                    color = Color.Gray
                ), modifier=Modifier.padding(start=24.dp, top = 8.dp, end = 24.dp)
            )
        }
    }
}
