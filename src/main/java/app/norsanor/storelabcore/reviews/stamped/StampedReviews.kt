/*
 * Fetches product reviews from the Stamped widget API over HTTPS, either for one product (GET) or
 * for many products at once (POST). Both calls share one Ktor client that decodes JSON bodies into
 * Stamped DTOs, then map them to the shared review models. Each call turns HTTP errors, network
 * failures and JSON decoding errors into a failed Result with a short message, so the expected
 * failure types do not escape as raw exceptions. The same credentials go with every request: as
 * query parameters on the single-product call and inside the JSON body on the batch call.
 */
package app.norsanor.storelabcore.reviews.stamped

import app.norsanor.storelabcore.reviews.ReviewsIntegration
import app.norsanor.storelabcore.reviews.model.BatchReviewsResult
import app.norsanor.storelabcore.reviews.model.ReviewsRequest
import app.norsanor.storelabcore.reviews.model.ReviewsResult
import app.norsanor.storelabcore.reviews.model.ReviewsType
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.contentType
import io.ktor.http.path
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import kotlinx.serialization.SerializationException

internal class StampedReviews(
    engine: HttpClientEngine,
    private val apiKey: String,
    private val storeURL: String,
) : ReviewsIntegration() {
    /**
     * With JSON content negotiation installed, body<T>() deserializes the response and setBody
     * serializes the request DTO.
     */
    private val client = HttpClient(engine) {
        // Non-2xx responses are raised as ClientRequestException / ServerResponseException
        expectSuccess = true
        install(ContentNegotiation) {
            json()
        }
    }

    override val reviewsType: ReviewsType get() {
        return ReviewsType.STAMPED
    }

    override suspend fun getProductReviews(product: ReviewsRequest): ReviewsResult {
        // Only the five exception types below are caught; any other exception thrown by the
        // request or decoding propagates to the caller.
        val response: Result<StampedProductReviewsDto> = try {
            val httpResponse = client.get {
                stamped("api/widget/reviews")
                parameter("storeUrl", storeURL)
                parameter("apiKey", apiKey)
                parameter("productId", product.productId)
                parameter("minRating", 0)
            }
            Result.success(httpResponse.body<StampedProductReviewsDto>())
        } catch (e: ClientRequestException) {
            // Message is the status code plus the raw response text, for example "404: <body>"; if
            // reading the body as text throws SerializationException, the text becomes null and
            // the message reads "404: null".
            Result.failure(
                Throwable(
                    "${e.response.status.value}: ${
                        try {
                            e.response.body<String?>()
                        } catch (ex: SerializationException) {
                            null
                        }
                    }"
                )
            )
        } catch (e: ServerResponseException) {
            Result.failure(
                Throwable(
                    "${e.response.status.value}: ${
                        try {
                            e.response.body<String?>()
                        } catch (ex: SerializationException) {
                            null
                        }
                    }"
                )
            )
        } catch (e: IOException) {
            // IOException covers connection-level failures such as timeouts or an unreachable
            // host.
            Result.failure(Throwable("Network Error: " + e.message))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: " + e.message))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: " + e.message))
        }

        // mapCatching also catches anything thrown while mapping the DTO, so a mapping error
        // becomes the failure instead of being thrown.
        val productReviews = response.mapCatching {
            it.toProductReviews()
        }

        // Exactly one of the two arguments is non-null: the reviews on success, the error on
        // failure.
        return ReviewsResult(
            productReviews.getOrNull(),
            productReviews.exceptionOrNull()
        )
    }

    override suspend fun getBatchReviews(products: List<ReviewsRequest>): BatchReviewsResult {
        // Unlike the single-product call, the batch call sends the key, store URL and product ids
        // together in the request body.
        val requestBody = StampedBatchRequestDto(
            apiKey,
            storeURL,
            products.toStampedProductIdsDto()
        )

        val response: Result<List<StampedBatchReviewsDtoItem>> = try {
            val httpResponse = client.post {
                stamped("api/widget/badges")
                // The JSON content type is required for ContentNegotiation to serialize
                // requestBody; without it the DTO would not be encoded as JSON.
                contentType(
                    ContentType.Application.Json
                )
                setBody(requestBody)
            }
            // The response is expected to be a JSON array with one item per product.
            Result.success(httpResponse.body<List<StampedBatchReviewsDtoItem>>())
        } catch (e: ClientRequestException) {
            Result.failure(
                Throwable(
                    "${e.response.status.value}: ${
                        try {
                            e.response.body<String?>()
                        } catch (ex: SerializationException) {
                            null
                        }
                    }"
                )
            )
        } catch (e: ServerResponseException) {
            Result.failure(
                Throwable(
                    "${e.response.status.value}: ${
                        try {
                            e.response.body<String?>()
                        } catch (ex: SerializationException) {
                            null
                        }
                    }"
                )
            )
        } catch (e: IOException) {
            Result.failure(Throwable("Network Error: " + e.message))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: " + e.message))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: " + e.message))
        }

        // As above, a failure in toBatchReviews is captured in the Result rather than thrown here.
        val batchReviews = response.mapCatching {
            it.toBatchReviews()
        }

        return BatchReviewsResult(
            batchReviews.getOrNull(),
            batchReviews.exceptionOrNull()
        )
    }

    /**
     * Sets HTTPS, the Stamped host and the given path on the request, so each call only adds its
     * own parameters or body.
     */
    private fun HttpRequestBuilder.stamped(path: String) {
        url {
            protocol = URLProtocol.HTTPS
            host = "stamped.io"
            path(path)
        }
    }
}
