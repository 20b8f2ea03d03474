/*
 * Shows recommendations based on the wishlist, using the same view-model flows and the same
 * content as the recently-viewed variant. Only the load call and the recommendedProductsByWishlist
 * field differ.
 */
package app.norsanor.homepage.product_recommendations

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ProductRecommendationsByWishlist(snackBarHostState: SnackbarHostState, title: String?, 
									openProduct: (String) -> Unit, modifier: Modifier = Modifier, viewModel: ProductRecommendationsViewModel = hiltViewModel(),
								) { 
	val uiState = viewModel.state.collectAsStateWithLifecycle()
	val wishlistState = viewModel.wishlistProducts.collectAsStateWithLifecycle()
	val cartState = viewModel.cartProducts.collectAsStateWithLifecycle()
	val platformState = viewModel.norsaNorCore.platform.collectAsStateWithLifecycle()
	// The constant key keeps recompositions from the collected flows from starting the load again.
	// It runs again only after the composable leaves composition and comes back.
	LaunchedEffect(key1 = Unit) {
		viewModel.loadRecommendedProductsByWishlist()
	}
	// The lambda passes the content's wishlisted flag and product to toggleWishList.
	ProductRecommendationsContent(snackBarHostState, title, platformState.value,
			uiState.value.recommendedProductsByWishlist, wishlistState.value, cartState.value,
			openProduct, { wishlisted, product ->
				viewModel.toggleWishList(wishlisted, product = product)
			}, modifier)
}
