/*
 * Draws a row of dots for a Compose pager, one per page. The dot of pagerState's current page
 * takes the active colour, and the row is redrawn as that page changes.
 */
package app.norsanor.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** One dot of [shape] per page of [pagerState], the current page's in [activeColor]. */
@Composable
fun HorizontalPagerIndicator(
    pagerState: PagerState,
    activeColor: Color,
    inActiveColor: Color,
    shape: Shape,
    modifier: Modifier = Modifier,
) {
    // Dots are 8 dp with 8 dp gaps, so five pages take 5 × 8 + 4 × 8 = 72 dp.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // pageCount and currentPage are read during composition, so the row recomposes when the
        // pager settles on another page or the page count changes.
        repeat(pagerState.pageCount) { page ->
            Box(
                Modifier
                    .size(8.dp)
                    .background(if (page == pagerState.currentPage) activeColor else inActiveColor, shape)
            )
        }
    }
}
