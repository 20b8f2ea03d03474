/*
 * Draws one product tile for a list: a square image area with a wishlist heart over its lower
 * edge, then a price row, a two-line title, an optional rating and, when enabled, a quick
 * add-to-cart control. ProductCard builds the tile from FavouriteButton and ProductPriceRow. A tap
 * on the card sends the product id to openProductDetail. A tap on the heart sends the negated
 * favourite state and the product to toggleWishlist, so the caller owns the wishlist state.
 * Elevation, corner radius and image scale come from the design in LocalNorsaNorDesign.
 */
package app.norsanor.product_list.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.norsanor.common.components.CustomImage
import app.norsanor.common.components.RatingBar
import app.norsanor.common.components.RatingBarConfig
import app.norsanor.common.components.RatingBarStyle
import app.norsanor.common.mapper.cornerRadius
import app.norsanor.common.mapper.elevation
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.common.utils.toContentScale
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.displayCompareAtPrice
import app.norsanor.domain.model.shopify.displayPrice
import app.norsanor.domain.model.shopify.isComparePriceAvailable
import app.norsanor.product_list.QuickAddToCart
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform

/**
 * The opt-in is needed for testTagsAsResourceId, which is set on the heart's semantics below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ProductCard(
    product: Product,
    platform: Platform?,
    screenName: String,
    listId: String,
    index: Int,
    isFavourite: Boolean,
    snackBarHostState: SnackbarHostState,
    openProductDetail: (productId: String) -> Unit,
    toggleWishlist: (Boolean, Product) -> Unit,
    modifier: Modifier = Modifier,
    cartProduct: CartProduct? = null
) {
    // The design is read from a composition local, so the card recomposes with the current theme's
    // elevation, corner radius and image scale.
    val norsaNorDesign = LocalNorsaNorDesign.current
    val haptic = LocalHapticFeedback.current

    val elevation = CardDefaults.cardElevation(
        defaultElevation = norsaNorDesign.theme.elevation()
    )

    val colors = CardDefaults.cardColors(
        containerColor = Color.White
    )

    val shape = RoundedCornerShape(cornerRadius(norsaNorDesign.theme))

    Card(
        onClick = {
            openProductDetail(product.id)
        },
        modifier = modifier,
        shape = shape,
        colors = colors,
        elevation = elevation
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // aspectRatio(1f) makes the box as tall as it is wide, so the image area is square
            // whatever the image's own size.
            Box(
                modifier = Modifier.aspectRatio(1f),
                contentAlignment = Alignment.TopCenter
            ) {
                // Only the first image is shown. With no images the square stays empty, but the
                // heart is still drawn.
                product.images.firstOrNull()?.apply {
                    CustomImage(
                        this,
                        "product image",
                        contentScale = norsaNorDesign.images?.product?.scale?.toContentScale() ?: ContentScale.Crop,
                        modifier = Modifier.background(Color.White)
                    )
                }

                // The tag is formatted with the caller's index, so each card in a list gets its
                // own tag for UI tests.
                val testTagFavouriteButton = stringResource(
                    R.string.test_tags_home_page_featured_collection_product_underscore_product_count_heart_button,
                    index
                )

                FavouriteButton(
                    color = if (isFavourite) NorsaNorTheme.colors.accentColor else Color.Gray,
                    onClick = {
                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                        toggleWishlist(!isFavourite, product)
                    },
                    modifier = Modifier
                        .offset(x = (-8).dp, y = 24.dp)
                        .semantics {
                            testTag = testTagFavouriteButton
                            // With false, the tag is not exposed as a view resource id.
                            testTagsAsResourceId = false
                        }
                )
            }

            Column(
                modifier = Modifier.padding(start = 8.dp, top = 16.dp, end = 8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                ProductPriceRow(
                    product = product,
                    platform = platform
                )

                // minLines equal to maxLines makes every title take exactly two lines of height,
                // so cards in one row line up.
                Text(
                    text = product.title,
                    fontSize = 16.sp,
                    maxLines = 2,
                    minLines = 2
                )

                Spacer(Modifier.height(4.dp))

                // A null review lays out nothing here. A count of the string "0" hides the bar
                // with alpha 0 but keeps its space.
                product.review?.apply {
                    RatingBar(
                        value = rating,
                        votes = numberOfRatings,
                        config = RatingBarConfig().style(RatingBarStyle.HighLighted),
                        modifier = Modifier.alpha(if (numberOfRatings != "0") 1f else 0f)
                    )
                }
            }

            // A null platform or null featureFlags shows no quick-add control, the same as
            // addToCart being false.
            platform?.featureFlags?.apply {
                if (this.addToCart) {
                    QuickAddToCart(
                        snackBarHostState = snackBarHostState,
                        product = product,
                        screenName = screenName,
                        listId = listId,
                        modifier = Modifier.padding(8.dp),
                        cartProduct = cartProduct
                    )
                }
            }
        }
    }
}

@Composable
fun FavouriteButton(
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // fillMaxSize makes BottomEnd refer to the whole parent area, so the caller places the button
    // by offsetting this box.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        IconButton(
            onClick = onClick,
            modifier = Modifier
                .background(color = Color.White, shape = RoundedCornerShape(50))
        ) {
            Icon(
                Icons.Filled.Favorite,
                contentDescription = "wishlist",
                tint = color,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}

/**
 * Shows the selling price in bold accent colour, with the struck-through compare-at price below
 * it, both with currency. flexifyIntegration is taken from the platform and passed to both
 * formatters.
 */
@Composable
fun ProductPriceRow(
    product: Product,
    platform: Platform?,
    modifier: Modifier = Modifier
) {
    // Keyed on the product and the platform, so a row reused for another product (a list that is
    // sorted or filtered again) shows that product's prices.
    val compareAtAvailable = remember(product, platform) {
        product.isComparePriceAvailable()
    }

    val price = remember(product, platform) {
        product.displayPrice(
            withCurrency = true,
            flexifyIntegration = platform?.flexifyIntegration
        )
    }

    // This is formatted even when no compare price is available, because the Text below is always
    // laid out.
    val compareAtPrice = remember(product, platform) {
        product.displayCompareAtPrice(
            withCurrency = true,
            flexifyIntegration = platform?.flexifyIntegration
        )
    }

    Column(
        modifier = modifier.padding(top = 8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = price,
            color = NorsaNorTheme.colors.accentColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )

        // Alpha 0 hides the compare-at price but keeps its line, so price rows have the same
        // height whether or not a discount is shown.
        Text(
            modifier = Modifier.alpha(if (compareAtAvailable) 1f else 0f),
            text = compareAtPrice,
            color = Color.Gray,
            fontSize = 14.sp,
            textDecoration = TextDecoration.LineThrough,
            maxLines = 1
        )
    }
}
