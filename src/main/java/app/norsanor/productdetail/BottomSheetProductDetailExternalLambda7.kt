package app.norsanor.productdetail

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.productdetail.subscriptions.SubscriptionState
import app.norsanor.storelabcore.Platform

/**
 * Holds the arguments of bottomSheetProductDetailBody7. The set differs from the other holders: it
 * has no scroll state, and it adds back, dismiss, add-to-cart, notification and size-guide
 * callbacks. uiState comes first here.
 */
internal class BottomSheetProductDetailExternalLambda7(
    private val uiState: ProductDetailUiState,
    private val platform: Platform,
    private val cartProducts: List<CartProduct>,
    private val snackbarHostState: SnackbarHostState,
    private val onBack: () -> Unit,
    private val onDismiss: () -> Unit,
    private val addToCart: (ProductVariant?) -> Unit,
    private val subscriptionStateChanged: (SubscriptionState) -> Unit,
    private val openProductDetail: (String) -> Unit,
    private val toggleWishlist: (Boolean, Product) -> Unit,
    private val onInfoScreenClick: (ProductPage.ProductDetail) -> Unit,
    private val subscribeToProductNotifications: (Product, ProductVariant?) -> Unit,
    private val updateVariant: (String, String) -> Unit,
    private val showProductReviews: (String, String) -> Unit,
    private val onSizeGuideClick: (Product) -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
    private val default: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changedFlags: Int) {
        // The argument order must match the body's parameter list, because several of these
        // callbacks share the same function type.
        bottomSheetProductDetailBody7(uiState, platform, cartProducts, snackbarHostState, onBack, onDismiss, addToCart, subscriptionStateChanged,
            openProductDetail, toggleWishlist, onInfoScreenClick, subscribeToProductNotifications, updateVariant, showProductReviews, onSizeGuideClick,
            modifier, changed, changed1, default, composer, changedFlags)
    }
}
