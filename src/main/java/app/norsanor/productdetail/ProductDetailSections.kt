/*
 * Builds the parts of the product detail screen that live in its bottom sheet: the header with
 * grip, title, rating and price; the purchase plan picker; the information rows; and a
 * recommendations row. Each reads the shared ProductDetailUiState and reports user choices through
 * callbacks instead of changing state itself. ProductDetailInfo also asks the
 * ProductDetailViewModel, taken from Hilt by default, which of the page's detail rows to keep for
 * this product's tags.
 */
package app.norsanor.productdetail

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.norsanor.common.components.RatingBar
import app.norsanor.common.components.RatingBarConfig
import app.norsanor.common.components.RatingBarStyle
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.productdetail.components.ProductDetailPriceRow
import app.norsanor.productdetail.recommendations.RecommendedProductsUI
import app.norsanor.productdetail.subscriptions.SubscriptionState
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform

/**
 * The top of the sheet, its drag handle: a grip, the product's title and rating, and the price with
 * the wishlist heart. It casts a shadow once the sheet's list has scrolled under it.
 */
@Composable
internal fun ProductDetailSheetHeader(
    uiState: ProductDetailUiState,
    platform: Platform?,
    toggleWishlist: (Boolean, Product) -> Unit,
    hasScrolled: Boolean,
) {
    // Without a product the header draws nothing, not even the grip.
    val product = uiState.product ?: return
    // The shadow animates between 0 and 4 dp whenever hasScrolled flips, instead of jumping.
    val elevation by animateDpAsState(if (hasScrolled) 4.dp else 0.dp, label = stringResource(R.string.elevationAnimation))
    Surface(color = Color.White, shadowElevation = elevation) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
            // The grip is a 32 by 4 dp light grey bar. Its 2 dp corner radius is half its height,
            // so the ends are fully round; it is centred above the title.
            Box(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .size(width = 32.dp, height = 4.dp)
                    .background(Color.LightGray, RoundedCornerShape(2.dp))
                    .align(Alignment.CenterHorizontally)
            )
            Text(
                text = product.title,
                modifier = Modifier.padding(horizontal = 16.dp),
                color = NorsaNorTheme.colors.titleTextColour,
                style = MaterialTheme.typography.titleLarge
            )
            // The rating bar appears only when the product has a review.
            product.review?.let {
                RatingBar(
                    value = it.rating,
                    votes = it.numberOfRatings,
                    config = RatingBarConfig().style(RatingBarStyle.HighLighted),
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
            // The price row waits for a chosen variant. Its wishlist toggle passes the new flag,
            // along with this product, to the caller.
            uiState.selectedVariant?.let { variant ->
                ProductDetailPriceRow(
                    variant = variant,
                    isWishlisted = uiState.isInWishlist,
                    platform = platform,
                    toggleWishlist = { toggleWishlist(it, product) }
                )
            }
        }
    }
}

/** One-time purchase or a selling plan of the groups offering the chosen variant; the one-time choice is left out when the product needs a plan. */
@Composable
internal fun ProductDetailSubscriptions(
    state: ProductDetailUiState,
    subscriptionStateChanged: (SubscriptionState) -> Unit,
) {
    Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) {
        // The one-time row is hidden only when requiresSellingPlan is exactly true; a null product
        // or a null flag keeps it.
        if (state.product?.requiresSellingPlan != true) {
            // This row is checked when the state is OneTimePayment, which is the default in
            // ProductDetailUiState, so it starts out checked.
            PlanRow(stringResource(R.string.one_time_payment), state.subscriptionState == SubscriptionState.OneTimePayment) {
                subscriptionStateChanged(SubscriptionState.OneTimePayment)
            }
        }
        // index is the group's position in sellingPlanGroups. It is stored in the chosen
        // SubscriptionGroup together with the plan's id and name.
        state.sellingPlanGroups.forEachIndexed { index, group ->
            Text(group.name, modifier = Modifier.padding(top = 8.dp), style = MaterialTheme.typography.titleSmall)
            group.sellingPlans.forEach { plan ->
                val selected = (state.subscriptionState as? SubscriptionState.SubscriptionGroup)?.sellingPlanId == plan.id
                PlanRow(plan.name, selected) {
                    subscriptionStateChanged(SubscriptionState.SubscriptionGroup(index, plan.id, plan.name))
                }
            }
        }
    }
}

/**
 * The whole row is selectable, and the radio button shares its onClick, so tapping the label or
 * the button reports the same choice.
 */
@Composable
private fun PlanRow(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().selectable(selected = selected, onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Text(label)
    }
}

/**
 * The product's information rows: its reviews when the client has a reviews provider, then the
 * rows of the client's product page that are visible for this product.
 */
@Composable
internal fun ProductDetailInfo(
    product: Product,
    state: ProductDetailUiState,
    showProductReviews: (String, String) -> Unit,
    onInfoScreenClick: (ProductPage.ProductDetail) -> Unit,
    model: ProductDetailViewModel = hiltViewModel(),
) {
    // Only productDetails is filtered, each element through shouldDisplayElement with the
    // product's tags. A null page stays null, and a null productDetails list stays null. The
    // filter reruns on every recomposition.
    val page = state.productPage?.let { page ->
        page.copy(productDetails = page.productDetails?.filter { model.shouldDisplayElement(it, product.tags) })
    }
    // The filtered copy, not state.productPage, is what reaches ProductMetaSection, together with
    // the hasReviews flag.
    ProductMetaSection(product, page, state.hasReviews, showProductReviews, onInfoScreenClick)
}

/** The product row [model] of the client's product page, at [index] of its rows. */
@Composable
internal fun ProductCollectionRow(
    product: Product,
    state: ProductDetailUiState,
    snackBarHostState: SnackbarHostState,
    index: Int,
    platform: Platform?,
    cartProducts: List<CartProduct>,
    toggleWishlist: (Boolean, Product) -> Unit,
    model: ProductPage.CollectionModel,
    openProductDetail: (String) -> Unit,
) {
    // index is passed as key, so each product row of the page gets its own value. productId is the
    // product on screen.
    RecommendedProductsUI(
        snackBarHostState = snackBarHostState,
        key = index,
        productId = product.id,
        platform = platform,
        wishlistProducts = state.wishlistProducts,
        cartProducts = cartProducts,
        toggleWishlist = toggleWishlist,
        collectionModel = model,
        openProductDetail = openProductDetail
    )
}
