/*
 * Draws the cart's footer: an optional terms block, a total row and a full-width checkout button
 * in the client's button design. The terms block appears only when the platform lists a
 * TermsCheckbox integration. The tick state lives here in rememberSaveable, so it survives
 * recreation, and it gates the button's click.
 */
package app.norsanor.cart.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.norsanor.common.components.CustomButton
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.common.utils.intentForUrl
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform
import app.norsanor.storelabcore.checkout.TermsCheckbox

/**
 * The cart's total and its checkout button. When the client asks for its terms to be accepted
 * (a terms checkbox integration), checkout waits until the box is ticked; a link opens the terms.
 */
@Composable
fun CartSummaryView(
    totalText: String,
    platform: Platform?,
    modifier: Modifier = Modifier,
    onCheckout: () -> Unit,
) {
    // Only the first TermsCheckbox is used. A null platform or a null integration list yields
    // null, which hides the terms block, so checkout is not gated.
    val terms = platform?.checkoutIntegrations?.filterIsInstance<TermsCheckbox>()?.firstOrNull()
    var accepted by rememberSaveable { mutableStateOf(false) }
    val context = LocalContext.current
    Column(modifier = modifier.fillMaxWidth().padding(16.dp)) {
        terms?.let {
            // The whole row is the toggle target, with the Checkbox role. The Checkbox itself has
            // a null handler, so it does not take the click a second time.
            Row(
                modifier = Modifier.toggleable(value = accepted, role = Role.Checkbox, onValueChange = { accepted = it }),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(checked = accepted, onCheckedChange = null)
                // weight(1f) lets long terms text wrap in the space left beside the box.
                Text(it.text, modifier = Modifier.weight(1f))
            }
            // Inside this let block, it is the TermsCheckbox, so its link is turned into an intent
            // with intentForUrl and started from the composition's context.
            Text(
                text = stringResource(R.string.terms_and_conditions),
                modifier = Modifier
                    .clickable { ContextCompat.startActivity(context, it.link.intentForUrl(), null) }
                    .padding(vertical = 4.dp),
                textDecoration = TextDecoration.Underline
            )
        }
        Row(modifier = Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.total_with_colon), modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            Text(totalText, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        }
        // The button stays enabled while the terms are unticked. A click then does nothing, and no
        // message is shown.
        CustomButton(
            design = LocalNorsaNorDesign.current.buttons,
            text = stringResource(R.string.checkout),
            onClick = { if (terms == null || accepted) onCheckout() },
            modifier = Modifier.fillMaxWidth()
        )
    }
}
