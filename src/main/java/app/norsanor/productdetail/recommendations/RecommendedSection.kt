/*
 * Lays out a titled, horizontally scrolling list of product cards for the product page. It passes
 * every argument straight to HorizontalProductList along with a fixed screen name and list id. The
 * platform, wishlist and cart contents and the snackbar host are only forwarded, and this function
 * reads none of them. Card taps and wishlist toggles come back out through openProductDetail and
 * toggleWishlist unchanged.
 */
package app.norsanor.productdetail.recommendations

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.product_list.views.HorizontalProductList
import app.norsanor.storelabcore.Platform

/** A titled row of product cards on the product page. */
@Composable
fun RecommendedSection(
    title: String,
    products: List<Product>,
    platform: Platform?,
    wishlistProducts: List<Wishlist>,
    cartProducts: List<CartProduct>,
    snackBarHostState: SnackbarHostState,
    openProductDetail: (String) -> Unit,
    toggleWishlist: (Boolean, Product) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.padding(vertical = 8.dp)) {
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = NorsaNorTheme.colors.titleTextColour,
            style = MaterialTheme.typography.titleLarge
        )
        // Every recommended row built here passes the same constant screenName and listId pair,
        // whatever its title.
        HorizontalProductList(
            products = products,
            platform = platform,
            wishlistProducts = wishlistProducts,
            cartProducts = cartProducts,
            screenName = "PRODUCT_DETAIL",
            listId = "RECOMMENDED_PRODUCTS",
            snackBarHostState = snackBarHostState,
            openProductDetail = openProductDetail,
            toggleWishlist = toggleWishlist
        )
    }
}
