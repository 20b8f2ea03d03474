/*
 * Renders a product's price row: the variant's current price, optionally a struck-through
 * compare-at price, and a heart button at the far end that toggles wishlist state. Both price
 * strings come from the variant's display extension functions, given the platform's
 * flexifyIntegration, or null when platform is null. The composable keeps no state of its own. The
 * caller passes isWishlisted in and receives the requested new value through toggleWishlist, so
 * the heart's tint changes only after the caller recomposes with the updated flag.
 */
package app.norsanor.productdetail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.norsanor.common.components.CustomIconButton
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.model.shopify.displayCompareAtPrice
import app.norsanor.domain.model.shopify.displayPrice
import app.norsanor.domain.model.shopify.isComparePriceAvailable
import app.norsanor.storelabcore.Platform

@Composable
fun ProductDetailPriceRow(
    variant: ProductVariant,
    isWishlisted: Boolean,
    platform: Platform?,
    toggleWishlist: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {

    // Read once during composition so the click lambda can trigger haptics later, outside
    // composition.
    val feedback = LocalHapticFeedback.current

    // SpaceBetween pushes the heart button to the end. Top alignment keeps the button level with
    // the first line if the price texts grow taller.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {

        // Weighted children are measured after unweighted ones, so the button keeps its natural
        // size and the prices get whatever width is left.
        Row(
            modifier = Modifier.weight(9f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = variant.displayPrice(platform?.flexifyIntegration),
                modifier = Modifier.padding(vertical = 8.dp),
                color = NorsaNorTheme.colors.titleTextColour,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start
            )

            // With no compare-at price, the spacer and second text are skipped, and the current
            // price stands alone.
            if (variant.isComparePriceAvailable()) {
                Spacer(Modifier.width(8.dp))
                Text(
                    text = variant.displayCompareAtPrice(platform?.flexifyIntegration),
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = Color.Gray,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.LineThrough,
                    textAlign = TextAlign.Start
                )
            }
        }

        // The click sends the negated flag, so a false isWishlisted requests true. Haptic feedback
        // fires right after the callback, whatever the caller does with it.
        CustomIconButton(
            imageVector = Icons.Filled.Favorite,
            onClick = {
                toggleWishlist(!isWishlisted)
                feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            },
            shape = CircleShape,
            color = Color.Transparent,
            contentColor = if (isWishlisted) NorsaNorTheme.colors.accentColor else Color.Gray
        )
    }
}
