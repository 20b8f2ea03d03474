/*
 * Fetches product recommendations based on the wishlist. It reads the last wishlist entry's
 * product id, asks ProductRepository for recommendations on that id, and passes the list through
 * AppendReviews.
 */
package app.norsanor.domain.interactor.products

import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.domain.repository.SavedProductsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.firstOrNull

class GetProductRecommendationsByWishlist @Inject constructor(
        private val savedProductsRepository: SavedProductsRepository,
        private val productRepository: ProductRepository,
        private val appendReviews: AppendReviews
) {
    suspend operator fun invoke(): List<Product> {
        // Only the first emission of the wishlist flow is read. An empty flow, an empty list or a
        // null productId all return an empty list before any repository call.
        val wishlistProductId = savedProductsRepository.getWishlistProducts()
                .firstOrNull()
                ?.lastOrNull()
                ?.productId
                ?: return emptyList()
        // A null data field on the resource also gives an empty list, and reviews are appended
        // only to a non-null list.
        return productRepository.getProductRecommendationsByID(wishlistProductId).data
                ?.let { appendReviews.invoke(it) }
                ?: emptyList()
    }
}
