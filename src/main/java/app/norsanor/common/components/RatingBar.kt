/*
 * Renders a five-star rating followed by a vote count. For each star it picks a full, half or
 * empty icon from the value, and RatingBarConfig decides how the empty stars look.
 */
package app.norsanor.common.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.StarHalf
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** How the stars above the rating are drawn: outlined ([Normal]) or filled in grey ([HighLighted]). */
enum class RatingBarStyle { Normal, HighLighted }

/**
 * Settings for RatingBar. By default, empty stars are drawn as outlines.
 */
data class RatingBarConfig(val ratingBarStyle: RatingBarStyle = RatingBarStyle.Normal) {
    /**
     * Returns a changed copy and leaves this config as it was, so a shared default can be adjusted
     * per call site.
     */
    fun style(style: RatingBarStyle): RatingBarConfig = copy(ratingBarStyle = style)
}

/**
 * Amber used for full, half and outlined stars. It is internal, so other code in the module can
 * match it.
 */
internal val StarColor = Color(0xFFFFC107)
/**
 * Light grey, used only for empty stars in the HighLighted style.
 */
private val EmptyStarColor = Color(0xFFDDDDDD)

/** Five stars showing [value] (0-5, to the half star) and the number of [votes] beside them. */
@Composable
fun RatingBar(
    value: Float,
    votes: String,
    config: RatingBarConfig,
    modifier: Modifier = Modifier,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Star n is full when value ≥ n and half when value ≥ n − 0.5. With 3.6, stars 1–3 are
        // full, star 4 is half (3.6 ≥ 3.5) and star 5 is empty. With 3.4, star 4 is empty, so
        // values round down to the half star. Values above 5 give five full stars, and negative
        // values give five empty ones.
        for (star in 1..5) {
            val (icon, tint) = when {
                value >= star -> Icons.Filled.Star to StarColor
                value >= star - 0.5f -> Icons.AutoMirrored.Filled.StarHalf to StarColor
                // Only empty stars depend on the style: a grey filled star in HighLighted, an
                // amber outline otherwise.
                config.ratingBarStyle == RatingBarStyle.HighLighted -> Icons.Filled.Star to EmptyStarColor
                else -> Icons.Filled.StarBorder to StarColor
            }
            // The stars carry no description, so screen readers announce only the vote count.
            Icon(imageVector = icon, contentDescription = null, tint = tint, modifier = Modifier.size(14.dp))
        }
        // votes is shown as given, inside parentheses: "12" becomes "(12)".
        Text(
            text = "($votes)",
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(start = 4.dp)
        )
    }
}
