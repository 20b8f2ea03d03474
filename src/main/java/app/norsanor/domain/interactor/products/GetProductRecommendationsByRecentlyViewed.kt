/*
 * Recommends products related to the most recently viewed product, with reviews attached, or
 * returns an empty list when no product is stored or the recommendation data is missing.
 */
package app.norsanor.domain.interactor.products

import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.domain.repository.SavedProductsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull

class GetProductRecommendationsByRecentlyViewed @Inject constructor(
    private val savedProductsRepository: SavedProductsRepository,
    private val productRepository: ProductRepository,
    private val appendReviews: AppendReviews
) {

    suspend operator fun invoke(): List<Product> {
        // Only the first emission is read, and if the flow ends without one the id is null and no
        // request is made.
        val lastSavedProductId = savedProductsRepository.getRecentlyViewedProduct().firstOrNull()?.productId

        lastSavedProductId?.let {
            val products = productRepository.getProductRecommendationsByID(lastSavedProductId).data
            products?.let {
                return appendReviews(products)
            }
        }

        return emptyList()
    }

}
