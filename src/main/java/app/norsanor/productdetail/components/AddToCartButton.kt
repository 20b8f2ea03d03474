/*
 * Picks one of four purchase states for a product variant and draws the matching button: add to
 * cart, a notify-me request, an inert "notification set" label or a processing placeholder.
 * Colours come from the design system's palette, with a pale tint derived from the primary colour
 * for the inert states. Only the add-to-cart and notify-me taps reach the caller's callbacks, and
 * each is followed by a long-press haptic pulse.
 */
package app.norsanor.productdetail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.norsanor.common.components.CustomButton
import app.norsanor.common.mapper.primaryColor
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.productdetail.VariantState
import app.norsanor.resources.R

@Composable
fun AddToCartButton(
    variant: ProductVariant,
    modifier: Modifier = Modifier,
    onAddToCart: () -> Unit = {},
    onNotifyMe: () -> Unit = {},
    subscribed: Boolean = false,
    loading: Boolean = false
) {
    val design = LocalNorsaNorDesign.current
    val haptic = LocalHapticFeedback.current
    // secondary mixes the primary colour 70% towards white, so a pure red primary (1, 0, 0)
    // becomes (1, 0.7, 0.7).
    val primary = Color(primaryColor(design.colours.palette))
    val secondary = lerp(primary, Color.White, 0.7f)

    // The order sets precedence: loading hides every other state, and stock beats subscription, so
    // a subscribed variant that is available again shows add to cart. Only an unavailable,
    // unsubscribed variant reaches OUT_OF_STOCK.
    val state = when {
        loading -> VariantState.LOADING
        variant.availableForSale -> VariantState.IN_STOCK
        subscribed -> VariantState.SUBSCRIBED
        else -> VariantState.OUT_OF_STOCK
    }

    when (state) {
        // The caller's callback runs before the haptic pulse.
        VariantState.IN_STOCK -> CustomButton(
            design = design.buttons,
            text = stringResource(R.string.add_to_cart),
            onClick = { onAddToCart(); haptic.performHapticFeedback(HapticFeedbackType.LongPress) },
            modifier = modifier,
            leadingIcon = Icons.Outlined.ShoppingCart,
            backgroundColor = primary,
            textColor = Color.White,
        )

        // The caller's modifier goes to the button inside, not to the Column, so it sizes the
        // button alone.
        VariantState.OUT_OF_STOCK -> Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The offset draws the notice 8dp lower without changing the space the Column reserves
            // for it, pulling it towards the button.
            Text(
                text = stringResource(R.string.info_out_of_stock),
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = 8.dp),
                color = Color.DarkGray,
                textAlign = TextAlign.Center
            )
            CustomButton(
                design = design.buttons,
                text = stringResource(R.string.notify_me),
                onClick = { onNotifyMe(); haptic.performHapticFeedback(HapticFeedbackType.LongPress) },
                modifier = modifier,
                leadingIcon = Icons.Outlined.NotificationsActive,
                backgroundColor = primary,
                textColor = Color.White,
            )
        }

        VariantState.SUBSCRIBED -> Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.info_out_of_stock),
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = 8.dp),
                color = Color.DarkGray,
                textAlign = TextAlign.Center
            )
            // An empty onClick keeps the button visible but inert, and the pale background with
            // primary-coloured text marks it as inactive.
            CustomButton(
                design = design.buttons,
                text = stringResource(R.string.notification_set),
                onClick = { },
                modifier = modifier,
                leadingIcon = Icons.Outlined.NotificationsActive,
                backgroundColor = secondary,
                textColor = primary,
            )
        }

        // There is no icon here, and taps are ignored while loading, so repeated taps during
        // processing reach no callback.
        VariantState.LOADING -> CustomButton(
            design = design.buttons,
            text = stringResource(R.string.processing),
            onClick = { },
            modifier = modifier,
            backgroundColor = secondary,
            textColor = primary,
        )
    }


}
