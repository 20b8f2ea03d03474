package app.norsanor.product_list.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.storelabcore.Platform

/**
 * A horizontally scrolling list of products displayed as product cards.
 *
 * Each product is displayed within a `ProductCard` together with its wishlist
 * state and its matching cart item, if any.
 *
 * @param products The list of Shopify [Product] objects to display.
 * @param platform The platform passed on to each product card.
 * @param wishlistProducts The list of wishlisted products for comparison.
 * @param cartProducts The list of current cart items used to determine cart state for each product.
 * @param screenName Screen name passed on to each product card.
 * @param listId List ID passed on to each product card.
 * @param snackBarHostState Snackbar state passed on to each product card.
 * @param openProductDetail Callback passed on to each product card.
 * @param toggleWishlist Callback to toggle the wishlist status of a product.
 * @param modifier Optional modifier for the composable container.
 */
@Composable
fun HorizontalProductList(
    products: List<Product>,
    platform: Platform?,
    wishlistProducts: List<Wishlist>,
    cartProducts: List<CartProduct>,
    screenName: String,
    listId: String,
    snackBarHostState: SnackbarHostState,
    openProductDetail: (String) -> Unit,
    toggleWishlist: (isFavorite: Boolean, product: Product) -> Unit,
    modifier: Modifier = Modifier
) {
    // Card width follows the current screen width in dp. On a 360 dp screen each card is 144 dp,
    // so 8 + 144 + 8 + 144 + 8 = 312 dp, and 48 dp of a third card shows.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Position is the 0-based index in products and is handed to each card. With no key given,
        // items are identified by index, so reordering products rebinds cards by position.
        itemsIndexed(products) { index, product ->
            val wishlisted = wishlistProducts.any { it.productId == product.id }
            // Only the first cart entry with this productId is passed on, and it is null when the
            // product is not in the cart. Wishlist state is only a yes/no match.
            val cartProduct = cartProducts.firstOrNull { it.productId == product.id }
            // Each card takes 40% of the screen width
            ProductCard(
                modifier = Modifier.width((screenWidth * 0.4).dp),
                product = product,
                platform = platform,
                screenName = screenName,
                listId = listId,
                index = index,
                isFavourite = wishlisted,
                snackBarHostState = snackBarHostState,
                openProductDetail = openProductDetail,
                toggleWishlist = toggleWishlist,
                cartProduct = cartProduct
            )
        }
    }
}
