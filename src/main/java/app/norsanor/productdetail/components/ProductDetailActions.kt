/*
 * Draws the bar that floats over the product's pictures: a back button at the start and, unless
 * hidden, a share button at the end. Both buttons use the same translucent white colours so they
 * stand out on any picture. Taps go straight to the caller's callbacks.
 */
package app.norsanor.productdetail.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.norsanor.resources.R

/** The back and share buttons over the product's pictures; share is left out when the product has no web address. */
@Composable
fun ProductDetailActions(
    navigateUp: () -> Unit,
    shareTapped: () -> Unit,
    hideShareButton: Boolean,
    modifier: Modifier = Modifier,
) {
    // One colour set serves both buttons: 80 % opaque white behind black icons.
    val colors = IconButtonDefaults.filledIconButtonColors(containerColor = Color.White.copy(alpha = 0.8f), contentColor = Color.Black)
    // statusBarsPadding keeps the buttons below the status bar when the pictures reach the top
    // edge; the 8.dp padding then insets them further.
    Row(modifier = modifier.fillMaxWidth().statusBarsPadding().padding(8.dp)) {
        // Only the back button carries a test tag, read from a string resource.
        IconButton(
            onClick = navigateUp,
            modifier = Modifier.testTag(stringResource(R.string.test_tags_product_details_back_button)),
            colors = colors
        ) {
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.cd_back_arrow))
        }
        // The weighted spacer takes all free width and pushes share to the far end. When share is
        // hidden, it simply fills the rest of the row.
        Spacer(Modifier.weight(1f))
        if (!hideShareButton) {
            IconButton(onClick = shareTapped, colors = colors) {
                Icon(Icons.Outlined.Share, contentDescription = stringResource(R.string.cd_share))
            }
        }
    }
}
