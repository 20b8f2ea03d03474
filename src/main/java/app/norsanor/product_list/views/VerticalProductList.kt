/*
 * Shows a paged product list as a two-column lazy grid with a footer row. VerticalProductList
 * first checks the paging refresh state to show a full-size loader or an empty placeholder, then
 * composes the grid in every case. Each cell looks up the product's wishlist and cart status by
 * product id and passes them to ProductCard. A final full-width item holds ListFooterContent,
 * which shows either the loaded item count or a spinner while the next page loads.
 */
package app.norsanor.product_list.views

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import app.norsanor.common.components.CircularProgress
import app.norsanor.common.components.PlaceholderView
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform

import androidx.compose.foundation.layout.PaddingValues

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun VerticalProductList(
    products: LazyPagingItems<Product>,
    platform: Platform?,
    snackBarHostState: SnackbarHostState,
    wishlistProducts: List<Wishlist>,
    cartProducts: List<CartProduct>,
    screenName: String,
    openProduct: (String) -> Unit,
    toggleWishList: (Boolean, Product) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The loader and placeholder branches do not return early, so the grid below is composed after
    // either of them as well.
    if (products.loadState.refresh == LoadState.Loading)
        CircularProgress(
            Modifier.fillMaxSize(),
            stringResource(R.string.loading_products)
        )
    else if (products.itemCount == 0) {
        // Reached only when refresh is not Loading and paging holds zero items; its title and
        // description are literal strings, not resources.
        PlaceholderView(
            title = "No products found",
            description = "Please add products to the collection",
            modifier = Modifier.fillMaxSize(),
        )
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier
            .testTag("ProductList"),
        state = rememberLazyGridState(),
        contentPadding = PaddingValues(8.dp)
    ) {
        // Indexing LazyPagingItems tells paging which position is on screen. A null result means
        // that item is not loaded yet, and such a cell renders nothing.
        items(products.itemCount) { index ->
            if (products.loadState.refresh == LoadState.Loading) return@items
            val product = products[index] ?: return@items
            // Both lookups scan their whole list for every cell. Wishlist status is true if any
            // entry matches, and the cart entry is the first match or null.
            val wishlisted = wishlistProducts.any { it.productId == product.id }
            val cartProduct = cartProducts.find { it.productId == product.id }
            ProductCard(
                product = product,
                platform = platform,
                screenName = screenName,
                listId = "listId",
                index = index,
                isFavourite = wishlisted,
                snackBarHostState = snackBarHostState,
                openProductDetail = openProduct,
                toggleWishlist = toggleWishList,
                modifier = Modifier
                    .padding(8.dp)
                    .semantics {
                        // Tags follow the index, so the fourth cell gets ProductListItem3; turning
                        // off testTagsAsResourceId keeps these tags from being exposed as resource
                        // ids.
                        testTag = "ProductListItem$index"
                        testTagsAsResourceId = false
                    },
                cartProduct = cartProduct
            )
        }
        // Spanning both columns puts the footer on its own row below the last products.
        item(span = { GridItemSpan(2) }) {
            ListFooterContent(products)
        }
    }
}

@Composable
fun ListFooterContent(
    products: LazyPagingItems<Product>,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // With 40 items loaded and nothing loading, the count string is formatted with 40. During
        // an append only the spinner shows, and during a refresh alone the footer stays empty.
        if (products.loadState.refresh != LoadState.Loading && products.loadState.append != LoadState.Loading) {
            if (products.itemCount != 0) {
                val text = stringResource(R.string.no_of_items, products.itemCount)
                Text(
                    text = text,
                    modifier = Modifier
                        .alpha(0.5f)
                        .padding(top = 8.dp, bottom = 8.dp),
                    style = TextStyle(
                        fontStyle = FontStyle.Italic
                    )
                )
            }
        } else if (products.loadState.append == LoadState.Loading) {
            CircularProgressIndicator()
        }
    }
}
