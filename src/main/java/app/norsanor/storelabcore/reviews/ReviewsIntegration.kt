package app.norsanor.storelabcore.reviews

import app.norsanor.storelabcore.reviews.model.BatchReviewsResult
import app.norsanor.storelabcore.reviews.model.ReviewsRequest
import app.norsanor.storelabcore.reviews.model.ReviewsResult
import app.norsanor.storelabcore.reviews.model.ReviewsType

/** A reviews provider: a product's reviews, and rating summaries for many products at once. */
abstract class ReviewsIntegration {
    abstract val reviewsType: ReviewsType

    abstract suspend fun getProductReviews(product: ReviewsRequest): ReviewsResult

    abstract suspend fun getBatchReviews(products: List<ReviewsRequest>): BatchReviewsResult
}
