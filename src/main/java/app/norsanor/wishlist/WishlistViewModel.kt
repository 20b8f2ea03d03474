/*
 * Exposes the device's saved products as a StateFlow that starts collecting at once and holds null
 * until the first read. It also carries out the two actions the Wishlist screen offers. Removal
 * and selection logging each launch on the IO dispatcher in viewModelScope and report nothing back
 * to the caller.
 */
package app.norsanor.wishlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.interactor.wishlist.ToggleWishlist
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.Money
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.SavedProductsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Backs the Wishlist tab: the saved products, as kept on the device. */
@HiltViewModel
class WishlistViewModel @Inject constructor(
    savedProductsRepository: SavedProductsRepository,
    private val analytics: AnalyticsRepository,
    private val toggleWishlist: ToggleWishlist,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /** Null until the saved products are first read. */
    val wishlist: StateFlow<List<Wishlist>?> = savedProductsRepository.getWishlistProducts()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun removeFromWishlist(item: Wishlist) {
        viewModelScope.launch(ioDispatcher) {
            // The saved entry as the product it was made from, so that the removal is logged with its price.
            val price = item.price.takeIf { it.isNotBlank() }?.let { Money(it, item.currencyCode) }
            // The variant has a blank id and title and only carries the price. For example, price
            // "19.99" in "EUR" gives one variant priced at that Money. A blank price gives no
            // variants, and a null image gives no images.
            val product = Product(
                id = item.productId,
                title = item.productTitle,
                images = listOfNotNull(item.image),
                variants = listOfNotNull(price?.let { ProductVariant(id = "", title = "", price = it) })
            )
            toggleWishlist(product, addToWishlist = false)
        }
    }

    /**
     * index is the card's position in the list as shown, and it is sent together with the fixed
     * list id and name.
     */
    fun logProductSelected(index: Int, item: Wishlist) {
        viewModelScope.launch(ioDispatcher) {
            analytics.logProductSelectedEvent(LIST_ID, LIST_NAME, index, item)
        }
    }

    /**
     * These values identify the wishlist in every selection event.
     */
    private companion object {
        const val LIST_ID = "WISHLIST"
        const val LIST_NAME = "Wishlist"
    }
}
