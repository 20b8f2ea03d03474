package app.norsanor.checkout.pickup

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.norsanor.resources.R

/**
 * Held in an object, so the lambda is created once and shared by every use.
 */
internal object ComposableSingletonsPickupScreenKt1 {
    // Content of the confirm pickup location button.
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.confirm_pickup_location))
    }
}
