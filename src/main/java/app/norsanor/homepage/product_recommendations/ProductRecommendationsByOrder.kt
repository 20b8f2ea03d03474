/*
 * Shows order-based product recommendations: it collects the ViewModel's state, wishlist, cart and
 * platform flows with lifecycle awareness, starts the load once and passes the current values to
 * ProductRecommendationsContent.
 */
package app.norsanor.homepage.product_recommendations

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ProductRecommendationsByOrder(
    snackBarHostState: SnackbarHostState,
    title: String?,
    openProduct: (String) -> Unit,
    modifier: Modifier = Modifier,
    model: ProductRecommendationsViewModel = hiltViewModel(),
)  {

    val uiState = model.state.collectAsStateWithLifecycle()
    val wishlistProducts = model.wishlistProducts.collectAsStateWithLifecycle()
    val cartProducts = model.cartProducts.collectAsStateWithLifecycle()
    val platform = model.norsaNorCore.platform.collectAsStateWithLifecycle()

    // The Unit key runs the load once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.loadRecommendedProductsByOrder()
    }

    // Wishlist toggles are forwarded to the ViewModel, which owns the wishlist state.
    ProductRecommendationsContent(
        snackBarHostState,
        title,
        platform.value,
        uiState.value.recommendedProductsByOrder,
        wishlistProducts.value,
        cartProducts.value,
        openProduct,
        { isWishList, product ->  model.toggleWishList(isWishList, product)},
        modifier
    )
}
