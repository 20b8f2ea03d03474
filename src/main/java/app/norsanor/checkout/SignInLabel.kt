/*
 * Draws the localized sign-in text at 14sp; its RowScope receiver limits calls to inside a Row's
 * content lambda.
 */
package app.norsanor.checkout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.norsanor.resources.R

@Composable
fun RowScope.SignInLabel() {
    Text(text = stringResource(R.string.sign_in), fontSize = 14.sp)
}
