/*
 * Drives the button of a quick add-to-cart control and runs the cart and back-in-stock actions
 * behind it. Each public action launches a coroutine in viewModelScope that calls a domain
 * interactor or the subscription repository, passing along the shared message manager and loading
 * counter. Messages and busy state from those calls therefore end up in a single
 * QuickAddToCartUiState. The two collectors started in init copy messages into that state and
 * switch the button to LOADING while work is pending. getInfiniteOptions should finish before
 * updateButtonState is called, because updateButtonState reads hasInfiniteOptions from the current
 * state.
 */
package app.norsanor.product_list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.interactor.cart.AddToCart
import app.norsanor.domain.interactor.cart.UpdateCartItemQuantity
import app.norsanor.domain.interactor.products.GetInfiniteOptions
import app.norsanor.domain.interactor.products.SubscribeToProduct
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.repository.SubscriptionRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.product_list.model.AddToCartButtonState
import app.norsanor.product_list.model.QuickAddToCartUiState
import app.norsanor.storelabcore.variantOptions.model.VariantsRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class QuickAddToCartViewModel @Inject constructor(
    internal val getInfiniteOptions: GetInfiniteOptions,
    private val addToCart: AddToCart,
    private val updateCartItemQuantity: UpdateCartItemQuantity,
    private val subscribeToProduct: SubscribeToProduct,
    private val subscriptionRepository: SubscriptionRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(QuickAddToCartUiState())
    val uiState: StateFlow<QuickAddToCartUiState> = _uiState.asStateFlow()

    private val uiMessageManager = UiMessageManager()
    private val loadingState = ObservableLoadingCounter()

    init {
        viewModelScope.launch(defaultDispatcher) {
            // collectLatest drops the handling of an older message when a newer one arrives, so
            // the state always carries the latest message from the manager.
            uiMessageManager.message.collectLatest { message ->
                _uiState.update { it.copy(message = message) }
            }
        }

        viewModelScope.launch(defaultDispatcher) {
            loadingState.observable.collectLatest { loading ->
                if (loading) {
                    _uiState.update {
                        it.copy(
                            addToCartButtonState = AddToCartButtonState.LOADING,
                        )
                    }
                }
            }
        }
    }

    fun getInfiniteOptions(
        product: Product,
    ) {
        viewModelScope.launch(ioDispatcher) {
            val options = getInfiniteOptions.invoke(
                VariantsRequest(
                    tags = product.tags,
                    vendor = product.vendor,
                    productType = product.productType,
                    productHandle = product.handle,
                    onlineStoreUrl = product.onlineStoreUrl,
                ),
            )

            // An empty result leaves the state untouched, so hasInfiniteOptions keeps its previous
            // value, false by default.
            if (options.isNotEmpty()) {
                _uiState.update {
                    it.copy(
                        addToCartButtonState = AddToCartButtonState.VIEW_DETAILS,
                        hasInfiniteOptions = true,
                    )
                }
            }
        }
    }

    fun checkProductSubscription(productVariant: ProductVariant) {
        // A variant that is available again no longer needs a back-in-stock subscription, so its
        // stored entry is deleted in a separate coroutine.
        if (productVariant.availableForSale) {
            removeProductSubscription(productVariant.id)
        }
        viewModelScope.launch(ioDispatcher) {
            // This collection runs for the whole life of the ViewModel. Every non-null emission
            // sets NOTIFICATION_SET, and a null emission leaves the button as it is.
            subscriptionRepository.getSubscription(productVariant.id).collectLatest { subscription ->
                if (subscription != null) {
                    _uiState.update {
                        it.copy(addToCartButtonState = AddToCartButtonState.NOTIFICATION_SET)
                    }
                }
            }
        }
    }

    fun updateQuantity(
        lineId: String,
        quantity: Int,
    ) {
        viewModelScope.launch(ioDispatcher) {
            updateCartItemQuantity.invoke(
                lineId = lineId,
                quantity = quantity,
                counter = loadingState,
                uiMessageManager = uiMessageManager,
            )
        }
    }

    fun addItemToCart(
        variantId: String,
        screenName: String,
        listId: String,
    ) {
        viewModelScope.launch(ioDispatcher) {
            addToCart(
                variantId = variantId,
                screenName = screenName,
                itemListId = listId,
                uiMessageManager = uiMessageManager,
                counter = loadingState,
            )
        }
    }

    fun notifyMe(product: Product) {
        viewModelScope.launch(ioDispatcher) {
            // Only the first variant is subscribed. For a product with no variants, null is passed
            // on to the interactor.
            val variant = product.variants.firstOrNull()
            val itemSubscribed = subscribeToProduct.invoke(
                product = product,
                variant = variant,
                uiMessageManager = uiMessageManager,
                counter = loadingState,
            )
            // A false result leaves the button unchanged.
            if (itemSubscribed) {
                _uiState.update {
                    it.copy(
                        addToCartButtonState = AddToCartButtonState.NOTIFICATION_SET,
                    )
                }
            }
        }
    }

    fun updateButtonState(
        product: Product,
        cartProduct: CartProduct? = null,
    ) {
        // Example: one variant, no infinite options, no cart line and a variant not for sale gives
        // NOTIFY_ME. Two variants give VIEW_DETAILS even when a cart line exists.
        val state =
            if (product.variants.size <= 1 && !uiState.value.hasInfiniteOptions) {
                if (cartProduct != null) {
                    AddToCartButtonState.QUANTITY
                } else if (!product.variants.first().availableForSale) {
                    AddToCartButtonState.NOTIFY_ME
                } else {
                    AddToCartButtonState.ADD_TO_CART
                }
            } else {
                AddToCartButtonState.VIEW_DETAILS
            }

        _uiState.update {
            it.copy(
                addToCartButtonState = state,
            )
        }
    }

    private fun removeProductSubscription(productVariantId: String) {
        viewModelScope.launch(ioDispatcher) {
            subscriptionRepository.deleteByProductVariantId(productVariantId)
        }
    }

    /**
     * Clearing runs on the default dispatcher, like the message collector set up in init.
     */
    fun clearMessage(id: Long) {
        viewModelScope.launch(defaultDispatcher) {
            uiMessageManager.clearMessage(id)
        }
    }
}
