/*
 * Draws one RichText block as a full-width card with an optional title and message. A single
 * TextAlignment lookup on richText.alignment sets both the column's horizontal alignment and each
 * Text's textAlign, and when it yields null everything falls back to start alignment.
 */
package app.norsanor.homepage.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.norsanor.homepage.RichText

@Composable
fun RichTextItem(
    richText: RichText,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, then zero top and 8dp bottom padding, so stacked cards
    // are spaced only below.
    Surface(
        modifier = modifier
            .padding(top = 0.dp, start = 4.dp, end = 4.dp, bottom = 8.dp)
            .fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
    ) {
        // Column alignment places each Text box, while textAlign places lines inside it;
        // multi-line text needs both to line up.
        val columnAlignment = TextAlignment(richText.alignment)?.alignmentHorizontal ?: Alignment.Start
        Column(
            modifier = Modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = columnAlignment,
        ) {
            // A null title or message adds nothing, so the card may show either, both, or only its
            // padding.
            richText.title?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = 8.dp),
                    color = NorsaNorTheme.colors.titleTextColour,
                    textAlign = TextAlignment(richText.alignment)?.textAlignment ?: TextAlign.Start,
                    style = MaterialTheme.typography.titleLarge
                )
            }
            // No color is given here, so the message uses the Surface's default content color,
            // unlike the title.
            richText.message?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(top = 8.dp),
                    textAlign = TextAlignment(richText.alignment)?.textAlignment ?: TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}
