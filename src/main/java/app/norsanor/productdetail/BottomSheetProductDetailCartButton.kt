/*
 * Renders the product page's bottom action button for the selected variant, reading the selection,
 * loading and subscription flags from the UI state. It hands AddToCartButton two callbacks, one
 * adding that variant to the cart and one subscribing to notifications for the product and
 * variant.
 */
package app.norsanor.productdetail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.productdetail.components.AddToCartButton

/** The add-to-cart (or notify-me) button under the product page, for the chosen variant. */
@Composable
internal fun ProductDetailBottomBar(
    uiState: ProductDetailUiState,
    addToCart: (ProductVariant) -> Unit,
    subscribeToProductNotifications: (Product, ProductVariant) -> Unit,
) {
    val selectedVariant = uiState.selectedVariant
    // With no variant chosen nothing is emitted, so the bar stays empty.
    if (selectedVariant == null)
        return
    val isLoading = uiState.isLoading
    val isSubscribed = uiState.isSubscribed
    val modifier = Modifier.padding(all = 16.dp).fillMaxWidth().height(55.dp)
    AddToCartButton(selectedVariant, modifier, { addToCart(selectedVariant) }, {
        // Product is read when the callback runs; if still null, the tap does nothing.
        val product = uiState.product
        if (product == null)
            return@AddToCartButton
        subscribeToProductNotifications(product, selectedVariant)
    }, isSubscribed, isLoading)
}
