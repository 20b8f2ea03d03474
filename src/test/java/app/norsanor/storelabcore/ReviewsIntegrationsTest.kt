/*
 * Checks each reviews provider the loader can build against the same product data: one product's
 * reviews and the batch ratings of two products. It then checks that failing calls give errors
 * instead of data. providers keeps only the reviews integration of each Platform built by
 * StandInPlatform, and batch results are matched back to products by SKU.
 */
package app.norsanor.storelabcore

import app.norsanor.storelabcore.reviews.model.ReviewsRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** REVIEWS.io, Stamped, Trustpilot and Shopify reviews, as the loader builds them. */
class ReviewsIntegrationsTest {
    /** Each provider's integration; [fault] replaces its credential. */
    private fun providers(fault: String? = null) = mapOf(
        "reviews.io" to """{"review_io": {"store": "${fault ?: "harbour-and-pine"}"}}""",
        "stamped" to """{"stamped_reviews": {"public_api_key": "${fault ?: "pub-key"}", "store_url": "$SHOP"}}""",
        "trustpilot" to """{"trustPilot_reviews": {"business_unit_id": "bu-1", "api_key": "${fault ?: "tp-key"}"}}""",
        "shopify" to """{"shopify_reviews": {"store_url": "${fault ?: SHOP}"}}""",
    ).mapValues { (_, json) -> StandInPlatform.load(json).reviewsIntegration!! }

    /**
     * Both keys are set on each request; the batch assertion keys results by SKU.
     */
    private val tee = ReviewsRequest(sku = "TEE-S-NAV", productId = "7001")
    private val mug = ReviewsRequest(sku = "MUG-WHT", productId = "7006")

    @Test
    fun productReviewsAndBatchRatings() = runBlocking {
        providers().forEach { (name, integration) ->
            val reviews = integration.getProductReviews(tee).reviews!!
            // The 4.0 average matches the three ratings 5, 4 and 3.
            assertEquals(name, 4.0f, reviews.rating)
            assertEquals(name, listOf(5, 4, 3), reviews.reviews.map { it.rating })
            assertEquals(name, "Sam Carter", reviews.reviews.first().author)

            val batch = integration.getBatchReviews(listOf(tee, mug)).batchReviews!!
            // The count of ratings comes back as a string and the average as a float; the mug
            // averages 3.5 over two ratings.
            assertEquals(name, mapOf("TEE-S-NAV" to (4.0f to "3"), "MUG-WHT" to (3.5f to "2")),
                batch.associate { it.sku to (it.rating to it.numberOfRatings) })
        }
    }

    @Test
    fun failuresComeBackAsErrors() = runBlocking {
        for ((fault, message) in listOf("fail-500" to "500: ", "fail-malformed" to "Json parse error")) {
            providers(fault).forEach { (name, integration) ->
                val single = integration.getProductReviews(tee)
                val batch = integration.getBatchReviews(listOf(tee, mug))
                // The single and batch calls must both fail, each with no data.
                assertTrue("$name: ${single.error}", single.reviews == null && single.error!!.message!!.startsWith(message))
                assertTrue("$name: ${batch.error}", batch.batchReviews == null && batch.error!!.message!!.startsWith(message))
            }
        }
    }
}
