/*
 * Renders the storefront homepage from a Homepage model. HomepageCells chooses between the cell
 * list and an empty-state placeholder. HomepageContent lays out the visible cells in one lazy
 * column and sends each cell, by its concrete type, to a matching composable. Navigation callbacks
 * and the snackbar host pass down unchanged, so the caller owns navigation and messages. One
 * LazyListState is shared by the column and the image-with-text cells.
 */
package app.norsanor.homepage

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import app.norsanor.common.components.PlaceholderView
import app.norsanor.domain.model.norsanor.homepage.BlogPosts
import app.norsanor.domain.model.norsanor.homepage.CollectionGrid
import app.norsanor.domain.model.norsanor.homepage.CollectionList
import app.norsanor.domain.model.norsanor.homepage.FeaturedCollection
import app.norsanor.domain.model.norsanor.homepage.Homepage
import app.norsanor.domain.model.norsanor.homepage.ImageWithText
import app.norsanor.domain.model.norsanor.homepage.ProductRecommendations
import app.norsanor.domain.model.norsanor.homepage.RichText
import app.norsanor.domain.model.norsanor.homepage.Slideshow
import app.norsanor.domain.model.norsanor.homepage.Video
import app.norsanor.homepage.blogs.Blogs
import app.norsanor.homepage.components.HorizontalCollectionList
import app.norsanor.homepage.components.ImageWithTextOverlay
import app.norsanor.homepage.components.RichTextItem
import app.norsanor.homepage.components.VideoPlayer
import app.norsanor.homepage.components.CollectionNavigation
import app.norsanor.homepage.featured_collection.FeaturedCollectionList
import app.norsanor.homepage.product_recommendations.ProductRecommendationsList
import app.norsanor.resources.R

/**
 * The emptiness check uses the unfiltered cell list. A homepage whose cells are all hidden still
 * goes to HomepageContent and shows an empty column, not the placeholder.
 */
@Composable
fun HomepageCells(
    snackBarHostState: SnackbarHostState,
    homepage: Homepage,
    listState: LazyListState,
    openCollections: (CollectionNavigation) -> Unit,
    openProduct: (productID: String) -> Unit,
    openArticle: (articleId: String) -> Unit,
    seeAllArticles: (blogId: String) -> Unit,
    modifier: Modifier = Modifier
) {
    if (homepage.cells.isNotEmpty()) {
        HomepageContent(
            snackBarHostState = snackBarHostState,
            openCollections = openCollections,
            openProduct = openProduct,
            openArticle = openArticle,
            seeAllArticles = seeAllArticles,
            homepage = homepage,
            listState = listState,
            modifier = modifier
        )
    } else {
        // The placeholder gets a fresh Modifier.fillMaxSize() instead of the caller's modifier, so
        // any modifier passed in is not applied in the empty state.
        PlaceholderView(
            title = stringResource(R.string.home_page_is_empty),
            description = stringResource(R.string.start_customising_web_app),
            modifier = Modifier.fillMaxSize()
        )
    }
}

@Composable
fun HomepageContent(
    snackBarHostState: SnackbarHostState,
    openCollections: (CollectionNavigation) -> Unit,
    openProduct: (productID: String) -> Unit,
    openArticle: (articleId: String) -> Unit,
    seeAllArticles: (blogId: String) -> Unit,
    homepage: Homepage,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // Only cells marked visible are shown
    val cells = homepage.cells.filter { it.isVisible }
    // The caller's modifier is applied here, and fillMaxSize is chained after it.
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        // The tag comes from a string resource, so UI tests find the list by that resource's text.
        // Because listState is hoisted, the caller keeps the scroll position across
        // recompositions.
        LazyColumn(
            modifier = Modifier.testTag(stringResource(R.string.test_tags_home_page_list)),
            state = listState) {
            // No item key is given, so items are identified by their position in the filtered
            // list. A cell whose type matches no branch emits nothing for its item.
            itemsIndexed(
                cells
            ) { index, cell ->
                when (cell) {
                    is CollectionGrid -> {
                        // This is written with its full name because the domain model
                        // CollectionGrid is imported under the same simple name.
                        app.norsanor.homepage.components.CollectionGrid(
                            cell = cell,
                            openCollections = openCollections,
                            testTag = stringResource(R.string.test_tags_home_page_collection_grid_product_underscore),
                        )
                    }

                    is CollectionList -> {
                        // The singular openCollection parameter receives the same openCollections
                        // callback that the grid receives.
                        HorizontalCollectionList(
                            cell = cell,
                            openCollection = openCollections,
                            testTag = stringResource(R.string.test_tags_home_page_featured_collection_list_product_underscore),
                        )
                    }

                    is RichText -> {
                        // Rich text gets only the cell and no callbacks, so it has no navigation
                        // from here.
                        RichTextItem(cell)
                    }

                    is app.norsanor.domain.model.norsanor.homepage.ImageWithText -> {
                        // This is the only cell given its own index and the shared listState,
                        // along with both the collection and product callbacks.
                        ImageWithTextOverlay(
                            index = index,
                            cell = cell,
                            listState = listState,
                            openCollections = openCollections,
                            openProduct = openProduct
                        )
                    }

                    is Video -> {
                        // The video cell is handed over alone, with no callbacks or snackbar host.
                        VideoPlayer(cell)
                    }

                    is app.norsanor.domain.model.norsanor.homepage.FeaturedCollection -> {
                        // The featured collection gets the snackbar host as well as navigation, so
                        // it can show messages through the screen's shared host.
                        FeaturedCollectionList(
                            snackBarHostState = snackBarHostState,
                            featuredCollection = cell,
                            openCollections = openCollections,
                            openProduct = openProduct
                        )
                    }

                    is ProductRecommendations -> {
                        // Recommendations share the snackbar host and open products, but they get
                        // no collection callback.
                        ProductRecommendationsList(
                            snackBarHostState = snackBarHostState,
                            productRecommendations = cell,
                            openProduct = openProduct,
                        )
                    }
                    is Slideshow -> {
                        // This is written with its full name because the domain model Slideshow is
                        // imported under the same simple name.
                        app.norsanor.homepage.components.Slideshow(cell)
                    }

                    is BlogPosts -> {
                        // Blog posts are the only cells wired to the article and see-all-articles
                        // callbacks.
                        Blogs(
                            cell = cell,
                            openArticle = openArticle,
                            seeAllArticles = seeAllArticles,
                        )
                    }
                }
            }
        }
    }
}
