/*
 * Holds one product list as a read-only StateFlow that starts empty. Each fetch launches on the IO
 * dispatcher, loads products from a repository, passes them through appendReviews, and replaces
 * the list. Nothing orders concurrent fetches, so whichever finishes last sets the list.
 */
package app.norsanor.productdetail.recommendations

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.interactor.products.AppendReviews
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.CollectionRepository
import app.norsanor.domain.repository.ProductRepository

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class RecommendedProductsViewModel @Inject constructor(
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    private val collectionRepository: CollectionRepository,
    private val productRepository: ProductRepository,
    private val appendReviews: AppendReviews
) : ViewModel() {
    /**
     * Starting empty keeps the UI section hidden until a non-null result lands.
     */
    private val _products = MutableStateFlow(listOf<Product>())
    val products = _products.asStateFlow()

    fun fetchProductsByCollection(collectionId: String, productsPerRow: Int) {
        viewModelScope.launch(ioDispatcher) {
            val data = collectionRepository
                .getCollectionByID(collectionId, productsPerRow)?.products
            // A missing collection or product list leaves the current list untouched and reports
            // no error.
            if (data != null) {
                // The result replaces the whole list rather than appending to it.
                _products.update { appendReviews(data) }
            }
        }
    }

    fun fetchProductsByRecommendation(productId: String, intent: String = "") {
        viewModelScope.launch(ioDispatcher) {
            val data = productRepository.getProductRecommendationsByID(productId, intent).data
            // A null data field skips the update, so earlier products stay visible.
            if (data != null) {
                _products.update { appendReviews(data) }
            }
        }
    }
}
