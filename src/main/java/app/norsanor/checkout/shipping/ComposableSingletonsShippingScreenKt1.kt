package app.norsanor.checkout.shipping

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.norsanor.resources.R

/**
 * Held in an object, so the lambda is created once and shared by every caller.
 */
internal object ComposableSingletonsShippingScreenKt1 {
    // Content of the text button that opens the saved addresses.
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.select_from_saved_addresses))
    }
}
