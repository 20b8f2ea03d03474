package app.norsanor.cart

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.interactor.cart.DeleteCartItem
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.interactor.cart.UpdateCartItemQuantity
import app.norsanor.domain.interactor.cart.UpdateCartVariant
import app.norsanor.domain.interactor.wishlist.ToggleWishlist
import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import com.shopify.checkoutsheetkit.ShopifyCheckoutSheetKit
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Backs the Cart tab: the stored cart, its line edits, and the start of checkout. The cart is
 * loaded again whenever the stored item count changes, so lines added on other screens show here.
 */
@HiltViewModel
class CartViewModel @Inject constructor(
    private val getCart: GetCart,
    val norsaNorCore: NorsaNorCoreManager,
    private val analytics: AnalyticsRepository,
    private val updateCartItemQuantity: UpdateCartItemQuantity,
    private val updateCartVariant: UpdateCartVariant,
    private val deleteCartItem: DeleteCartItem,
    private val toggleWishlist: ToggleWishlist,
    dataStoreManager: DataStoreManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
    @ApplicationContext context: Context,
) : ViewModel() {

    /**
     * How checkout goes on from the cart: the app's own checkout screens, which carry the
     * client's checkout integrations (pickup and delivery, Route protection, terms), or the
     * store's web checkout at the cart's checkout URL when the client has none.
     */
    enum class CheckOutState { NATIVE, WEB }

    private val uiMessageManager = UiMessageManager()
    private val loadingState = ObservableLoadingCounter()

    private val _cart = MutableStateFlow<Cart?>(null)
    val cart: StateFlow<Cart?> = _cart.asStateFlow()

    val isLoading: StateFlow<Boolean> = loadingState.observable
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val message: StateFlow<UiMessage?> = uiMessageManager.message
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val checkoutState: StateFlow<CheckOutState> = norsaNorCore.platform
        .map { if (it?.checkoutIntegrations.isNullOrEmpty()) CheckOutState.WEB else CheckOutState.NATIVE }
        .stateIn(viewModelScope, SharingStarted.Eagerly, CheckOutState.WEB)

    init {
        // Each load runs to its end: a load cancelled halfway would leave its loader counted.
        viewModelScope.launch(ioDispatcher) {
            dataStoreManager.getCartCount().collect { _cart.value = getCart(uiMessageManager, loadingState) }
        }
    }

    fun fetchCart() {
        viewModelScope.launch(ioDispatcher) {
            _cart.value = getCart(uiMessageManager, loadingState)
        }
    }

    /** Opens the cart's checkout URL in the Checkout Sheet Kit. */
    fun presentCheckout(activity: ComponentActivity) {
        val cart = _cart.value ?: return
        val checkoutUrl = cart.checkoutUrl ?: return
        ShopifyCheckoutSheetKit.present(checkoutUrl, activity)
        viewModelScope.launch(ioDispatcher) { analytics.logBeginCheckout(cart) }
    }

    fun clearMessage(id: Long) {
        viewModelScope.launch(defaultDispatcher) { uiMessageManager.clearMessage(id) }
    }

    fun logProductSelected(index: Int, product: CartProduct) {
        viewModelScope.launch(ioDispatcher) {
            analytics.logProductSelectedEvent(LIST_ID, LIST_NAME, index, product)
        }
    }

    /** Removes the cart line [lineId]. */
    fun deleteProduct(lineId: String) {
        val line = line(lineId) ?: return
        viewModelScope.launch(ioDispatcher) {
            deleteCartItem(line, loadingState, uiMessageManager)?.let { _cart.value = it }
        }
    }

    /** Saves the line's product to the wishlist, then removes the line. */
    fun moveToWishlist(line: CartProduct) {
        viewModelScope.launch(ioDispatcher) {
            val product = Product(
                id = line.productId,
                title = line.productTitle,
                images = listOfNotNull(line.image),
                variants = listOf(ProductVariant(id = line.variantId, title = line.variantTitle, price = line.price))
            )
            toggleWishlist(product, addToWishlist = true)
            deleteCartItem(line, loadingState, uiMessageManager)?.let { _cart.value = it }
        }
    }

    fun updateQuantity(lineId: String, quantity: Int, attributes: List<Attribute>) {
        viewModelScope.launch(ioDispatcher) {
            updateCartItemQuantity(lineId, quantity, attributes, loadingState, uiMessageManager)?.let { _cart.value = it }
        }
    }

    /** Switches the line [lineId] to the variant with [option] changed. */
    fun updateVariant(option: ProductVariant.SelectedOption, lineId: String) {
        val line = line(lineId) ?: return
        viewModelScope.launch(ioDispatcher) {
            updateCartVariant(line, option, line.attributes, loadingState, uiMessageManager)?.let { _cart.value = it }
        }
    }

    private fun line(lineId: String) = _cart.value?.products?.firstOrNull { it.lineId == lineId }

    private companion object {
        const val LIST_ID = "CART"
        const val LIST_NAME = "Cart"
    }
}
