/*
 * The destinations that the tabs share for browsing: collections and their filters, searches,
 * shop sections, products with their gallery, information, page and reviews screens, and blog
 * articles. Each builder registers its leaves under the tab's root, so they stay in that tab.
 * Values too large or too rich for a route (a shop section, a product's pictures, an information
 * text) are put on the current entry's savedStateHandle and read from the previous entry by the
 * screen that is opened, which remembers them.
 */
package app.norsanor.snacksquadltd.presentation.navigation

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navDeepLink
import app.norsanor.domain.model.norsanor.CollectionItem
import app.norsanor.domain.util.fromBase64
import app.norsanor.domain.util.toBase64
import app.norsanor.homepage.blogs.ArticleDetails
import app.norsanor.homepage.blogs.Articles
import app.norsanor.homepage.blogs.BlogsViewModel
import app.norsanor.productdetail.BottomSheetProductDetail
import app.norsanor.productdetail.components.ProductInfo
import app.norsanor.productdetail.components.ProductMediaGallery
import app.norsanor.productdetail.page.PageScreen
import app.norsanor.productdetail.reviews.ReviewsScreen
import app.norsanor.resources.R
import app.norsanor.shop.SubCollectionsScreen
import app.norsanor.snacksquadltd.presentation.collection.CollectionScreen
import app.norsanor.snacksquadltd.presentation.collection.filters.FiltersScreen

/** The filters of a collection or of a search; both arguments come Base64-encoded. */
data object Filters : LeafScreen("filters?collectionId={collectionId}&searchQuery={searchQuery}") {
    fun createRoute(root: Screen, collectionId: String? = null, searchQuery: String? = null): String =
        "${root.route}/filters?collectionId=${collectionId.orEmpty()}&searchQuery=${searchQuery.orEmpty()}"
}

/** A product's pictures full screen; they come on the previous entry's savedStateHandle. */
data object ProductGallery : LeafScreen("gallery")

/** A product's description, metafield or web link; it comes on the previous entry's savedStateHandle. */
data object ProductInformation : LeafScreen("information")

/** A store page, with the title of its row on the product page. */
data object ProductPageScreen : LeafScreen("page/{title}/{handle}") {
    fun createRoute(root: Screen, title: String, handle: String): String = "${root.route}/page/$title/$handle"
}

/** A product's reviews, by SKU (or variant id) and product id. */
data object ProductReviews : LeafScreen("reviews/{sku}/{productId}") {
    fun createRoute(root: Screen, sku: String, productId: String): String = "${root.route}/reviews/$sku/$productId"
}

private const val SUB_SHOP = "subShop"
private const val MEDIA = "media"
private const val MEDIA_INDEX = "mediaIndex"
private const val INFO_TITLE = "infoTitle"
private const val INFO_HTML = "infoHtml"
private const val INFO_URL = "infoUrl"
private const val INFO_WEB_VIEW = "infoWebView"

/** A collection, at its route or at the link <scheme>://open/collection/<Base64 id>, and its filters. */
fun NavGraphBuilder.addShowCollections(context: Context, navController: NavController, root: Screen) {
    composable(
        LeafScreen.ShowCollection.createRoute(root),
        "ShowCollection()",
        deepLinks = listOf(
            navDeepLink { uriPattern = context.getString(R.string.client_deeplink_scheme) + "://open/collection/{collectionId}" }
        )
    ) { entry ->
        val collectionId = entry.arguments?.getString("collectionId")
        CollectionScreen(
            navigateUp = { navController.navigateUp() },
            openProduct = { navController.navigate(LeafScreen.ShowProduct.createRoute(root, toBase64(it))) },
            filterClick = { navController.navigate(Filters.createRoute(root, collectionId = collectionId)) },
            collectionName = entry.arguments?.getString("collectionName")?.fromBase64()
        )
    }
    composable(Filters.createRoute(root), "Filters()") {
        FiltersScreen(navigateUp = { navController.navigateUp() })
    }
}

/** The products found for a search; its title is the query. */
fun NavGraphBuilder.addSearch(navController: NavController, root: Screen) {
    composable(LeafScreen.Search.createRoute(root), "Search()") { entry ->
        val searchQuery = entry.arguments?.getString("searchQuery")
        CollectionScreen(
            navigateUp = { navController.navigateUp() },
            openProduct = { navController.navigate(LeafScreen.ShowProduct.createRoute(root, toBase64(it))) },
            filterClick = { navController.navigate(Filters.createRoute(root, searchQuery = searchQuery)) },
            collectionName = searchQuery?.fromBase64()
        )
    }
}

/** The sub-collections of the shop section put on the previous entry as "subShop". */
fun NavGraphBuilder.addSubShop(navController: NavController, root: Screen) {
    composable(LeafScreen.SubCollections.createRoute(root), "SubCollections()") {
        val section = remember { navController.previousBackStackEntry?.savedStateHandle?.get<CollectionItem>(SUB_SHOP) }
        SubCollectionsScreen(
            collection = section,
            navigateUp = { navController.navigateUp() },
            openSubCollectionScreen = { collectionItem ->
                navController.currentBackStackEntry?.savedStateHandle?.set(SUB_SHOP, collectionItem)
                navController.navigate(LeafScreen.SubCollections.createRoute(root))
            },
            openCollection = { id, title ->
                navController.navigate(LeafScreen.ShowCollection.createRoute(root, toBase64(id), toBase64(title)))
            }
        )
    }
}

/** A product, at its route or at the link <scheme>://open/product/<Base64 id>, with the screens it opens. */
fun NavGraphBuilder.addProductDetails(context: Context, navController: NavController, root: Screen) {
    composable(
        LeafScreen.ShowProduct.createRoute(root),
        "ShowProduct()",
        deepLinks = listOf(
            navDeepLink { uriPattern = context.getString(R.string.client_deeplink_scheme) + "://open/product/{productId}" }
        )
    ) {
        BottomSheetProductDetail(
            navigateUp = { navController.navigateUp() },
            openSlider = { medias, startIndex ->
                navController.currentBackStackEntry?.savedStateHandle?.apply {
                    set(MEDIA, ArrayList(medias.map { it.previewUrl ?: it.url }))
                    set(MEDIA_INDEX, startIndex)
                }
                navController.navigate(ProductGallery.createRoute(root))
            },
            openProductDetail = { navController.navigate(LeafScreen.ShowProduct.createRoute(root, toBase64(it))) },
            openInfoScreen = { title, html, url, webView ->
                navController.currentBackStackEntry?.savedStateHandle?.apply {
                    set(INFO_TITLE, title)
                    set(INFO_HTML, html)
                    set(INFO_URL, url)
                    set(INFO_WEB_VIEW, webView)
                }
                navController.navigate(ProductInformation.createRoute(root))
            },
            openPageScreen = { title, handle ->
                navController.navigate(ProductPageScreen.createRoute(root, toBase64(title), toBase64(handle)))
            },
            showProductReviews = { sku, productId ->
                navController.navigate(ProductReviews.createRoute(root, toBase64(sku), toBase64(productId)))
            }
        )
    }
    composable(ProductGallery.createRoute(root), "ProductGallery()") {
        val handle = remember { navController.previousBackStackEntry?.savedStateHandle }
        ProductMediaGallery(
            imageUrls = remember { handle?.get<ArrayList<String>>(MEDIA).orEmpty() },
            startIndex = remember { handle?.get<Int>(MEDIA_INDEX) ?: 0 },
            navigateUp = { navController.navigateUp() }
        )
    }
    composable(ProductInformation.createRoute(root), "ProductInformation()") {
        val handle = remember { navController.previousBackStackEntry?.savedStateHandle }
        ProductInfo(
            title = remember { handle?.get<String>(INFO_TITLE).orEmpty() },
            navigateUp = { navController.navigateUp() },
            htmlContent = remember { handle?.get<String>(INFO_HTML) },
            url = remember { handle?.get<String>(INFO_URL) },
            openWebView = remember { handle?.get<Boolean>(INFO_WEB_VIEW) }
        )
    }
    composable(ProductPageScreen.createRoute(root), "ProductPage()") { entry ->
        PageScreen(
            title = entry.arguments?.getString("title")?.fromBase64().orEmpty(),
            navigateUp = { navController.navigateUp() }
        )
    }
    composable(ProductReviews.createRoute(root), "ProductReviews()") {
        ReviewsScreen(navigateUp = { navController.navigateUp() })
    }
}

/** A blog's articles, headed by the blog's title once it has loaded. */
fun NavGraphBuilder.addArticles(navController: NavController, root: Screen) {
    composable(LeafScreen.ArticlesScreen.createRoute(root), "Articles()") {
        val model: BlogsViewModel = hiltViewModel()
        val state by model.state.collectAsStateWithLifecycle()
        Articles(
            navigateUp = { navController.navigateUp() },
            openArticle = { navController.navigate(LeafScreen.ArticleDetailsScreen.createRoute(root, articleId = toBase64(it))) },
            heading = state.blog?.title,
            model = model
        )
    }
}

fun NavGraphBuilder.addArticle(navController: NavController, root: Screen) {
    composable(LeafScreen.ArticleDetailsScreen.createRoute(root), "ArticleDetails()") {
        ArticleDetails(navigateUp = { navController.navigateUp() })
    }
}
