/*
 * Renders one homepage product-recommendation section. ProductRecommendationsList reads the
 * section's productsType and hands off to one of four section composables, passing each the same
 * snackbar host, product-opening callback and modifier, with the section heading as the title.
 * ProductRecommendationsContent draws a heading and a horizontal product row from lists the caller
 * supplies, and it draws nothing inside its padded column when the product list is empty.
 */
package app.norsanor.homepage.product_recommendations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.norsanor.homepage.ProductRecommendations
import app.norsanor.product_list.views.HorizontalProductList
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform

/**
 * Each branch below receives identical arguments, so adding a new productsType value means adding
 * another branch that forwards the same four parameters.
 */
@Composable
fun ProductRecommendationsList(
    snackBarHostState: SnackbarHostState,
    productRecommendations: ProductRecommendations,
    openProduct: (productId: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The heading may be null, and it is passed through to the chosen composable unchanged.
    when (productRecommendations.productsType) {
        ProductRecommendations.ProductsType.RECOMMENDED_BY_PAST_ORDERS -> {
            ProductRecommendationsByOrder(
                snackBarHostState = snackBarHostState,
                title = productRecommendations.heading,
                openProduct = openProduct,
                modifier = modifier,
            )
        }
        ProductRecommendations.ProductsType.RECOMMENDED_BY_WISHLIST -> {
            ProductRecommendationsByWishlist(
                snackBarHostState = snackBarHostState,
                title = productRecommendations.heading,
                openProduct = openProduct,
                modifier = modifier,
            )
        }
        ProductRecommendations.ProductsType.RECENTLY_VIEWED -> {
            RecentlyViewedProducts(
                snackBarHostState = snackBarHostState,
                title = productRecommendations.heading,
                openProduct = openProduct,
                modifier = modifier,
            )
        }
        ProductRecommendations.ProductsType.RECOMMENDED_BY_RECENTLY_VIEWED -> {
            ProductRecommendationsByRecentlyViewed(
                snackBarHostState = snackBarHostState,
                title = productRecommendations.heading,
                openProduct = openProduct,
                modifier = modifier,
            )
        }
    }
}

/**
 * All of the data is supplied by the caller, so this composable only lays it out and forwards the
 * openProduct and toggleWishlist callbacks to the product list.
 */
@Composable
fun ProductRecommendationsContent(
    snackBarHostState: SnackbarHostState,
    heading: String?,
    platform: Platform?,
    products: List<Product>,
    wishlistProducts: List<Wishlist>,
    cartProducts: List<CartProduct>,
    openProduct: (productId: String) -> Unit,
    toggleWishlist: (Boolean, Product) -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier is applied first, then 8dp of padding, so any size or placement the
    // caller sets still wraps the padded area.
    Column(
        modifier = modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // When products is empty, the column is still composed with its padding, but the heading
        // and the list are skipped.
        if(products.isNotEmpty()) {
            // A null heading falls back to the recommended_products string resource.
            Text(
                text = heading ?: stringResource(R.string.recommended_products),
                modifier = Modifier.padding(8.dp),
                color = NorsaNorTheme.colors.titleTextColour,
                style = MaterialTheme.typography.titleLarge,
            )
            // The screenName "HOME" and listId "RECOMMENDED_PRODUCTS" are fixed strings, so every
            // recommendation section drawn by this composable passes the same two identifiers to
            // the list.
            HorizontalProductList(
                products = products,
                platform = platform,
                wishlistProducts = wishlistProducts,
                cartProducts = cartProducts,
                screenName = "HOME",
                listId = "RECOMMENDED_PRODUCTS",
                snackBarHostState = snackBarHostState,
                openProductDetail = openProduct,
                toggleWishlist = toggleWishlist,
            )
        }
    }
}
