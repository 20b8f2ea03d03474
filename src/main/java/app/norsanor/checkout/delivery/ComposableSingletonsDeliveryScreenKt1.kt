package app.norsanor.checkout.delivery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.norsanor.resources.R

// Content of the "select from saved addresses" text button on the delivery screen.
internal val selectFromSavedAddressesButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.select_from_saved_addresses))
}
