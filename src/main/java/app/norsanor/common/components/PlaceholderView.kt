/*
 * An empty-state message: a bold title above a grey description. Both are centred across the
 * width, and as a pair they are centred vertically in whatever space the modifier gives.
 */
package app.norsanor.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** The centred title and description shown in place of empty or loading content. */
@Composable
fun PlaceholderView(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
) {
    // Padding comes after the caller's modifier, so it sits inside any size the caller set.
    // spacedBy with CenterVertically keeps an 8 dp gap between the texts and centres the pair when
    // the column is taller than they are.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The explicit weight overrides the weight of titleLarge, so the title is bold whatever
        // the typography defines.
        Text(
            text = title,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        // Color.Gray is fixed and does not come from the colour scheme, so it stays the same under
        // every design.
        Text(
            text = description,
            style = MaterialTheme.typography.bodyMedium,
            color = Color.Gray,
            textAlign = TextAlign.Center,
        )
    }
}
