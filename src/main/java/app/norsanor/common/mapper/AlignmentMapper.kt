package app.norsanor.common.mapper

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.text.style.TextAlign

/*
 * Positions in the client's homepage, such as "top_left", "center" or "bottom_right": "top" and
 * "bottom" pick the row, "left" and "right" the side (start and end), anything else centres.
 */

private fun horizontalBias(position: String): Float = position.lowercase().let {
    when {
        "left" in it -> -1f
        "right" in it -> 1f
        else -> 0f
    }
}

private fun verticalBias(position: String): Float = position.lowercase().let {
    when {
        "top" in it -> -1f
        "bottom" in it -> 1f
        else -> 0f
    }
}

fun composeAlignment(position: String): Alignment =
    BiasAlignment(horizontalBias(position), verticalBias(position))

fun composeHorizontalAlignment(position: String): Alignment.Horizontal =
    BiasAlignment.Horizontal(horizontalBias(position))

fun composeHorizontalArrangement(position: String): Arrangement.Horizontal =
    when (horizontalBias(position)) {
        -1f -> Arrangement.Start
        1f -> Arrangement.End
        else -> Arrangement.Center
    }

fun composeTextAlignment(position: String): TextAlign =
    when (horizontalBias(position)) {
        -1f -> TextAlign.Start
        1f -> TextAlign.End
        else -> TextAlign.Center
    }
