package app.norsanor.common.components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

/**
 * One line of [text] whose font shrinks (by a tenth at a time, down to 8 sp) until it fits the
 * width; it is drawn once it fits.
 */
@Composable
fun AutoSizeText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    val startSize = if (style.fontSize.isUnspecified) LocalTextStyle.current.fontSize else style.fontSize
    var fontSize by remember(text, style) { mutableStateOf(startSize) }
    var fits by remember(text, style) { mutableStateOf(false) }
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (fits) drawContent() },
        style = style.copy(fontSize = fontSize),
        maxLines = 1,
        softWrap = false,
        onTextLayout = { result ->
            if (result.didOverflowWidth && fontSize.value > 8f) {
                fontSize = (fontSize.value * 0.9f).sp
            } else {
                fits = true
            }
        },
    )
}
