/*
 * Shows a product-page section of products drawn either from a featured collection or from
 * recommendations for the current product. On first composition it asks the view model to fetch,
 * choosing the call by the type of the collection model. It then renders the list the view model
 * publishes, and hides the section while that list is empty.
 */
package app.norsanor.productdetail.recommendations

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform

/**
 * The view model is keyed by the key parameter, so several sections on one page each get their own
 * instance and product list.
 */
@Composable
fun RecommendedProductsUI(
    snackBarHostState: SnackbarHostState,
    key: Int,
    productId: String,
    platform: Platform?,
    wishlistProducts: List<Wishlist>,
    cartProducts: List<CartProduct>,
    toggleWishlist: (Boolean, Product) -> Unit,
    collectionModel: ProductPage.CollectionModel,
    openProductDetail: (String) -> Unit,
    model: RecommendedProductsViewModel = hiltViewModel(key = key.toString())
) {
    val products = model.products.collectAsStateWithLifecycle()
    // The Unit key means the fetch runs once when the composable enters composition; later changes
    // to productId or collectionModel do not refetch.
    LaunchedEffect(Unit) {
        when (collectionModel) {
            is ProductPage.FeaturedCollection -> model.fetchProductsByCollection(
                collectionId = collectionModel.collection.id,
                productsPerRow = collectionModel.numberOfProducts
            )

            is ProductPage.Recommendations -> model.fetchProductsByRecommendation(productId, collectionModel.intent)
        }
    }

    // An empty list hides the whole section, both before the first result arrives and when a fetch
    // yields nothing.
    if (products.value.isNotEmpty()) {
        // A null heading falls back to the localized default title.
        RecommendedSection(
            title = collectionModel.heading ?: stringResource(R.string.try_one_of_these_instead),
            products = products.value,
            platform = platform,
            wishlistProducts = wishlistProducts,
            cartProducts = cartProducts,
            snackBarHostState = snackBarHostState,
            openProductDetail = openProductDetail,
            toggleWishlist = toggleWishlist
        )
    }
}
