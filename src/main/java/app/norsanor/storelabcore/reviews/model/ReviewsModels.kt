package app.norsanor.storelabcore.reviews.model

enum class ReviewsType { REVIEWS_IO, STAMPED, TRUST_PILOT, SHOPIFY }

/** One product to look up: providers key it by [sku] or by the numeric Shopify [productId]. */
data class ReviewsRequest(val sku: String, val productId: String)

data class ReviewsResult(val reviews: ProductReviews?, val error: Throwable?)

data class BatchReviewsResult(val batchReviews: List<BatchReview>?, val error: Throwable?)

/** A product's rating summary as product cards show it, found by the first variant's [sku]. */
data class BatchReview(val sku: String, val rating: Float, val numberOfRatings: String)

/** A product's reviews with their average [rating] and [numberOfReviews] in all. */
data class ProductReviews(val rating: Float, val numberOfReviews: Int, val reviews: List<Review>)

/** [rating] is 1-5 stars; [verified] marks a verified buyer. */
data class Review(
    val author: String,
    val title: String?,
    val body: String,
    val rating: Int,
    val date: String?,
    val verified: Boolean
)
