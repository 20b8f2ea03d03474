/*
 * Loads four product lists for a recommendations screen (recommendations by past orders, by
 * wishlist and by recently viewed items, plus the recently viewed items themselves) and publishes
 * them in one UI state. Each load method starts its own coroutine in viewModelScope on the IO
 * dispatcher, calls its interactor and writes only its own field. The four loads can therefore run
 * in any order or at the same time. Nothing loads on its own: callers must invoke each method.
 */
package app.norsanor.homepage.product_recommendations

import androidx.lifecycle.viewModelScope
import app.norsanor.common.viewmodels.BaseProductViewModel
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.interactor.products.GetProductRecommendationsByOrder
import app.norsanor.domain.interactor.products.GetProductRecommendationsByRecentlyViewed
import app.norsanor.domain.interactor.products.GetProductRecommendationsByWishlist
import app.norsanor.domain.interactor.products.GetRecentlyViewedProducts
import app.norsanor.domain.interactor.wishlist.ToggleWishlist
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.SavedProductsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Keeps only the four recommendation interactors and norsaNorCore for itself; the cart, wishlist
 * and saved-product dependencies go straight to BaseProductViewModel, and the dispatchers are both
 * passed on and kept here.
 */
@HiltViewModel
class ProductRecommendationsViewModel @Inject constructor(
    private val getProductRecommendationsByOrder: GetProductRecommendationsByOrder,
    private val getProductRecommendationsByWishlist: GetProductRecommendationsByWishlist,
    private val getRecentlyViewedProducts: GetRecentlyViewedProducts,
    private val getProductRecommendationsByRecentlyViewed: GetProductRecommendationsByRecentlyViewed,
    val norsaNorCore: NorsaNorCoreManager,
    dataStoreManager: DataStoreManager,
    getCart: GetCart,
    savedProductsRepository: SavedProductsRepository,
    toggleWishlist: ToggleWishlist,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @param:DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher

): BaseProductViewModel(
    toggleWishlist,
    dataStoreManager,
    getCart,
    savedProductsRepository,
    ioDispatcher,
    defaultDispatcher
) {
    /**
     * Only this class writes the state; observers read it through the read-only state flow below.
     */
    private val _state = MutableStateFlow(ProductRecommendationsUiState())
    val state: StateFlow<ProductRecommendationsUiState> = _state.asStateFlow()

    /**
     * Each call launches a new fetch, so two calls run two fetches and whichever finishes last
     * sets recommendedProductsByOrder.
     */
    fun loadRecommendedProductsByOrder() {
        viewModelScope.launch(ioDispatcher) {
            val recommended = getProductRecommendationsByOrder()
            // update reapplies copy to the latest value, so a field written meanwhile by another
            // load is kept, not overwritten.
            _state.update { it.copy(recommendedProductsByOrder = recommended) }
        }
    }

    fun loadRecommendedProductsByWishlist() {
        viewModelScope.launch(ioDispatcher) {
            val recommended = getProductRecommendationsByWishlist()
            _state.update { it.copy(recommendedProductsByWishlist = recommended) }
        }
    }

    fun loadRecentlyViewedProducts() {
        viewModelScope.launch(ioDispatcher) {
            val recentlyViewed = getRecentlyViewedProducts()
            _state.update { it.copy(recentlyViewedProducts = recentlyViewed) }
        }
    }

    fun loadRecommendedProductsByRecentlyViewed() {
        viewModelScope.launch(ioDispatcher) {
            val recommended = getProductRecommendationsByRecentlyViewed()
            _state.update { it.copy(recommendedProductsByRecentlyViewed = recommended) }
        }
    }
}
