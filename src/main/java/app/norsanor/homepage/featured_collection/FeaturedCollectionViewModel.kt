/*
 * Loads one collection's products from the repository on the IO dispatcher, passes them through
 * appendReviews and publishes the result as a read-only StateFlow for the UI. Wishlist, cart and
 * saved-product handling comes from BaseProductViewModel, which gets the injected interactors and
 * both dispatchers.
 */
package app.norsanor.homepage.featured_collection

import androidx.lifecycle.viewModelScope
import app.norsanor.common.viewmodels.BaseProductViewModel
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.interactor.products.AppendReviews
import app.norsanor.domain.interactor.wishlist.ToggleWishlist
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.CollectionRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.SavedProductsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class FeaturedCollectionViewModel @Inject constructor(
    private val repository: CollectionRepository,
    private val appendReviews: AppendReviews,
    dataStoreManager: DataStoreManager,
    getCart: GetCart,
    savedProductsRepository: SavedProductsRepository,
    toggleWishlist: ToggleWishlist,
    val norsaNorCore: NorsaNorCoreManager,
    @param:IoDispatcher  private val ioDispatcher: CoroutineDispatcher,
    @param:DefaultDispatcher   private val defaultDispatcher: CoroutineDispatcher
): BaseProductViewModel(
    toggleWishlist,
    dataStoreManager,
    getCart,
    savedProductsRepository,
    ioDispatcher,
    defaultDispatcher
) {

    /**
     * Null means no collection has loaded yet, so the UI can tell that apart from an empty list;
     * only getCollectionById writes it.
     */
    private val _products = MutableStateFlow<List<Product>?>(null)
    val products: StateFlow<List<Product>?> = _products.asStateFlow()

    /**
     * Each call starts a new coroutine, so overlapping calls race and whichever finishes last sets
     * the list; count goes to the repository unchanged.
     */
    fun getCollectionById(id: String, count: Int) {
        viewModelScope.launch(ioDispatcher) {
            val collection = repository.getCollectionByID(id, count)
            val collectionProducts = collection?.products
            // A missing collection or one with null products leaves the previous value in place
            // instead of clearing it.
            if (collectionProducts != null) {
                _products.value = appendReviews(collectionProducts)
            }
        }
    }
}
