/*
 * Defines the row content for the continue shopping button: a single text label read from string
 * resources.
 */
package app.norsanor.checkout.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.norsanor.resources.R

internal val continueShoppingButtonContent: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.continue_shopping))
}
