/*
 * Renders one 48dp product action button whose content depends on an add-to-cart state held by a
 * view model keyed by the product id, so each product gets its own instance. The composable
 * collects the view model's UI state, runs effects that check the notification subscription, fetch
 * options and recompute the button state, and shows each pending message as a snackbar before
 * clearing it by id. Taps go back to the view model through addItemToCart, notifyMe or
 * updateQuantity, and the view model then emits a new state that picks the next branch.
 */
package app.norsanor.product_list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.NotificationsActive
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.mapper.cornerRadius
import app.norsanor.common.mapper.primaryColor
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.product_list.model.AddToCartButtonState
import app.norsanor.product_list.model.AddToCartButtonState.ADD_TO_CART
import app.norsanor.product_list.model.AddToCartButtonState.NOTIFICATION_SET
import app.norsanor.product_list.model.AddToCartButtonState.NOTIFY_ME
import app.norsanor.product_list.model.AddToCartButtonState.QUANTITY
import app.norsanor.product_list.model.AddToCartButtonState.VIEW_DETAILS

/**
 * A null cartProduct means there is no cart line for this product, while the QUANTITY branch reads
 * its lineId and quantitySelected; screenName and listId are only passed on to addItemToCart.
 */
@Composable
fun QuickAddToCart(
    snackBarHostState: SnackbarHostState,
    product: Product,
    screenName: String,
    listId: String,
    modifier: Modifier = Modifier,
    cartProduct: CartProduct? = null,
    viewModel: QuickAddToCartViewModel = hiltViewModel(key = product.id)
) {
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, and
    // reading state.value here makes every emitted state trigger recomposition.
    val state = viewModel.uiState.collectAsStateWithLifecycle()
    val buttonState = state.value.addToCartButtonState
    val design = LocalNorsaNorDesign.current
    // The corner radius and primary colour come from the current design theme, so this button
    // follows whatever design is provided through LocalNorsaNorDesign.
    val cornersRadius = RoundedCornerShape(cornerRadius(design.theme))
    val frontColor = Color(primaryColor(design.colours.palette))
    // A fraction of 0.7 puts the result 70% of the way from the primary colour to white, giving a
    // pale background for the loading, notification-set and quantity states; 0 would give
    // frontColor and 1 would give plain white.
    val backColor = lerp(frontColor,Color.White,0.7f)

    // Keyed on product.id, so this runs once per product and again only if the id changes; the
    // subscription check and the options fetch are called in that order in one coroutine, and both
    // use the first variant.
    LaunchedEffect(product.id) {
        viewModel.checkProductSubscription(product.variants.first())
        viewModel.getInfiniteOptions(product)
    }

    // Recomputes the button state whenever the cart line changes or a message appears or is
    // cleared, for example after an add-to-cart call reports its result.
    LaunchedEffect(cartProduct,state.value.message) {
        viewModel.updateButtonState(product,cartProduct)
    }

    state.value.message?.let {
        // Keyed on the message itself: showSnackbar suspends until the snackbar is dismissed or
        // times out, and only then is that message cleared by its id. A different message cancels
        // this effect before clearMessage runs.
        LaunchedEffect(it) {
            snackBarHostState.showSnackbar(it.message)
            viewModel.clearMessage(it.id)
        }
    }

    // The outer box fixes the height at 48dp and fills it with the primary colour; the pale states
    // draw backColor over it edge to edge.
    Box(
        modifier = modifier
            .clip(cornersRadius)
            .height(48.dp)
            .fillMaxWidth()
            .background(frontColor),
        contentAlignment = Alignment.Center
    ) {
        when (buttonState) {
            // No click handler is attached in this state, so the label is display only.
            VIEW_DETAILS -> {
                Text(
                    modifier = Modifier.background(frontColor),
                    text = "View Details",
                    color = Color.White,
                    fontSize = 16.sp
                )
            }

            ADD_TO_CART -> {
                // The whole row is the tap target, and it always adds the first variant.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable {
                            viewModel.addItemToCart(product.variants.first().id, screenName, listId)
                        }
                        .padding(4.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.padding(4.dp),
                        imageVector = Icons.Outlined.ShoppingCart,
                        contentDescription = "Cart",
                        tint = Color.White
                    )
                    Text(
                        modifier = Modifier.padding(4.dp),
                        text = "Add to Cart",
                        color = Color.White,
                        fontSize = 16.sp
                    )
                }
            }

            // notifyMe receives the whole product rather than a variant.
            NOTIFY_ME -> {
                Row(
                    modifier = Modifier
                        .background(frontColor)
                        .clickable { viewModel.notifyMe(product) }
                        .fillMaxSize(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.NotificationsActive,
                        contentDescription = "Notification",
                        tint = Color.White
                    )
                    Text(
                        modifier = Modifier.padding(4.dp),
                        text = "Notify Me",
                        color = Color.White,
                        fontSize = 16.sp
                    )
                }
            }

            // No click handler is attached, so taps are ignored while an operation is in progress.
            AddToCartButtonState.LOADING -> {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backColor),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .padding(8.dp)
                            .requiredSize(24.dp)
                            .background(backColor),
                        strokeWidth = 2.dp
                    )
                }
            }

            // Colours are inverted here, with primary-coloured content on the pale background, and
            // there is no click handler.
            NOTIFICATION_SET -> {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backColor),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.NotificationsActive,
                        contentDescription = "Notification",
                        tint = frontColor
                    )
                    Text(
                        text = "Notification Set",
                        color = frontColor,
                        fontSize = 16.sp
                    )
                }
            }

            QUANTITY -> {
                // With no cart line the count shows 0.
                val quantity = cartProduct?.quantitySelected ?: 0
                // When stock is unknown (null), the limit becomes Int.MAX_VALUE, so the add button
                // is always enabled.
                val maxQuantity = product.variants.first().quantityAvailable ?: Int.MAX_VALUE
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(backColor),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The minus button sends quantity - 1 with no lower bound checked here; from 1
                    // it sends 0, and the view model decides what that means for the cart line.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(cornersRadius)
                            .clickable { viewModel.updateQuantity(cartProduct!!.lineId, quantity - 1) },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            modifier = Modifier
                                .size(24.dp),
                            imageVector = Icons.Outlined.Remove,
                            contentDescription = "Remove",
                            tint = frontColor
                        )
                    }
                    Text(
                        text = quantity.toString(),
                        color = frontColor,
                        fontSize = 16.sp
                    )
                    // For example, with quantityAvailable 3: at quantity 2 the active button shows
                    // and a tap sends 3, and at quantity 3 the dimmed box below is drawn instead.
                    if (quantity < maxQuantity)
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .clip(cornersRadius)
                                .clickable { viewModel.updateQuantity(cartProduct!!.lineId, quantity + 1) },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                modifier = Modifier
                                    .size(24.dp),
                                imageVector = Icons.Outlined.Add,
                                contentDescription = "Add",
                                tint = frontColor
                            )
                        }
                    else
                        // Stock limit reached: the add button is shown dimmed and does nothing
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .clip(cornersRadius),
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                modifier = Modifier
                                    .size(24.dp),
                                imageVector = Icons.Outlined.Add,
                                contentDescription = "Add",
                                tint = frontColor.copy(alpha = 0.3f)
                            )
                        }
                }
            }
        }
    }
}
