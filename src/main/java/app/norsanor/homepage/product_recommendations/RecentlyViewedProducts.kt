/*
 * Renders the recently viewed products by collecting the view model's state, wishlist, cart and
 * platform flows with lifecycle awareness, starting a load once, and handing the current values to
 * the shared recommendations content. The list shown comes from the state's recentlyViewedProducts
 * field.
 */
package app.norsanor.homepage.product_recommendations

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun RecentlyViewedProducts(
    snackBarHostState: SnackbarHostState,
    title: String?,
    openProduct: (String) -> Unit,
    modifier: Modifier = Modifier,
    model: ProductRecommendationsViewModel = hiltViewModel(),
) {
    val uiState = model.state.collectAsStateWithLifecycle()
    val wishlist = model.wishlistProducts.collectAsStateWithLifecycle()
    val cart = model.cartProducts.collectAsStateWithLifecycle()
    val platform = model.norsaNorCore.platform.collectAsStateWithLifecycle()

    // Keyed on Unit, so the load runs when this composable enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.loadRecentlyViewedProducts()
    }

    ProductRecommendationsContent(
        snackBarHostState = snackBarHostState,
        heading = title,
        platform = platform.value,
        products = uiState.value.recentlyViewedProducts,
        wishlistProducts = wishlist.value,
        cartProducts = cart.value,
        openProduct = openProduct,
        toggleWishlist = { add, product ->
            model.toggleWishList(add, product)
        },
        modifier = modifier
    )
}
