/*
 * Shows the shopping cart screen with Jetpack Compose, collecting the cart, loading flag,
 * messages, checkout mode and platform settings as lifecycle-aware state from a Hilt-provided
 * CartViewModel. CartScreen runs the side effects: checkout preloading, snackbars, the loading
 * dialog and the checkout sheet colors. It also shows a bottom summary bar whose tap chooses
 * between the Shopify checkout sheet, a native checkout callback and a web checkout launched for a
 * result. CartContent chooses between the item list and an empty-cart placeholder. CartItemsView
 * turns each line into a swipeable row, and every user action goes back to the view model as a
 * callback.
 */
package app.norsanor.cart

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.*
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.cart.components.CartSummaryView
import app.norsanor.common.components.ConfirmAlertDialog
import app.norsanor.common.components.PlaceholderView
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.common.utils.intentForUrl
import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform

import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.state.StateDialog
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.State
import com.maxkeppeler.sheets.state.models.StateConfig
import com.shopify.checkoutsheetkit.Color
import com.shopify.checkoutsheetkit.ColorScheme
import com.shopify.checkoutsheetkit.Colors
import com.shopify.checkoutsheetkit.ShopifyCheckoutSheetKit

import me.saket.swipe.SwipeAction
import me.saket.swipe.SwipeableActionsBox

/**
 * Entry composable for the cart; openProduct receives a product id and onCheckOutClick is used
 * only for the native checkout path.
 */
@Composable
fun CartScreen(
    openProduct: (String) -> Unit,
    onCheckOutClick: () -> Unit,
    modifier: Modifier = Modifier,
    model: CartViewModel = hiltViewModel()
) {
    val cart by model.cart.collectAsStateWithLifecycle()
    val isLoading by model.isLoading.collectAsStateWithLifecycle()
    val message by model.message.collectAsStateWithLifecycle()
    // Requires the composition's context to be a ComponentActivity; with any other context this
    // cast throws.
    val activity = LocalContext.current as ComponentActivity
    val platform by model.norsaNorCore.platform.collectAsStateWithLifecycle()
    val checkoutState by model.checkoutState.collectAsStateWithLifecycle()

    // Keyed on cart, so preloading runs again whenever the cart value changes, and a null cart or
    // null checkoutUrl skips it.
    LaunchedEffect(cart) {
        cart?.checkoutUrl?.let {
            ShopifyCheckoutSheetKit.preload(it, activity)
        }
    }

    // Snackbar
    val snackBarHostState = remember { SnackbarHostState() }
    // showSnackbar suspends until the snackbar is dismissed or times out, so clearMessage runs
    // only after it is gone. If a new message arrives first, this effect restarts and the old
    // message's clearMessage call is cancelled.
    LaunchedEffect(message) {
        message?.let {
            snackBarHostState.showSnackbar(it.message)
            model.clearMessage(it.id)
        }
    }

    // Loading view
    val sheetState = rememberUseCaseState()
    // The dialog below is always composed; only this effect decides whether it is visible, by
    // following isLoading.
    LaunchedEffect(isLoading) {
        if (isLoading) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }
    StateDialog(
        state = sheetState,
        config = StateConfig(
            state = State.Loading(
                labelText = stringResource(R.string.please_wait),
                indicator = ProgressIndicator.Linear()
            )
        )
    )

    // Custom Tab checkout
    val customTabsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // When checkout is closed, refresh cart
        if (result.resultCode != Activity.RESULT_OK) {
            // Any result other than RESULT_OK reloads the cart, so a RESULT_OK return skips the
            // refresh.
            model.fetchCart()
        }
    }

    // Configure Shopify checkout color scheme
    val backgroundColor = NorsaNorTheme.colors.navigationBackground.toArgb()
    // Theme colors are read during composition, but the effect below is keyed on Unit. It
    // configures the kit once per entry into composition, so later theme changes are not applied.
    val navigationTitleColor = NorsaNorTheme.colors.navigationTitleText.toArgb()
    val accentColor = NorsaNorTheme.colors.accentColor.toArgb()
    LaunchedEffect(Unit) {
        // The background color fills two of the four Colors slots, followed by the title and
        // accent colors.
        ShopifyCheckoutSheetKit.configure { configuration ->
            configuration.colorScheme = ColorScheme.Web(
                colors = Colors(
                    Color.SRGB(backgroundColor),
                    Color.SRGB(backgroundColor),
                    Color.SRGB(navigationTitleColor),
                    Color.SRGB(accentColor)
                )
            )
        }
    }

    // Scaffold
    Scaffold(
        modifier = modifier,
        bottomBar = {
            if (cart?.total != null && cart?.total!!.isGreaterThanZero()) {
                // The summary bar and its checkout button appear only when the total exists and is
                // above zero; an empty or zero-total cart shows no bottom bar.
                CartSummaryView(
                    totalText = cart?.total!!.getCurrencyAmount(),
                    platform = platform
                ) {
                    // Handle checkout
                    if (platform?.featureFlags?.checkoutSheetKit == true) {
                        // The feature flag wins over checkoutState. A null platform, null flags or
                        // a false flag all fall through to the when below.
                        model.presentCheckout(activity)
                    } else {
                        // Used as a statement over the two CheckOutState values, so the bar picks
                        // native or web checkout by the view model's current state.
                        when(checkoutState) {
                            CartViewModel.CheckOutState.NATIVE -> {
                                onCheckOutClick.invoke()
                            }
                            CartViewModel.CheckOutState.WEB -> {
                                // With no checkoutUrl, a web-mode checkout tap does nothing.
                                cart?.checkoutUrl?.let {
                                    customTabsLauncher.launch(it.intentForUrl())
                                }
                            }
                        }
                    }
                }
            }
        },
            snackbarHost = {
                SnackbarHost(snackBarHostState)
            }) { contentPadding ->
            CartContent(
                cart = cart,
                isLoading = isLoading,
                model = model,
                onProductSelected = { product ->
                    model.logProductSelected(
                        cart?.products?.indexOf(
                            product
                        ) ?: 0, product
                    )
                    openProduct.invoke(product.productId)
                },
                modifier = Modifier.padding(contentPadding)
            )
    }
}

/**
 * The opt-in is needed for testTagsAsResourceId in the placeholder's semantics.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun CartContent(
    cart: Cart?,
    isLoading: Boolean,
    model: CartViewModel,
    onProductSelected: (CartProduct) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Collects platform separately from CartScreen so that CartItemsView receives it without an
    // extra parameter.
    val platform by model.norsaNorCore.platform.collectAsStateWithLifecycle()

    // The list is also shown while loading, even when there are no products yet. The placeholder
    // therefore appears only for a loaded cart that is null or empty. For example, an empty cart
    // with isLoading true renders an empty LazyColumn.
    if (!cart?.products.isNullOrEmpty() || isLoading) {
        CartItemsView(
            products = cart?.products ?: emptyList(),
            platform = platform,
            openProduct = { onProductSelected.invoke(it) },
            onDeleteItem = { model.deleteProduct(it) },
            onFavoriteItem = { model.moveToWishlist(it) },
            updateCartQuantity = { lineId, newQuantity, attributes ->
                model.updateQuantity(lineId, newQuantity, attributes)
            },
            updateVariant = { selectedOption, lineId ->
                model.updateVariant(selectedOption, lineId)
            },
            modifier = modifier
        )
    } else {
        // Resolved here because stringResource is composable and cannot be called inside the
        // semantics lambda.
        val cartTestTag = stringResource(R.string.test_tags_cart_placeholder_empty_cta_button)
        PlaceholderView(
            title = stringResource(R.string.your_cart_is_empty),
            description = stringResource(R.string.it_is_time_to_get_shopping),
            modifier = Modifier.fillMaxSize().semantics {
                testTag = cartTestTag
                // Keeps the tag from being exposed as a view resource id.
                testTagsAsResourceId = false
            }
        )
    }
}

/**
 * Renders one swipeable row per cart line. Each row has its own delete-confirmation state, and
 * quantity, variant and open-product actions are passed through unchanged to CartItemContent.
 */
@Composable
private fun CartItemsView(
    products: List<CartProduct>,
    platform: Platform?,
    openProduct: (CartProduct) -> Unit,
    onDeleteItem: (String) -> Unit,
    onFavoriteItem: (CartProduct) -> Unit,
    updateCartQuantity: (
        lineId: String,
        newQuantity: Int,
        attributes: List<Attribute>
    ) -> Unit,
    updateVariant: (ProductVariant.SelectedOption, String) -> Unit,
    modifier: Modifier = Modifier
){
    LazyColumn(modifier = modifier) {
        // Items are added without a key, so each row's remembered alert flag follows its position
        // in the list.
        items(products) { product ->
            var shouldShowAlert by remember { mutableStateOf(false) }
            // A start swipe moves the product to the wishlist at once, without asking for
            // confirmation.
            val wishlistAction = SwipeAction(
                onSwipe = {
                    onFavoriteItem.invoke(product)
                },
                background = ComposeColor.Blue,
                icon = rememberVectorPainter(Icons.Filled.Favorite),
            )
            // An end swipe only raises the alert. The line is removed by its lineId only after
            // the user confirms.
            val deleteAction = SwipeAction(
                onSwipe = {
                    shouldShowAlert = true
                },
                background = ComposeColor.Red,
                icon = rememberVectorPainter(Icons.Filled.Delete),
            )
            // Start actions hold the wishlist swipe and end actions hold the delete swipe.
            SwipeableActionsBox(
                modifier = Modifier.fillMaxWidth(),
                startActions = listOf(wishlistAction),
                endActions = listOf(deleteAction)
            ) {
                // Quantity changes pass the line id, the new quantity and the line's attributes
                // straight through to CartViewModel.updateQuantity.
                CartItemContent(
                    product = product,
                    platform = platform,
                    updateCartQuantity = updateCartQuantity,
                    openProduct = openProduct,
                    updateVariant = updateVariant
                )
            }
            // Confirm removal of product from cart
            ConfirmAlertDialog(
                showDialog = shouldShowAlert,
                onDismiss = { shouldShowAlert = false },
                onConfirm = {
                    onDeleteItem.invoke(product.lineId)
                    shouldShowAlert = false
                },
                confirmButtonText = stringResource(id = R.string.yes),
                dismissButtonText = stringResource(id = R.string.cancel),
                title = stringResource(id = R.string.are_you_sure),
                message = stringResource(id = R.string.remove_product_product_title, product.productTitle)
            )
        }
    }
}
