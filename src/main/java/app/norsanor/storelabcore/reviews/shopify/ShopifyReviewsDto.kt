/*
 * Decodes the reviews service's JSON for one product and for a batch of rating badges, and maps
 * each onto the shared review models.
 */
package app.norsanor.storelabcore.reviews.shopify

import app.norsanor.storelabcore.reviews.model.BatchReview
import app.norsanor.storelabcore.reviews.model.ProductReviews
import app.norsanor.storelabcore.reviews.model.Review
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The reviews service's answer for one product. */
@Serializable
data class ShopifyReviewsDto(
    @SerialName("product_id") val productId: String,
    @SerialName("average_rating") val averageRating: Double,
    @SerialName("reviews_count") val reviewsCount: Int,
    val reviews: List<Item>,
) {
    /**
     * author, body and rating are required; a missing created_at gives a null date, and a missing
     * verified flag gives false.
     */
    @Serializable
    data class Item(
        val author: String,
        val title: String? = null,
        val body: String,
        val rating: Int,
        @SerialName("created_at") val createdAt: String? = null,
        val verified: Boolean = false,
    )
}

/** Rating badges, one per product asked for, each with the product's SKU. */
@Serializable
data class ShopifyBatchReviewsDto(val badges: List<Badge>) {
    /**
     * All four fields are required in each badge.
     */
    @Serializable
    data class Badge(
        @SerialName("product_id") val productId: String,
        val sku: String,
        @SerialName("average_rating") val averageRating: Double,
        @SerialName("reviews_count") val reviewsCount: Int,
    )
}

/**
 * Each field passes through unchanged except averageRating, which is narrowed from Double to
 * Float.
 */
fun ShopifyReviewsDto.toProductReviews(): ProductReviews = ProductReviews(
    rating = averageRating.toFloat(),
    numberOfReviews = reviewsCount,
    reviews = reviews.map { Review(it.author, it.title, it.body, it.rating, it.createdAt, it.verified) }
)

/**
 * Each badge becomes one BatchReview keyed by its SKU, so reviewsCount 7 becomes the text "7".
 */
fun ShopifyBatchReviewsDto.toBatchReviews(): List<BatchReview> =
    badges.map { BatchReview(it.sku, it.averageRating.toFloat(), it.reviewsCount.toString()) }
