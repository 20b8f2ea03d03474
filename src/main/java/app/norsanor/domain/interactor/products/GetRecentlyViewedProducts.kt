/*
 * Turns the stored recently viewed entries into full products. It collects their product ids,
 * loads them in one repository call and returns them with reviews added by AppendReviews.
 */
package app.norsanor.domain.interactor.products

import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.domain.repository.SavedProductsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GetRecentlyViewedProducts @Inject constructor(
        private val savedProductsRepository: SavedProductsRepository,
        private val productsRepository: ProductRepository,
        private val appendReviews: AppendReviews
) {
    suspend operator fun invoke(): List<Product> {
        // first() takes the list stored right now, and throws NoSuchElementException if the flow
        // completes without emitting.
        val productIds = savedProductsRepository.getRecentlyViewedProducts()
                .first()
                .map { it.productId }
        val products = productsRepository.getProductsByIDs(productIds)
        return appendReviews(products.products)
    }
}
