/*
 * Shows a loading indicator. A Column centres a spinner both vertically and horizontally within
 * whatever space the modifier gives it, with an optional caption 8dp below.
 */
package app.norsanor.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.norsanor.common.theme.NorsaNorTheme

/** A spinner in the accent colour, centred, with an optional [text] under it. */
@Composable
fun CircularProgress(
    modifier: Modifier = Modifier,
    text: String? = null,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = NorsaNorTheme.colors.accentColor)
        // With null text only the spinner is drawn, and it stays centred.
        text?.let { Text(it) }
    }
}
