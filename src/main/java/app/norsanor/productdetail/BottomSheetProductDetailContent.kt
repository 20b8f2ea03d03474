package app.norsanor.productdetail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.productdetail.subscriptions.SubscriptionState
import app.norsanor.storelabcore.Platform

/**
 * This is the column content of the product detail sheet. It wraps ProductDetailBottomContent and
 * applies the outer padding.
 */
internal class BottomSheetProductDetailContent(
    private val paddingValues: PaddingValues,
    private val snackbarHostState: SnackbarHostState,
    private val uiState: ProductDetailUiState,
    private val contentScrollState: LazyListState,
    private val platform: Platform,
    private val cartProducts: List<CartProduct>,
    private val openProductDetail: (String) -> Unit,
    private val updateVariant: (String, String) -> Unit,
    private val subscriptionStateChanged: (SubscriptionState) -> Unit,
    private val toggleWishlist: (Boolean, Product) -> Unit,
    private val showProductReviews: (String, String) -> Unit,
    private val onInfoScreenClick: (ProductPage.ProductDetail) -> Unit,
) : Function3<ColumnScope, Composer, Int, Unit> {
    override operator fun invoke(columnScope: ColumnScope, composer: Composer, changedFlags: Int) {
        // Recompose unless nothing relevant changed and skipping is allowed
        if ((changedFlags and 81) != 16 || !composer.skipping) {
            // The padding values are applied only here, through the modifier given to the bottom
            // content.
            val modifier = Modifier.padding(paddingValues)
            ProductDetailBottomContent(snackbarHostState, uiState, contentScrollState, platform, cartProducts, openProductDetail, updateVariant,
                subscriptionStateChanged, toggleWishlist, showProductReviews, onInfoScreenClick, modifier, composer, 36928, 0, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
