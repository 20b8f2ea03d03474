/*
 * Checks the position mappers on a few strings: case does not matter, the first word picks the row
 * and the second the side, and a position with no side, such as center or bottom, maps to the
 * centre.
 */
package app.norsanor.common.mapper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import org.junit.Assert.assertEquals
import org.junit.Test

/** Homepage positions: the row from top/bottom, the side from left/right, centred otherwise. */
class AlignmentMapperTest {

    @Test
    fun positionsMapToRowAndSide() {
        assertEquals(Alignment.TopStart, composeAlignment("top_left"))
        assertEquals(Alignment.BottomEnd, composeAlignment("BOTTOM_RIGHT"))
        assertEquals(Alignment.CenterStart, composeAlignment("center_left"))
        assertEquals(Alignment.Center, composeAlignment("center"))
        assertEquals(Alignment.End, composeHorizontalAlignment("top_right"))
        assertEquals(Arrangement.Start, composeHorizontalArrangement("bottom_left"))
        assertEquals(TextAlign.Center, composeTextAlignment("bottom"))
    }
}
