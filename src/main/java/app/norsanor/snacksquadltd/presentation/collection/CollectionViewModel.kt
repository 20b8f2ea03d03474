/*
 * Runs one paged product listing, for a collection or for a search query, with sorting and
 * filtering. The navigation arguments are read once. At start-up the filters use case is called,
 * and then every change in the selected filters or the sort triggers a reload. Each reload loads
 * the collection the first time it is needed and then streams pages into productsList. The
 * collection, products and sort are exposed only as read-only flows, and setSort is the only
 * public way to change the listing.
 */
package app.norsanor.snacksquadltd.presentation.collection

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.norsanor.common.viewmodels.BaseProductViewModel
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.interactor.wishlist.ToggleWishlist
import app.norsanor.domain.model.shopify.Collection
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.SavedProductsRepository
import app.norsanor.domain.util.fromBase64
import app.norsanor.snacksquadltd.domain.FiltersUseCase
import app.norsanor.snacksquadltd.domain.GetCollection
import app.norsanor.snacksquadltd.domain.GetCollectionProducts
import app.norsanor.storelabcore.filters.model.SortOption
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@HiltViewModel
class CollectionViewModel @Inject constructor(
    private val getCollection: GetCollection,
    private val getCollectionProducts: GetCollectionProducts,
    private val filtersUseCase: FiltersUseCase,
    val norsaNorCore: NorsaNorCoreManager,
    savedStateHandle: SavedStateHandle,
    savedProductsRepository: SavedProductsRepository,
    toggleWishlist: ToggleWishlist,
    getCart: GetCart,
    dataStoreManager: DataStoreManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
) : BaseProductViewModel(
    toggleWishlist,
    dataStoreManager,
    getCart,
    savedProductsRepository,
    ioDispatcher,
    defaultDispatcher
) {

    private val _collection = MutableStateFlow<Collection?>(null)
    val collection = _collection.asStateFlow()

    /**
     * This starts as an empty page set, so the screen shows no products until the first paging
     * flow emits.
     */
    private val _productsList = MutableStateFlow(PagingData.empty<Product>())
    val productsList = _productsList.asStateFlow()

    /**
     * A null sort, the initial value, is passed to the products query unchanged, so no sort option
     * is applied until one is set.
     */
    private val _sort = MutableStateFlow<SortOption?>(null)
    val sort = _sort.asStateFlow()

    /**
     * This is evaluated once at construction, so a platform value set later does not change it. A
     * null platform value gives false.
     */
    val showFilters = norsaNorCore.platform.value?.filtersIntegration != null

    // Navigation arguments arrive Base64-encoded
    private val collectionId = savedStateHandle.get<String>("collectionId")?.fromBase64()
    private val searchQuery = savedStateHandle.get<String>("searchQuery")?.fromBase64()

    /**
     * The combine emits only after both flows have a value. The sort StateFlow emits its null at
     * once, so the first load waits only for selectedFilters.
     */
    init {
        filtersUseCase.invoke(collectionId, searchQuery)
        viewModelScope.launch(ioDispatcher) {
            // getProducts never returns while it collects pages, so collectLatest cancels the
            // running query when the selection or the sort changes.
            filtersUseCase.selectedFilters.combine(sort) { selectedFilters, _ -> selectedFilters }.collectLatest { selectedFilters ->
                getProducts(selectedFilters)
            }
        }
    }

    private suspend fun getProducts(selectedFilters: Map<String, Set<String>> = emptyMap()) {
        // The collection is fetched at most once while it is non-null. With no collectionId it
        // stays null, and only searchQuery identifies the listing.
        if (_collection.value == null) {
            collectionId?.let {
                _collection.value = getCollection.invoke(it)
            }
        }
        // cachedIn keeps loaded pages for this listing, until the next filter or sort change
        // cancels it, so new collectors reuse them instead of reloading.
        coroutineScope {
            // sort.value is read here. Because collectLatest restarts getProducts on every sort
            // change, the value read matches the emission that started this load.
            getCollectionProducts.invoke(_collection.value, searchQuery, sort.value, selectedFilters).flow.cachedIn(this).collectLatest {
                _productsList.value = it
            }
        }
    }

    /**
     * Setting an option equal to the current one does not emit from the StateFlow, so it triggers
     * no reload.
     */
    fun setSort(sort: SortOption) {
        // The collector in init reloads the products with the selected filters and this sort.
        _sort.value = sort
    }

}
