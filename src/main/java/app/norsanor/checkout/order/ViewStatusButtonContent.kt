/*
 * Supplies the row content for the view status button: one localized text label, passed as a
 * button content lambda.
 */
package app.norsanor.checkout.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.norsanor.resources.R

internal val viewStatusButtonContent: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.view_status))
}
