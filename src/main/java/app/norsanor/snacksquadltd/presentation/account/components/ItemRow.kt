/*
 * Draws one account-menu row: a full-width clickable Row followed by a thin inset divider. The
 * leading icon, the label and a gray trailing arrow share the row. The label takes all the width
 * left over, so long text is squeezed or wrapped there while the arrow stays at the right edge.
 */
package app.norsanor.snacksquadltd.presentation.account.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.norsanor.resources.R

/** One row of the account menu: an icon, its [text] and an arrow; a tap anywhere calls [onRowClick]. */
@Composable
fun ItemRow(
    text: String,
    icon: ImageVector,
    onRowClick: () -> Unit,
    modifier: Modifier = Modifier,
    testTag: String? = null,
) {
    // The test tag is added only when one is given; otherwise a plain Modifier adds nothing to the
    // chain. Click comes before padding, so the padded area is part of the tap target.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(testTag?.let { Modifier.testTag(it) } ?: Modifier)
            .clickable(onClick = onRowClick)
            .padding(horizontal = 16.dp, vertical = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = icon, contentDescription = stringResource(R.string.cd_item_icon))
        // A weight of 1f makes the label fill the space between the two icons, which pins the
        // arrow to the end.
        Text(text = text, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = stringResource(R.string.cd_next),
            tint = Color.Gray
        )
    }
    // The divider sits outside the Row, so it is not clickable. Its 16dp inset lines it up with
    // the row's horizontal padding.
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp)
}
