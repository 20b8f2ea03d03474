/*
 * Decodes REVIEWS.io's JSON for one product's reviews and for a batch of SKU ratings, and maps
 * both onto the shared review models. Defaults on most fields let missing keys decode to zero,
 * empty or "no" instead of failing.
 */
package app.norsanor.storelabcore.reviews.reviews_io

import app.norsanor.storelabcore.reviews.model.BatchReview
import app.norsanor.storelabcore.reviews.model.ProductReviews
import app.norsanor.storelabcore.reviews.model.Review
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** REVIEWS.io's product reviews: the rating stats and the reviews. */
@Serializable
data class ProductReviewsIODto(
    val stats: Stats = Stats(),
    val reviews: Reviews = Reviews(),
) {
    /**
     * A missing stats block gives average 0.0 and count 0.
     */
    @Serializable
    data class Stats(val average: Double = 0.0, val count: Int = 0)

    @Serializable
    data class Reviews(val data: List<Item> = emptyList())

    /**
     * rating is the only field each review item must carry.
     */
    @Serializable
    data class Item(
        val rating: Int,
        val title: String? = null,
        val review: String = "",
        @SerialName("date_created") val dateCreated: String? = null,
        val reviewer: Reviewer = Reviewer(),
    )

    /** [verifiedBuyer] is "yes" or "no". */
    @Serializable
    data class Reviewer(
        @SerialName("first_name") val firstName: String = "",
        @SerialName("last_name") val lastName: String = "",
        @SerialName("verified_buyer") val verifiedBuyer: String = "no",
    )
}

/** One SKU's entry of REVIEWS.io's rating batch. */
@Serializable
data class BatchReviewsIODto(
    val sku: String,
    @SerialName("average_rating") val averageRating: Double = 0.0,
    @SerialName("num_ratings") val numRatings: Int = 0,
)

fun ProductReviewsIODto.toProductReviews(): ProductReviews = ProductReviews(
    rating = stats.average.toFloat(),
    numberOfReviews = stats.count,
    reviews = reviews.data.map {
        /**
         * The names are joined with a space and trimmed, so first "Ann" with an empty last name
         * gives "Ann" and two empty names give an empty author. verified is true only for exactly
         * "yes".
         */
        Review(
            author = "${it.reviewer.firstName} ${it.reviewer.lastName}".trim(),
            title = it.title,
            body = it.review,
            rating = it.rating,
            date = it.dateCreated,
            verified = it.reviewer.verifiedBuyer == "yes"
        )
    }
)

/**
 * averageRating 4.6 becomes 4.6f, and numRatings 12 becomes the text "12".
 */
fun BatchReviewsIODto.toBatchReviews(): BatchReview =
    BatchReview(sku, averageRating.toFloat(), numRatings.toString())
