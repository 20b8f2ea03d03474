/*
 * Builds checkout's contact section, plus the white card styling that other checkout sections
 * share. ContactUi renders four ContactField rows from a Contact and turns each edit into the
 * matching ContactEvent. It keeps no state of its own, so the fields change only when the caller
 * folds the events into a new Contact and recomposes.
 */
package app.norsanor.checkout.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.norsanor.resources.R
import app.norsanor.zapiet.common.ContactEvent
import app.norsanor.zapiet.model.Contact

/** The white rounded card, inset from the screen edges, that holds each checkout section. */
fun Modifier.whiteBackground(): Modifier = this
    .padding(horizontal = 16.dp)
    .clip(RoundedCornerShape(12.dp))
    .background(Color.White)

/**
 * Contact form: shows the contact passed in and reports each keystroke through
 * handleContactEvent, like the street fields of [AddressUi].
 */
@Composable
fun ContactUi(
    contact: Contact,
    handleContactEvent: (ContactEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // The section heading sits above the white card, outside it.
        Text(
            text = stringResource(R.string.contact_info),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
            color = Color.Gray,
            fontSize = 14.sp,
        )
        // whiteBackground pads before it clips, so the 16dp inset lies outside the rounded white
        // area.
        Column(modifier = Modifier.whiteBackground()) {
            // The asterisk marks first and last name as required only in the label; nothing here
            // checks them.
            ContactField(contact.firstName, stringResource(R.string.first_name) + "*", KeyboardType.Text) {
                handleContactEvent(ContactEvent.FirstNameChanged(it))
            }
            ContactField(contact.lastName, stringResource(R.string.last_name) + "*", KeyboardType.Text) {
                handleContactEvent(ContactEvent.LastNameChanged(it))
            }
            ContactField(contact.company, stringResource(R.string.company_optional), KeyboardType.Text) {
                handleContactEvent(ContactEvent.CompanyChanged(it))
            }
            // Phone gets the phone keyboard; every field's IME action is Next.
            ContactField(contact.phone, stringResource(R.string.phone_number_optional), KeyboardType.Phone) {
                handleContactEvent(ContactEvent.PhoneChanged(it))
            }
        }
    }
}

/**
 * Draws one styled single-line field. A null value is shown as empty text, and each change is
 * passed on without trimming or checks.
 */
@Composable
private fun ContactField(value: String?, label: String, keyboardType: KeyboardType, onValueChange: (String) -> Unit) {
    // The colours are fixed here rather than taken from the theme, and they match RecipientUi's
    // email field.
    TextField(
        value = value ?: "",
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Next),
        colors = TextFieldDefaults.colors(
            unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2f),
            focusedContainerColor = Color.LightGray.copy(alpha = 0.2f),
            focusedTextColor = Color.Black,
            focusedLabelColor = Color.Black,
            unfocusedIndicatorColor = Color.Black,
            focusedIndicatorColor = Color.Black,
        ),
    )
}
