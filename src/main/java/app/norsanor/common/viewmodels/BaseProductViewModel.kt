/*
 * Base view model for product screens that keeps the wishlist and the cart's products as state
 * flows. The wishlist flow is read from the saved-products repository as soon as the view model is
 * built. The cart list is reloaded through GetCart each time the stored cart count changes, and
 * subclasses can also write it through the protected mutable flow. Wishlist toggles run as
 * launched coroutines.
 */
package app.norsanor.common.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.interactor.wishlist.ToggleWishlist
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.SavedProductsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.stateIn

open class BaseProductViewModel(
    private val toggleWishlist: ToggleWishlist,
    private val dataStoreManager: DataStoreManager,
    protected val getCart: GetCart,
    savedProductsRepository: SavedProductsRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Holds an empty list until the repository emits; Eagerly keeps collecting for the life of
     * viewModelScope, even with no subscribers.
     */
    val wishlistProducts: StateFlow<List<Wishlist>> = savedProductsRepository.getWishlistProducts()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    protected val _cartProducts = MutableStateFlow<List<CartProduct>>(emptyList())
    val cartProducts: StateFlow<List<CartProduct>> = _cartProducts.asStateFlow()

    init {
        syncCartProducts()
    }

    // Reloads the cart products whenever the stored cart count changes
    private fun syncCartProducts() {
        viewModelScope.launch(ioDispatcher) {
            // collectLatest cancels a GetCart call still running when a newer count arrives, so
            // only the latest reload writes; a null cart gives an empty list.
            dataStoreManager.getCartCount().collectLatest {
                _cartProducts.value = getCart()?.products.orEmpty()
            }
        }
    }

    fun toggleWishList(addToWishlist: Boolean, product: Product) {
        // The launch is not awaited and nothing is returned to the caller.
        viewModelScope.launch(defaultDispatcher) {
            toggleWishlist(
                product = product,
                addToWishlist = addToWishlist
            )
        }
    }
}
