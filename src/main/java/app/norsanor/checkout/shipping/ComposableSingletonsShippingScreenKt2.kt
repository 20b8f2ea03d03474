package app.norsanor.checkout.shipping

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.norsanor.resources.R

/**
 * Created once as an object property; each use gets the same lambda.
 */
internal object ComposableSingletonsShippingScreenKt2 {
    // Content of the save button.
    val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(id = R.string.save))
    }
}
