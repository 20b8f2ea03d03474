/*
 * Shows one featured collection on the home page as a header row above a horizontal product list.
 * FeaturedCollectionList reads products, wishlist entries, cart items and platform from a Hilt
 * view model and starts one fetch of the collection. It then passes those plain values and
 * callbacks to FeaturedCollectionContent, which holds no view model and so renders from its
 * arguments alone. FeaturedCollectionContent picks a spinner, an empty placeholder or the product
 * list, and FeaturedCollectionHeader adds an optional view-all link that opens the whole
 * collection.
 */
package app.norsanor.homepage.featured_collection

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.common.components.CircularProgress
import app.norsanor.common.components.PlaceholderView
import app.norsanor.common.mapper.accentColour
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.norsanor.homepage.FeaturedCollection
import app.norsanor.homepage.components.CollectionNavigation
import app.norsanor.product_list.views.HorizontalProductList
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform

/**
 * The view model is keyed by featuredCollection.id, so several featured collections shown under
 * the same owner each get their own instance and their own product state instead of sharing one.
 */
@Composable
fun FeaturedCollectionList(
    snackBarHostState: SnackbarHostState,
    featuredCollection: FeaturedCollection,
    openCollections: (CollectionNavigation) -> Unit,
    openProduct: (String) -> Unit,
    modifier: Modifier = Modifier,
    model: FeaturedCollectionViewModel = hiltViewModel(key = featuredCollection.id),
) {
    val products = model.products.collectAsStateWithLifecycle()
    val wishlistProducts = model.wishlistProducts.collectAsStateWithLifecycle()
    val cartItems = model.cartProducts.collectAsStateWithLifecycle()
    val platform = model.norsaNorCore.platform.collectAsStateWithLifecycle()
    // Runs when the composable enters composition and again for another view model, collection or
    // products per row, such as a different featuredCollection passed to the same call site.
    LaunchedEffect(model, featuredCollection.collection.id, featuredCollection.productsPerRow) {
        model.getCollectionById(
            featuredCollection.collection.id,
            featuredCollection.productsPerRow,
        )
    }
    FeaturedCollectionContent(
        snackBarHostState,
        products.value,
        platform.value,
        wishlistProducts.value,
        cartItems.value,
        featuredCollection,
        {
            // The navigation title falls back to the collection's own title when no heading is
            // set. For example, a null heading with a collection titled "Sale" opens the
            // collection as "Sale".
            openCollections(
                CollectionNavigation(
                    featuredCollection.collection.id,
                    featuredCollection.heading ?: featuredCollection.collection.title,
                ),
            )
        },
        openProduct,
        { addToWishList, product ->
            model.toggleWishList(addToWishList, product)
        },
        modifier,
    )
}

@Composable
fun FeaturedCollectionContent(
    snackBarHostState: SnackbarHostState,
    products: List<Product>?,
    platform: Platform?,
    wishlistProducts: List<Wishlist>,
    cartProducts: List<CartProduct>,
    featuredCollection: FeaturedCollection,
    openCollections: () -> Unit,
    openProduct: (String) -> Unit,
    toggleWishlist: (Boolean, Product) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(top = 8.dp, bottom = 8.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        FeaturedCollectionHeader(featuredCollection, openCollections)
        // The null test must come first: null means the products are not loaded yet and shows the
        // spinner. That check also smart-casts products to a non-null list for the isEmpty and
        // else branches. A loaded empty list shows the placeholder.
        when {
            products == null ->
                CircularProgress(
                    modifier = Modifier.fillMaxSize(),
                )
            products.isEmpty() ->
                PlaceholderView(
                    title = stringResource(R.string.no_products_found),
                    description = stringResource(R.string.collection_not_available),
                    modifier = Modifier.fillMaxSize(),
                )
            else ->
                HorizontalProductList(
                    products,
                    platform,
                    wishlistProducts,
                    cartProducts,
                    "HOME",
                    "FEATURED_COLLECTION",
                    snackBarHostState,
                    openProduct,
                    toggleWishlist,
                )
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FeaturedCollectionHeader(
    featuredCollection: FeaturedCollection,
    openCollections: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val design = LocalNorsaNorDesign.current
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // A null heading renders as empty text rather than falling back to the collection title as
        // the navigation does. The weight of 1f lets the heading take all the width the link
        // leaves over, so the link stays at the end of the row.
        Text(
            text = featuredCollection.heading ?: "",
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleLarge,
            color = NorsaNorTheme.colors.titleTextColour,
        )
        // viewAll is an integer flag, and the link appears only when it equals exactly 1. Any
        // other value, such as 0 or 2, hides the link.
        if (featuredCollection.viewAll == 1) {
            // The test tag is built by joining two string resources, so it changes if either
            // resource changes.
            val testTagDescription =
                stringResource(R.string.test_tags_home_page_collection_list_underscore) +
                    stringResource(R.string.test_tags_view_all)
            Text(
                text = stringResource(R.string.view_all),
                modifier =
                    Modifier
                        .clickable(
                            onClick = { openCollections() },
                        ).padding(8.dp)
                        .semantics {
                            // Setting this to false stops the test tag from being exposed as a
                            // view resource id, so it is only visible through Compose semantics.
                            testTagsAsResourceId = false
                            testTag = testTagDescription
                        },
                style = MaterialTheme.typography.labelLarge,
                fontWeight = FontWeight.Bold,
                color = Color(design.colours.palette.accentColour()),
                textAlign = TextAlign.Right,
            )
        }
    }
}
