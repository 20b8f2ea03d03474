package app.norsanor.checkout.delivery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.norsanor.resources.R

// Content of the save button on the delivery screen.
internal val saveButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.save))
}
