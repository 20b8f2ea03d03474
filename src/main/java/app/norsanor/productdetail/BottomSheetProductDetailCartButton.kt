package app.norsanor.productdetail

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.productdetail.components.AddToCartButton

internal class BottomSheetProductDetailCartButton(
    private val uiState: ProductDetailUiState,
    private val addToCart: (ProductVariant?) -> Unit,
    private val subscribeToProductNotifications: (Product, ProductVariant?) -> Unit,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        // Skip when nothing relevant changed since the last composition
        if ((changedFlags and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val selectedVariant = uiState.selectedVariant
            // When no variant is selected, no button is drawn at all.
            if (selectedVariant == null)
                return
            val isLoading = uiState.isLoading
            val isSubscribed = uiState.subscribed
            val modifier = Modifier.padding(all = 16.dp).fillMaxWidth().height(55.dp)
            AddToCartButton(selectedVariant, modifier, { addToCart(uiState.selectedVariant) }, {
                val product = uiState.product
                // Subscribing needs a product, so a click while the product is null does nothing.
                if (product == null)
                    return@AddToCartButton
                subscribeToProductNotifications(product, uiState.selectedVariant)
            }, isSubscribed, isLoading, composer, 56, 0)
        }
    }
}
