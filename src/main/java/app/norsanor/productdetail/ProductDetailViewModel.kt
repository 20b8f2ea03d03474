/*
 * Loads the client's product page layout, then the product with the meta fields that layout
 * requests, and exposes everything through a single ProductDetailUiState flow. The init calls each
 * launch their own coroutine and return at once; only the product load depends on another, so
 * getProductPage calls getProduct itself after storing the layout. Variant choice, selling plans,
 * cart, wishlist and variant subscriptions all read and write _uiState through update, so each
 * change is an atomic copy of the whole state. Use cases report messages and loading through
 * uiMessageManager and loadingState, which setupObservables mirrors into the state.
 */
package app.norsanor.productdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.norsanor.common.viewmodels.BaseProductViewModel
import app.norsanor.core.Resource
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.interactor.cart.AddToCart
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.interactor.products.GetInfiniteOptions
import app.norsanor.domain.interactor.products.GetVariantBySelectedOptions
import app.norsanor.domain.interactor.products.SubscribeToProduct
import app.norsanor.domain.interactor.wishlist.ToggleWishlist
import app.norsanor.domain.model.local.RecentlyViewed
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.ClientRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.domain.repository.SavedProductsRepository
import app.norsanor.domain.repository.SubscriptionRepository
import app.norsanor.domain.util.doTagsSatisfyCondition
import app.norsanor.domain.util.fromBase64
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.productdetail.subscriptions.SubscriptionState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The wishlist, cart, saved-products and dispatcher dependencies are passed to
 * BaseProductViewModel, which supplies the wishlistProducts flow that updateWishlistState
 * collects.
 */
@HiltViewModel
class ProductDetailViewModel @Inject constructor(
    private val savedProductsRepository: SavedProductsRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val clientRepository: ClientRepository,
    private val repository: ProductRepository,
    private val dataStoreManager: DataStoreManager,
    private val addToCart: AddToCart,
    private val analytics: AnalyticsRepository,
    internal val getInfiniteOptions: GetInfiniteOptions,
    private val getVariantBySelectedOptions: GetVariantBySelectedOptions,
    private val subscribeToProduct: SubscribeToProduct,
    val norsaNorCore: NorsaNorCoreManager,
    toggleWishlist: ToggleWishlist,
    getCart: GetCart,
    savedStateHandle: SavedStateHandle,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher
) : BaseProductViewModel(
    toggleWishlist,
    dataStoreManager,
    getCart,
    savedProductsRepository,
    ioDispatcher,
    defaultDispatcher
) {

    /**
     * Shared with the add-to-cart, variant lookup and subscribe use cases so that their messages
     * reach the UI state.
     */
    private val uiMessageManager = UiMessageManager()
    private val loadingState = ObservableLoadingCounter()

    /**
     * The navigation argument arrives base64-encoded and is decoded before it is used for the
     * product, recently viewed and wishlist lookups.
     */
    internal val productId = savedStateHandle.get<String>("productId")?.fromBase64().orEmpty()

    internal val _uiState = MutableStateFlow(ProductDetailUiState())
    val uiState: StateFlow<ProductDetailUiState> = _uiState.asStateFlow()

    /**
     * These calls only start coroutines, so they run concurrently and in no fixed order relative
     * to each other.
     */
    init {
        getProductPage()
        updateWishlistState()
        updateReviewsState()
        setupObservables()
    }

    private fun getProductPage() {
        viewModelScope.launch(ioDispatcher) {
            // first() reads the currently stored client id and stops collecting, so a later client
            // change is not picked up here.
            val clientId = dataStoreManager.getClientId().first()
            val productPage = clientRepository.getProductPage(clientId)
            when (productPage) {
                is Resource.Success -> {
                    _uiState.update { it.copy(productPage = productPage.data) }
                }

                is Resource.Error -> {
                    // On error the message is shown and productPage stays null, so getProduct
                    // still runs but requests no meta fields.
                    _uiState.update { it.copy(message = UiMessage(productPage.message.orEmpty())) }
                }

                is Resource.Loading -> {}
            }
            // Runs after the state update so that getProduct can build its meta field map from the
            // stored productPage.
            getProduct()
        }
    }

    private fun updateReviewsState() {
        viewModelScope.launch {
            // Reads the platform's current value once rather than collecting it, so hasReviews
            // reflects only what is loaded at this moment.
            val platform = norsaNorCore.platform.value
            if (platform?.reviewsIntegration != null) {
                _uiState.update { it.copy(hasReviews = true) }
            }
        }
    }

    private fun setupObservables() {
        with(viewModelScope) {
            launch(defaultDispatcher) {
                uiMessageManager.message.collectLatest { message -> _uiState.update { it.copy(message = message) } }
            }
            launch(defaultDispatcher) {
                loadingState.observable.collectLatest { loading -> _uiState.update { it.copy(isLoading = loading) } }
            }
            launch(defaultDispatcher) {
                // StateFlow skips equal values, so this re-checks the subscription only when the
                // state actually changes and a variant is selected.
                uiState.collectLatest { state ->
                    state.selectedVariant?.let { checkProductSubscription(it.id) }
                }
            }
        }
    }

    private fun getProduct() {
        viewModelScope.launch(ioDispatcher) {
            // Meta fields to request with the product, keyed by field key
            val metaFields = uiState.value.productPage?.productDetails?.filterIsInstance<ProductPage.MetaField>()
                ?.associate {
                    // For example, a MetaField with key "material" and namespace "custom" becomes
                    // the entry "material" to "custom"; if two fields share a key, associate keeps
                    // the last one.
                    it.key to it.namespace
                } ?: emptyMap()
            val productResult = repository.getProductById(productId, metaFields)
            // A failed or empty result leaves the state without a product, and no recently viewed
            // entry is saved.
            if (productResult is Resource.Success) {
                val product = productResult.data
                if (product != null) {
                    _uiState.update {
                        it.copy(
                            product = product,
                            selectedVariant = product.variants.firstOrNull()
                        )
                    }
                    // Saved only after the product has loaded successfully.
                    val recentlyViewed = RecentlyViewed(productId = productId)
                    savedProductsRepository.saveRecentlyViewedProduct(recentlyViewed)
                    // Both helpers read product and selectedVariant from _uiState, so they must
                    // run after the update above.
                    getInfiniteOptions()
                    updateSellingPlans()
                }
            }
        }
    }

    private fun updateWishlistState() {
        viewModelScope.launch(ioDispatcher) {
            wishlistProducts.collectLatest { products ->
                val isInWishlist = products.firstOrNull { it.productId == productId } != null
                _uiState.update { it.copy(isInWishlist = isInWishlist, wishlistProducts = products) }
            }
        }
    }

    private fun getInfiniteOptions() {
        // Returns without launching anything if the product has not been stored yet.
        val myProduct = _uiState.value.product ?: return
        viewModelScope.launch(ioDispatcher) {
            getInfiniteOptions(myProduct, this)
        }
    }

    fun updateVariant(
        optionName: String,
        optionValue: String
    ) {
        viewModelScope.launch(ioDispatcher) {
            // Copies the current variant's options; with no selected variant this is null and the
            // lookup receives an empty list.
            val selectedOptions = _uiState.value.selectedVariant?.selectedOptions?.toMutableList()
            // For example, with options [Size=S, Color=Red], updateVariant("Size", "M") yields
            // [Color=Red, Size=M], replacing rather than duplicating the option name.
            selectedOptions?.removeIf { it.name == optionName }
            selectedOptions?.add(
                ProductVariant.SelectedOption(
                    optionName,
                    optionValue
                )
            )
            // When the lookup returns null, the coroutine ends, leaving the selected variant and
            // the selling plans unchanged.
            val selectedVariant =
                getVariantBySelectedOptions(
                    productId,
                    selectedOptions?.toList() ?: emptyList(),
                    uiMessageManager,
                    loadingState
                )
                    ?: return@launch
            _uiState.update {
                it.copy(
                    selectedVariant = selectedVariant
                )
            }

            // Once the newly chosen variant can be bought, any stored subscription record for it
            // is deleted.
            if (selectedVariant.availableForSale) {
                removeProductSubscription(selectedVariant.id)
            }
            updateSellingPlans()
        }
    }

    private fun updateSellingPlans() {
        val sellingPlanIds = _uiState.value.selectedVariant?.sellingPlanIds ?: listOf()
        val sellingPlans = _uiState.value.product?.sellingPlanGroups ?: listOf()
        // For example, with variant plan ids [p2] and groups A{p1} and B{p2, p3}, only B is kept
        // for display.
        val sellingPlanGroupsToDisplay =
            sellingPlans.filter { spg -> spg.sellingPlans.any { sp -> sellingPlanIds.contains(sp.id) } }
        val requiredState = _uiState.value.product?.let {
            // A product that requires a selling plan defaults to the first plan of the first
            // displayed group; if no group matches, id and name are blank.
            if (it.requiresSellingPlan) {
                SubscriptionState.SubscriptionGroup(
                    0,
                    sellingPlanId = sellingPlanGroupsToDisplay.firstOrNull()?.sellingPlans?.firstOrNull()?.id.orEmpty(),
                    name = sellingPlanGroupsToDisplay.firstOrNull()?.sellingPlans?.firstOrNull()?.name.orEmpty()
                )
            } else {
                SubscriptionState.OneTimePayment
            }
        } ?: SubscriptionState.OneTimePayment

        // Recomputing overwrites any choice made through subscriptionStateChanged, so each variant
        // change resets the payment option.
        _uiState.update {
            it.copy(
                subscriptionState = requiredState,
                sellingPlanGroups = sellingPlanGroupsToDisplay
            )
        }
    }

    fun addItemToCart(selectedVariant: ProductVariant?) {
        // A null variant adds nothing.
        val variant = selectedVariant ?: return
        viewModelScope.launch(ioDispatcher) {
            // Stops before adding when the infinite options selection does not pass validation.
            if (!_uiState.value.infiniteOptionsState.validateVariantSelection()) return@launch

            // Only a subscription group passes a sellingPlanId; any other state adds the item as a
            // one-time purchase.
            when (val subscriptionState = _uiState.value.subscriptionState) {
                is SubscriptionState.SubscriptionGroup -> {
                    addToCart(
                        variantId = variant.id,
                        screenName = "PRODUCT_DETAIL",
                        optionsState = _uiState.value.infiniteOptionsState.optionsState.value,
                        sellingPlanId = subscriptionState.sellingPlanId,
                        uiMessageManager = uiMessageManager,
                        counter = loadingState
                    )
                }

                else -> {
                    addToCart(
                        variantId = variant.id,
                        screenName = "PRODUCT_DETAIL",
                        optionsState = _uiState.value.infiniteOptionsState.optionsState.value,
                        uiMessageManager = uiMessageManager,
                        counter = loadingState
                    )
                }
            }
        }
    }

    fun subscriptionStateChanged(subscriptionState: SubscriptionState) {
        // Records the user's payment choice, which addItemToCart later reads.
        _uiState.update { it.copy(subscriptionState = subscriptionState) }
    }

    fun subscribeToProduct(product: Product, variant: ProductVariant?) {
        viewModelScope.launch(ioDispatcher) {
            val success =
                subscribeToProduct(product, variant, uiMessageManager, loadingState)
            // The result sets isSubscribed directly; the collector started by
            // checkProductSubscription can also change it when the stored record changes.
            _uiState.update { it.copy(isSubscribed = success) }
        }
    }

    private fun removeProductSubscription(productVariantId: String) {
        viewModelScope.launch(ioDispatcher) {
            subscriptionRepository.deleteByProductVariantId(productVariantId)
        }
    }

    private var subscriptionCheck: Job? = null

    // The screen and the state observer both call this, on different threads; each call replaces
    // the check before it.
    @Synchronized
    fun checkProductSubscription(productVariantId: String) {
        subscriptionCheck?.cancel()
        subscriptionCheck = viewModelScope.launch(ioDispatcher) {
            // Keeps collecting until the next check replaces it, and isSubscribed follows whether a
            // stored record exists for the variant.
            subscriptionRepository.getSubscription(productVariantId)
                .collectLatest { subscription -> _uiState.update { it.copy(isSubscribed = subscription != null) } }
        }
    }

    fun logProductShare(id: String) {
        viewModelScope.launch(ioDispatcher) {
            analytics.logProductShareEvent(id)
        }
    }

    fun clearMessage(id: Long) {
        // Clearing the message makes the manager emit again, and the collector in setupObservables
        // copies that emission into the state.
        viewModelScope.launch(defaultDispatcher) {
            uiMessageManager.clearMessage(id)
        }
    }

    internal fun shouldDisplayElement(
        element: ProductPage.ProductDetail,
        tags: List<String>
    ): Boolean {
        // Only a visible value of exactly 1 shows the element; every other value hides it.
        return if (element.visible == 1) {
            // Only Page elements carry a tag condition, so other visible detail kinds are always
            // shown.
            val condition = (element as? ProductPage.Page)?.condition
            if (condition != null) {
                tags.doTagsSatisfyCondition(condition)
            } else {
                true
            }
        } else {
            false
        }
    }
}
