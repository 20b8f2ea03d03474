/*
 * Shows product recommendations based on recently viewed items by connecting a Hilt-provided
 * ProductRecommendationsViewModel to the shared ProductRecommendationsContent. The view-model
 * flows are collected as lifecycle-aware state. A one-time effect requests the data, and wishlist
 * toggles from the content go back to the view model.
 */
package app.norsanor.homepage.product_recommendations

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ProductRecommendationsByRecentlyViewed(snackBarHostState: SnackbarHostState, title: String?, 
											openProduct: (String) -> Unit, modifier: Modifier = Modifier, viewModel: ProductRecommendationsViewModel = hiltViewModel(),
										) { 
	val uiState = viewModel.state.collectAsStateWithLifecycle()
	val wishlistState = viewModel.wishlistProducts.collectAsStateWithLifecycle()
	val cartState = viewModel.cartProducts.collectAsStateWithLifecycle()
	val platformState = viewModel.norsaNorCore.platform.collectAsStateWithLifecycle()
	// The key is Unit, so the load runs once when this composable enters composition and not on
	// every recomposition.
	LaunchedEffect(key1 = Unit) {
		viewModel.loadRecommendedProductsByRecentlyViewed()
	}
	// Recomposition reads each collected value here, so any update to the recommendations,
	// wishlist, cart or platform redraws the content.
	ProductRecommendationsContent(snackBarHostState, title, platformState.value,
			uiState.value.recommendedProductsByRecentlyViewed, wishlistState.value, cartState.value,
			openProduct, { wishlisted, product ->
				viewModel.toggleWishList(wishlisted, product = product)
			}, modifier)
}
