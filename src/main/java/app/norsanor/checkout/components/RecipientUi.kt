/*
 * Renders the email section of the native checkout form. It reads the email from CheckOutState and
 * sends each edit as EmailEvent.EmailChanged. Whether the field can be edited depends only on
 * isGuestCheckOut, so the caller decides between guest and account checkout.
 */
package app.norsanor.checkout.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.norsanor.checkout.CheckOutState
import app.norsanor.resources.R
import app.norsanor.zapiet.common.EmailEvent

/**
 * The order's email. A guest types it; a signed-in customer's comes from the account and is shown
 * read-only.
 */
@Composable
fun RecipientUi(
    state: CheckOutState,
    isGuestCheckOut: Boolean,
    handleEvent: (EmailEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // The heading is styled like ContactUi's and sits above the card.
        Text(
            text = stringResource(R.string.email),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
            color = Color.Gray,
            fontSize = 14.sp,
        )
        // A null email shows as empty. With readOnly, the field can still take focus and its text
        // can be selected, but typing fires no onValueChange. whiteBackground comes first in the
        // chain, so the field fills the card inside the 16dp inset.
        TextField(
            value = state.email ?: "",
            onValueChange = { handleEvent(EmailEvent.EmailChanged(it)) },
            modifier = Modifier
                .whiteBackground()
                .fillMaxWidth(),
            readOnly = !isGuestCheckOut,
            label = { Text(stringResource(R.string.email) + "*") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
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
}
