/*
 * Shows one product collection as a paged, vertically scrolling product list under a top bar with
 * the collection title, a sort menu and an optional filter button. All data comes from
 * CollectionViewModel flows, collected so they stop when the screen's lifecycle is not active.
 * Wishlist toggles and sort changes go back to the view model, while navigation and filter clicks
 * go to the caller's callbacks.
 */
package app.norsanor.snacksquadltd.presentation.collection

import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import app.norsanor.product_list.views.VerticalProductList
import app.norsanor.snacksquadltd.presentation.collection.components.SortMenuPopup
import app.norsanor.snacksquadltd.presentation.components.NavigateBackWithActionsAppBar

@Composable
fun CollectionScreen(
    navigateUp: () -> Unit,
    openProduct: (product: String) -> Unit,
    filterClick: () -> Unit,
    collectionName: String? = null,
    modifier: Modifier = Modifier,
    viewModel: CollectionViewModel = hiltViewModel(),
) {

    // The loaded collection is used here only as the title fallback when collectionName is null.
    val collection by viewModel.collection.collectAsStateWithLifecycle()

    val products = viewModel.productsList.collectAsLazyPagingItems()
    val wishListProduct by viewModel.wishlistProducts.collectAsStateWithLifecycle()
    val cartProduct by viewModel.cartProducts.collectAsStateWithLifecycle()
    val sortOption by viewModel.sort.collectAsStateWithLifecycle()
    val platform by viewModel.norsaNorCore.platform.collectAsStateWithLifecycle()

    // remember keeps one host across recompositions, and the Scaffold and the product list share
    // it, so messages from the list appear in this screen's snackbar.
    val snackBarHostState = remember { SnackbarHostState() }

    // The title is collectionName if given, else the loaded collection's title, else an empty
    // string; for example, with no name and the collection still null, the bar is blank until the
    // collection emits.
    Scaffold(
        modifier = modifier,

        topBar = {
            NavigateBackWithActionsAppBar(collectionName ?: collection?.title ?: "", navigateUp) {
                // The sort menu shows the current sortOption, and each choice calls setSort.
                SortMenuPopup(viewModel::setSort, Modifier.align(Alignment.CenterVertically), sortOption, CollectionScreenIcons.sortIcon)
                // The filter button is added only when the view model allows filters, and its
                // click goes to the caller's filterClick.
                if (viewModel.showFilters)
                    IconButton(onClick = filterClick, content = CollectionScreenIcons.filterIcon)
            }
        },

        snackbarHost = { SnackbarHost(snackBarHostState) },

    ) { padding ->

        VerticalProductList(
            products = products,
            platform = platform,
            snackBarHostState = snackBarHostState,
            wishlistProducts = wishListProduct,
            cartProducts = cartProduct,
            screenName = "PRODUCT_COLLECTION",
            openProduct = openProduct,
            toggleWishList = viewModel::toggleWishList,
            modifier = Modifier.padding(padding),
        )
    }
}
