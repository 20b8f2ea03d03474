/*
 * Shows one product's detail screen. The entry composable collects the view model's UI state, cart
 * and platform flows, shows a spinner until the product has an id, and then passes everything to a
 * stateless overload, with view-model methods as callbacks. That overload draws media and actions
 * behind a bottom sheet that peeks at a third of the screen height. Inside the sheet is a lazy
 * list of variants, subscriptions, info rows and collection rows, and an outer Scaffold adds the
 * bottom bar and snackbars. A single LazyListState is shared by the sheet list and several
 * effects, which tie sheet movement, option errors and the header's scrolled flag together.
 */
package app.norsanor.productdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.utils.shareURL
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Media
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.productdetail.components.InfoRow
import app.norsanor.productdetail.components.ProductDetailActions
import app.norsanor.productdetail.components.ProductMediaSlider
import app.norsanor.productdetail.components.ProductVariants
import app.norsanor.productdetail.infiniteoptions.infiniteOptionsUI
import app.norsanor.productdetail.subscriptions.SubscriptionState
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform
import app.norsanor.storelabcore.variantOptions.model.VariantOption
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Stateful entry point. It reads flows from the injected view model and maps navigation and
 * info-page choices onto the given callbacks. It then delegates rendering to the stateless
 * overload below, so that overload can be composed without a view model.
 */
@Composable
fun BottomSheetProductDetail(
    navigateUp: () -> Unit,
    openSlider: (List<Media>, Int) -> Unit,
    openProductDetail: (String) -> Unit,
    openInfoScreen: (String?, String?, String?, Boolean?) -> Unit,
    openPageScreen: (String, String) -> Unit,
    showProductReviews: (String, String) -> Unit, // ID , productID
    model: ProductDetailViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val cartProducts by model.cartProducts.collectAsStateWithLifecycle()
    val platform by model.norsaNorCore.platform.collectAsStateWithLifecycle()
    // Nullable on purpose: it is null when the platform, its feature flags or the flag entry is
    // missing, and it is passed unchanged as the Boolean? argument of openInfoScreen.
    val showNewInfoScreen = platform?.featureFlags?.productPageWebView?.isEnabled
    val product = uiState.product

    // Keyed on the selected variant's id, so the subscription check runs on first composition and
    // again each time another variant is selected.
    LaunchedEffect(uiState.selectedVariant?.id) {
        model.checkProductSubscription(uiState.selectedVariant?.id.toString())
    }

    val snackBarHostState = remember { SnackbarHostState() }
    val message = uiState.message
    if (message != null) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so clearMessage runs
        // only afterwards. If a different message object arrives first, this effect is cancelled
        // and restarted with the new key, and the earlier message's clearMessage call never runs.
        LaunchedEffect(message) {
            snackBarHostState.showSnackbar(message.message)
            model.clearMessage(message.id)
        }
    }

    // The placeholder covers both a missing product and a product without an id. Only once an id
    // is present is the full layout built.
    if (product?.id == null) {
        ProductLoadingPlaceholder()
    } else {
        // The share lambda logs the share before opening the system share flow for the product's
        // online store URL. Slider taps add the product's media list to the index coming from the
        // content.
        BottomSheetProductDetail(
            uiState = uiState,
            platform = platform,
            cartProducts = cartProducts,
            snackBarHostState = snackBarHostState,
            navigateUp = navigateUp,
            shareTapped = {
                model.logProductShare(product.id)
                shareURL(context, product.onlineStoreUrl)
            },
            openSlider = { startIndex -> openSlider(product.medias, startIndex) },
            openProductDetail = openProductDetail,
            addToCart = model::addItemToCart,
            updateVariant = model::updateVariant,
            subscriptionStateChanged = model::subscriptionStateChanged,
            toggleWishlist = model::toggleWishList,
            showProductReviews = showProductReviews,
            subscribeToProductNotifications = model::subscribeToProduct,
            onInfoScreenClick = {
                when (it) {
                    is ProductPage.Description -> {
                        // A description page opens the info screen with the product title and HTML
                        // body and no link.
                        openInfoScreen(
                            product.title,
                            product.descriptionHtml,
                            null,
                            showNewInfoScreen
                        )
                    }

                    is ProductPage.MetaField -> {
                        // Meta field keys are lowercased before the lookup, so a key of "Care"
                        // reads the entry stored under "care". If no entry matches, the tap does
                        // nothing.
                        product.metaFields[it.key.lowercase()]?.let { metaField ->
                            openInfoScreen(
                                it.title,
                                metaField,
                                null,
                                showNewInfoScreen
                            )
                        }
                    }

                    is ProductPage.Page -> openPageScreen(it.title, it.handle)
                    is ProductPage.Url -> openInfoScreen(it.title, null, it.link, showNewInfoScreen)
                }
            },
        )
    }
}

/**
 * Stateless layout. It owns the sheet scaffold state, the list scroll state and the hasScrolled
 * flag, and coordinates them through effects. All data and actions arrive as parameters.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetProductDetail(
    uiState: ProductDetailUiState,
    platform: Platform?,
    cartProducts: List<CartProduct>,
    snackBarHostState: SnackbarHostState,
    navigateUp: () -> Unit,
    shareTapped: () -> Unit,
    openSlider: (Int) -> Unit,
    openProductDetail: (String) -> Unit,
    addToCart: (ProductVariant) -> Unit,
    updateVariant: (key: String, value: String) -> Unit,
    subscriptionStateChanged: (SubscriptionState) -> Unit,
    toggleWishlist: (Boolean, Product) -> Unit,
    showProductReviews: (String, String) -> Unit,
    subscribeToProductNotifications: (Product, ProductVariant) -> Unit,
    onInfoScreenClick: (ProductPage.ProductDetail) -> Unit,
    modifier: Modifier = Modifier,
) {
    val scaffoldState = rememberBottomSheetScaffoldState()
    val configuration = LocalConfiguration.current
    val screenHeightDp = configuration.screenHeightDp
    // Integer division, then conversion to dp: a 900 dp tall screen peeks at 300.dp, and an 800 dp
    // screen at 266.dp. The remember call has no key, so the value is fixed at first composition.
    val peekHeight = remember { (screenHeightDp / 3).dp }

    // The same list state is handed to the sheet's LazyColumn and used by the effects below, so
    // they scroll the list the user sees.
    val scrollState = rememberLazyListState()

    // Expand the sheet and scroll to the option that has an error
    val infiniteOptionsError by uiState.infiniteOptionsState.error.collectAsStateWithLifecycle()
    LaunchedEffect(infiniteOptionsError) {
        // The sheet is expanded before scrolling; expand suspends until the sheet settles, so the
        // target row is scrolled to inside the opened sheet. A null index leaves both sheet and
        // list as they are.
        infiniteOptionsError.scrollToIndex?.let { index ->
            scaffoldState.bottomSheetState.expand()
            scrollState.animateScrollToItem(index)
        }
    }

    // Passed to the sheet header so it can react to whether the list has left its top.
    var hasScrolled by remember { mutableStateOf(false) }

    LaunchedEffect(scrollState) {
        // The condition is true as soon as the first item is partly scrolled off, for example
        // index 0 with offset 5. distinctUntilChanged keeps only the flips, so hasScrolled is
        // written on true/false changes and not on every scrolled pixel.
        snapshotFlow {
            scrollState.firstVisibleItemIndex > 0 || scrollState.firstVisibleItemScrollOffset > 0
        }
            .distinctUntilChanged()
            .collect { isScrolled ->
                hasScrolled = isScrolled
            }
    }

    // Read during composition, so each change of sheet value restarts the effect below with the
    // new value.
    val sheetValue = scaffoldState.bottomSheetState.currentValue

    LaunchedEffect(sheetValue) {
        when (sheetValue) {
            SheetValue.Expanded -> {}
            // When the sheet returns to its peek position, the list is scrolled back to its first
            // item, so the partially shown sheet always starts at the top.
            SheetValue.PartiallyExpanded -> {
                scrollState.animateScrollToItem(0)
            }

            // A hidden sheet is immediately shown again, so this screen does not stay with the
            // sheet hidden.
            SheetValue.Hidden -> {
                scaffoldState.bottomSheetState.show()
            }
        }
    }

    // The outer Scaffold supplies the bottom bar and the snackbar host. Its padding values are
    // applied to the sheet's list so the list is inset by the space the Scaffold reserves.
    Scaffold(
        bottomBar = {
            Surface(color = Color.White.copy(alpha = 0.9f)) {
                // The bottom bar gets the add-to-cart and notification-subscription callbacks and
                // sits on a 90% opaque white surface.
                ProductDetailBottomBar(uiState, addToCart, subscribeToProductNotifications)
            }
        },
        snackbarHost = { SnackbarHost(hostState = snackBarHostState) },
    ) { paddingValues ->
        BottomSheetScaffold(
            sheetContent = {
                ProductDetailBottomContent(
                    snackBarHostState,
                    uiState,
                    scrollState,
                    platform,
                    cartProducts,
                    openProductDetail,
                    updateVariant,
                    subscriptionStateChanged,
                    toggleWishlist,
                    showProductReviews,
                    onInfoScreenClick,
                    modifier = Modifier.padding(paddingValues)
                )
            },
            modifier = modifier,
            scaffoldState = scaffoldState,
            sheetPeekHeight = peekHeight,
            sheetShape = BottomSheetDefaults.HiddenShape,
            sheetContainerColor = Color.White,
            sheetShadowElevation = 12.dp,
            sheetDragHandle = {
                ProductDetailSheetHeader(uiState, platform, toggleWishlist, hasScrolled)
            }
        ) {
            // Body drawn behind the sheet. It receives the scaffold state so the media slider can
            // work with the sheet's position.
            ProductDetailTopContent(
                navigateUp,
                uiState,
                scaffoldState,
                openSlider,
                shareTapped = shareTapped
            )
        }
    }
}

/**
 * Draws nothing until the product is present. Media and action buttons are stacked in a Box
 * anchored at the top start, with the actions drawn over the slider.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductDetailTopContent(
    navigateUp: () -> Unit,
    state: ProductDetailUiState,
    scaffoldState: BottomSheetScaffoldState,
    openSlider: (Int) -> Unit,
    shareTapped: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        state.product?.let { product ->
            ProductMediaSlider(product, state.selectedVariant, scaffoldState, openSlider)
            // The share button is hidden when the product has an empty online store URL, since
            // there would be nothing to share.
            ProductDetailActions(
                navigateUp,
                shareTapped,
                hideShareButton = product.onlineStoreUrl.isEmpty()
            )
        }
    }
}

/**
 * Sheet list, built only when a product exists. Item order is: standard variant options, infinite
 * options, subscriptions (only when selling plan groups exist), the info block, then collection
 * rows. Error scroll indexes refer to positions in this order.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductDetailBottomContent(
    snackBarHostState: SnackbarHostState,
    state: ProductDetailUiState,
    scrollState: LazyListState,
    platform: Platform?,
    cartProducts: List<CartProduct>,
    openProductDetail: (String) -> Unit,
    updateVariant: (key: String, value: String) -> Unit,
    subscriptionStateChanged: (SubscriptionState) -> Unit,
    toggleWishlist: (Boolean, Product) -> Unit,
    showProductReviews: (String, String) -> Unit,
    onInfoScreenClick: (ProductPage.ProductDetail) -> Unit,
    modifier: Modifier = Modifier
) {
    state.product?.let { product ->
        val infiniteOptions by state.infiniteOptionsState.options.collectAsState()

        LazyColumn(
            state = scrollState,
            modifier = modifier
        ) {

            productVariantSection(product, state, infiniteOptions, updateVariant)

            if (state.sellingPlanGroups.isNotEmpty()) {
                item { ProductDetailSubscriptions(state, subscriptionStateChanged) }
            }

            item { ProductDetailInfo(product, state, showProductReviews, onInfoScreenClick) }

            // Only models with visible equal to 1 get a row. The index passed on is the model's
            // position in the full list, so for models [hidden, visible] the single row gets index
            // 1.
            state.productPage?.collectionModels?.forEachIndexed { index, model ->
                if (model.visible == 1) {
                    item {
                        ProductCollectionRow(
                            product, state,
                            snackBarHostState,
                            index,
                            platform,
                            cartProducts,
                            toggleWishlist,
                            model,
                            openProductDetail
                        )
                    }
                }
            }
        }
    }
}

/**
 * Adds one item for the standard option picker, which marks options from the selected variant and
 * reports picks through updateVariant. It then adds whatever items infiniteOptionsUI creates from
 * the collected options.
 */
fun LazyListScope.productVariantSection(
    product: Product,
    state: ProductDetailUiState,
    options: List<VariantOption>,
    updateVariant: (key: String, value: String) -> Unit,
) {
    item {
        ProductVariants(
            options = product.options,
            selectedOptions = state.selectedVariant?.selectedOptions,
            onOptionSelected = updateVariant,
        )
    }

    infiniteOptionsUI(state.infiniteOptionsState, options)

}

/**
 * Info block framed by two thick, faint dividers. It has an optional reviews row followed by one
 * row per product detail page of the given page.
 */
@Composable
fun ProductMetaSection(
    product: Product,
    page: ProductPage?,
    showReviews: Boolean,
    showProductReviews: (String, String) -> Unit,
    onInfoScreenClick: (ProductPage.ProductDetail) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {

        HorizontalDivider(
            thickness = 6.dp,
            color = Color.LightGray.copy(alpha = 0.2f),
        )

        if (showReviews) {
            // The reviews row always uses the first variant. It passes that variant's SKU when the
            // SKU is non-empty and otherwise the variant id, together with the product id. A
            // product with no variants makes the tap do nothing.
            InfoRow(
                label = stringResource(id = R.string.product_reviews),
                onItemClick = {
                    val variant = product.variants.firstOrNull()
                    variant?.let {
                        if (it.sku.isNullOrEmpty().not()) {
                            showProductReviews.invoke(it.sku ?: "", product.id)
                        } else {
                            showProductReviews.invoke(it.id, product.id)
                        }
                    }
                },
            )
        }

        // Each detail page becomes a row that hands the page back to onInfoScreenClick. Url pages
        // are marked as web links.
        page?.productDetails?.forEach {
            InfoRow(
                label = it.title,
                onItemClick = {
                    onInfoScreenClick(it)
                },
                isWebLink = it is ProductPage.Url
            )
        }

        HorizontalDivider(
            thickness = 6.dp,
            color = Color.LightGray.copy(alpha = 0.2f),
        )
    }
}

/**
 * Full-size centered spinner, shown by the entry composable while the product or its id is still
 * missing.
 */
@Composable
fun ProductLoadingPlaceholder(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
    }
}
