/*
 * Draws the homepage app bar as a fixed-height box filled with the given color and puts
 * HomeTopBarContent at its top start. The content fills the box and applies its own padding and
 * logo alignment.
 */
package app.norsanor.homepage.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.norsanor.domain.model.norsanor.homepage.Homepage
import app.norsanor.storelabcore.Platform

@Composable
fun HomepageAppBar(
    height: Dp,
    platform: Platform?,
    homepage: Homepage,
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .height(height)
            .background(color),
        contentAlignment = Alignment.TopStart
    ) {
        HomeTopBarContent(
            homepage = homepage,
            platform = platform
        )
    }
}
