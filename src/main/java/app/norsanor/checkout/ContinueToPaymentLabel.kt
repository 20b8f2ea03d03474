/*
 * Draws the localized continue-to-payment text; its RowScope receiver means it can only be called
 * inside a Row's content.
 */
package app.norsanor.checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.norsanor.resources.R

@Composable
fun RowScope.ContinueToPaymentLabel() {
    Text(text = stringResource(R.string.continue_to_payment))
}
