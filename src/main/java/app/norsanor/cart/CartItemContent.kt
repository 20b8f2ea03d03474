/*
 * Adapts one cart line to the shared CartItem card. Tapping the card opens the product, and
 * quantity changes pass through unchanged. Each variant pick is sent with the line's lineId, so
 * the caller can find the line again.
 */
package app.norsanor.cart

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.norsanor.cart.components.CartItem
import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.storelabcore.Platform

/** One cart line's card in the cart list; a variant change names the line by its lineId. */
@Composable
fun CartItemContent(
    product: CartProduct,
    platform: Platform?,
    updateCartQuantity: (lineId: String, quantity: Int, attributes: List<Attribute>) -> Unit,
    openProduct: (CartProduct) -> Unit,
    updateVariant: (ProductVariant.SelectedOption, lineId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is kept, and 8dp horizontal and 4dp vertical padding is chained after
    // it, so the caller's modifiers apply outside that spacing.
    CartItem(
        item = product,
        platform = platform,
        onClick = { openProduct(product) },
        updateCartQuantity = updateCartQuantity,
        updateVariant = { updateVariant(it, product.lineId) },
        modifier = modifier.padding(horizontal = 8.dp, vertical = 4.dp)
    )
}
