package app.norsanor.storelabcore.reviews.trustpilot

import app.norsanor.storelabcore.reviews.model.BatchReview
import app.norsanor.storelabcore.reviews.model.ProductReviews
import app.norsanor.storelabcore.reviews.model.Review
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Trustpilot's product reviews for one SKU. */
@Serializable
data class TrustPilotDto(val productReviews: List<Item>) {
    @Serializable
    data class Item(
        val id: String,
        val stars: Int,
        val content: String,
        val createdAt: String? = null,
        val consumer: Consumer,
    )

    @Serializable
    data class Consumer(val displayName: String)
}

/** Trustpilot's batch summaries, one per SKU asked for. */
@Serializable
data class TrustPilotBatchReviewsDto(@SerialName("summaries") val reviews: List<Summary>) {
    @Serializable
    data class Summary(val sku: String, val starsAverage: Double, val numberOfReviews: NumberOfReviews)

    @Serializable
    data class NumberOfReviews(val total: Int)
}

/** Trustpilot gives no average with the reviews, so it is taken over them; product reviews are invited, so verified. */
fun TrustPilotDto.toProductReviews(): ProductReviews = ProductReviews(
    rating = if (productReviews.isEmpty()) 0f else productReviews.map { it.stars }.average().toFloat(),
    numberOfReviews = productReviews.size,
    reviews = productReviews.map { Review(it.consumer.displayName, null, it.content, it.stars, it.createdAt, true) }
)

fun TrustPilotBatchReviewsDto.Summary.toBatchReviews(): BatchReview =
    BatchReview(sku, starsAverage.toFloat(), numberOfReviews.total.toString())
