package app.norsanor.homepage.components

import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign

/** A rich text alignment of the homepage, as the column alignment and the text alignment that show it. */
enum class TextAlignment(val alignmentHorizontal: Alignment.Horizontal, val textAlignment: TextAlign) {
    LEFT(Alignment.Start, TextAlign.Start),
    CENTER(Alignment.CenterHorizontally, TextAlign.Center),
    RIGHT(Alignment.End, TextAlign.End);

    companion object {
        /** The alignment named "left", "center" or "right" (any case); null for any other name. */
        operator fun invoke(alignment: String): TextAlignment? =
            entries.firstOrNull { it.name.equals(alignment, ignoreCase = true) }
    }
}
