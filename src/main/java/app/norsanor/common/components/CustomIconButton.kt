/*
 * Wraps a single icon in a clickable Material surface, so the caller picks the shape, fill and
 * tint, and Surface supplies the click handling.
 */
package app.norsanor.common.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** An icon on a [color] surface of [shape], tinted [contentColor]. */
@Composable
fun CustomIconButton(
    imageVector: ImageVector,
    onClick: () -> Unit,
    shape: Shape,
    color: Color,
    contentColor: Color,
    modifier: Modifier = Modifier,
) {
    // Giving onClick to Surface makes the whole surface the tap target, and contentColor becomes
    // the icon's default tint.
    Surface(onClick = onClick, modifier = modifier, shape = shape, color = color, contentColor = contentColor) {
        // The 8 dp padding sits inside the surface, so a 24 dp icon makes a 40 dp button.
        Icon(imageVector = imageVector, contentDescription = null, modifier = Modifier.padding(8.dp))
    }
}
