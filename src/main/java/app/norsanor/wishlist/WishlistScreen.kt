/*
 * Shows the saved products from WishlistViewModel.wishlist in one of three states: a spinner while
 * it is still null, a placeholder when it is empty, and otherwise a list of cards. A card's tap
 * and its "Move to cart" button share one callback. That callback first logs the selection with
 * the card's position and then passes the product id to openProduct. The heart asks the view model
 * to remove the entry, and the list itself changes only when wishlist emits again.
 */
package app.norsanor.wishlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.CircularProgress
import app.norsanor.common.components.CustomButton
import app.norsanor.common.components.CustomImage
import app.norsanor.common.components.PlaceholderView
import app.norsanor.common.mapper.cornerRadius
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.Money
import app.norsanor.resources.R

/**
 * The Wishlist tab: each saved product with its price, a heart that removes it, and "Move to cart",
 * which opens the product to choose what goes in the cart.
 */
@Composable
fun WishlistScreen(
    modifier: Modifier = Modifier,
    model: WishlistViewModel = hiltViewModel(),
    openProduct: (productId: String) -> Unit,
) {
    // Collection pauses while the screen's lifecycle is below STARTED, so a hidden tab does not
    // keep taking updates.
    val wishlist by model.wishlist.collectAsStateWithLifecycle()
    // Copied to a local value because a delegated property can't be smart-cast, and the null check
    // below relies on that cast.
    val items = wishlist
    when {
        // Null means the saved products have not been read yet, which is a different state from an
        // empty wishlist.
        items == null -> CircularProgress(modifier.fillMaxSize())
        items.isEmpty() -> PlaceholderView(
            title = stringResource(R.string.wishlist_is_empty),
            description = stringResource(R.string.wishlist_items_will_appear_here),
            modifier = modifier.fillMaxSize()
        )
        else -> LazyColumn(
            modifier = modifier.fillMaxSize(),
            contentPadding = PaddingValues(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Rows are keyed by product id so that each row keeps its state when others are
            // removed, and LazyColumn requires these keys to be unique. The index is the row's
            // position in the current list, for example 0 for the top card.
            itemsIndexed(items, key = { _, item -> item.productId }) { index, item ->
                WishlistItem(
                    item = item,
                    openProduct = {
                        model.logProductSelected(index, item)
                        openProduct(item.productId)
                    },
                    remove = { model.removeFromWishlist(item) }
                )
            }
        }
    }
}

@Composable
private fun WishlistItem(item: Wishlist, openProduct: () -> Unit, remove: () -> Unit) {
    val design = LocalNorsaNorDesign.current
    // The same shape clips both the card and the image, so the image's corners follow the card's.
    val shape = RoundedCornerShape(cornerRadius(design.theme))
    Card(
        onClick = openProduct,
        shape = shape,
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        // The row is fixed at 140 dp: the image takes 110 dp and the text column fills the rest.
        Row(modifier = Modifier.height(140.dp)) {
            // No description is needed because the title beside the image names the product.
            CustomImage(url = item.image, contentDescription = null, modifier = Modifier.width(110.dp), shape = shape)
            Column(
                modifier = Modifier.fillMaxSize().padding(8.dp),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                Row(verticalAlignment = Alignment.Top) {
                    // Weight 1 gives the title whatever space the heart button leaves, so a long
                    // title wraps to two lines and then ends in an ellipsis.
                    Text(
                        text = item.productTitle,
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis
                    )
                    IconButton(onClick = remove) {
                        Icon(
                            Icons.Filled.Favorite,
                            contentDescription = stringResource(R.string.cd_wishlist_title),
                            tint = NorsaNorTheme.colors.accentColor
                        )
                    }
                }
                // A blank price shows no price line rather than being formatted as money.
                if (item.price.isNotBlank()) {
                    Text(Money(item.price, item.currencyCode).getCurrencyAmount(), style = MaterialTheme.typography.titleSmall)
                }
                // Despite its text, this button opens the product just as a card tap does; nothing
                // is added to the cart here.
                CustomButton(
                    design = design.buttons,
                    text = stringResource(R.string.move_to_cart),
                    onClick = openProduct,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
    }
}
