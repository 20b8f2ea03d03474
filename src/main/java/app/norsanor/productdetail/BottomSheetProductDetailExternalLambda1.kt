package app.norsanor.productdetail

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
 * Holds every argument of bottomSheetProductDetailBody1 so the body can be called again later with
 * exactly the same values. The changed, changed1 and default flags are stored as given and never
 * altered here.
 */
internal class BottomSheetProductDetailExternalLambda1(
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
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The flags stored at construction and the changedFlags given at call time both go to the
     * body.
     */
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        bottomSheetProductDetailBody1(snackbarHostState, uiState, contentScrollState, platform, cartProducts, openProductDetail, updateVariant,
            subscriptionStateChanged, toggleWishlist, showProductReviews, onInfoScreenClick, modifier, changed, changed1, default, composer,
            changedFlags)
    }
}
