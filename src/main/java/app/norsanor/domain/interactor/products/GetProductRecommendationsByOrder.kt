/*
 * Recommends products from the customer's latest order. It reads the stored access token, looks up
 * the latest order's product id, fetches recommendations for it and attaches reviews. If any step
 * yields nothing, the result is an empty list.
 */
package app.norsanor.domain.interactor.products

import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.ProductRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GetProductRecommendationsByOrder @Inject constructor(
    private val dataStore: DataStoreManager,
    private val customer: CustomerRepository,
    private val productRepository: ProductRepository,
    private val appendReviews: AppendReviews
) {

    suspend operator fun invoke() : List<Product> {
        // first() suspends until the store emits a value, then reads only that value.
        val accessToken = dataStore.getAccessToken().first()

        // ifEmpty { "" } gives back an empty string either way, so this only tests for a non-empty
        // token, and no token means no customer lookup.
        if (accessToken.ifEmpty { "" }.count() > 0) {
            val latestOrderProductId =  customer.getLatestOrderProductId(accessToken).data

            // A missing product id or missing recommendation data both end in an empty list.
            latestOrderProductId?.let {
                val products = productRepository.getProductRecommendationsByID(latestOrderProductId).data
                products?.let {
                    return appendReviews(products)
                }
            }

            return emptyList()
        }

        return emptyList()
    }

}
