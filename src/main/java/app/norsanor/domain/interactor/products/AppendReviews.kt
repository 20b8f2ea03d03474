/*
 * Attaches reviews to products. It builds one review request for each product whose first variant
 * has a SKU and fetches all of them in one batch from the current platform's reviews integration.
 * Each matching review is then copied onto its product, and on any failure the products come back
 * unchanged.
 */
package app.norsanor.domain.interactor.products

import app.norsanor.core.logToSentry
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.model.shopify.Product
import app.norsanor.storelabcore.reviews.model.ReviewsRequest
import javax.inject.Inject

class AppendReviews @Inject constructor(
    private val norsaNorCore: NorsaNorCoreManager
) {

    suspend operator fun invoke(products: List<Product>): List<Product> {
        val reviewsRequest = products.mapNotNull { product ->
            val sku = product.variants.firstOrNull()?.sku
            // Only the first variant's SKU is used, and products without one are left out of the
            // request.
            if (sku.isNullOrEmpty()) return@mapNotNull null

            // The id is cut to the text after its last slash, so "a/b/123" gives "123".
            ReviewsRequest(
                sku = sku,
                productId = product.id.substringAfterLast("/")
            )
        }

        if (reviewsRequest.isEmpty()) return products

        val batchReviewsResult = try {
            // If the platform or its integration is null, the result is null and no review is
            // attached.
            val platform = norsaNorCore.platform.value
            platform?.reviewsIntegration?.getBatchReviews(reviewsRequest)
        } catch (e: Exception) {
            logToSentry(e)
            null
        }

        // Reviews whose SKU matches no product are ignored; every product keeps its place.
        val reviews = batchReviewsResult?.batchReviews.orEmpty().associateBy { it.sku }
        return products.map { product ->
            reviews[product.variants.firstOrNull()?.sku]?.let { product.copy(review = it) } ?: product
        }
    }

}
