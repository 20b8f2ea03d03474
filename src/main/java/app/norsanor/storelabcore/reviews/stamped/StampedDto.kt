package app.norsanor.storelabcore.reviews.stamped

import app.norsanor.storelabcore.reviews.model.BatchReview
import app.norsanor.storelabcore.reviews.model.ProductReviews
import app.norsanor.storelabcore.reviews.model.ReviewsRequest
import app.norsanor.storelabcore.reviews.model.Review
import kotlinx.serialization.Serializable

/** Stamped's reviews widget answer for one product. */
@Serializable
data class StampedProductReviewsDto(
    val data: List<Item>,
    val total: Int,
    val rating: Double,
) {
    /** [reviewVerifiedType] is above 0 for a verified buyer. */
    @Serializable
    data class Item(
        val author: String,
        val reviewTitle: String? = null,
        val reviewMessage: String,
        val reviewRating: Int,
        val reviewDate: String? = null,
        val reviewVerifiedType: Int = 0,
    )
}

/** The body of Stamped's badges call: the products whose rating summaries are wanted. */
@Serializable
data class StampedBatchRequestDto(
    val apiKey: String,
    val storeUrl: String,
    val productIds: List<ProductId>,
) {
    @Serializable
    data class ProductId(val productId: String, val productSKU: String)
}

/** One product's badge: its average [rating] over [count] reviews; the request's SKU comes back. */
@Serializable
data class StampedBatchReviewsDtoItem(
    val productId: String,
    val productSKU: String,
    val rating: Double,
    val count: Int,
)

fun List<ReviewsRequest>.toStampedProductIdsDto(): List<StampedBatchRequestDto.ProductId> =
    map { StampedBatchRequestDto.ProductId(it.productId, it.sku) }

fun StampedProductReviewsDto.toProductReviews(): ProductReviews = ProductReviews(
    rating = rating.toFloat(),
    numberOfReviews = total,
    reviews = data.map {
        Review(it.author, it.reviewTitle, it.reviewMessage, it.reviewRating, it.reviewDate, it.reviewVerifiedType > 0)
    }
)

fun List<StampedBatchReviewsDtoItem>.toBatchReviews(): List<BatchReview> =
    map { BatchReview(it.productSKU, it.rating.toFloat(), it.count.toString()) }
