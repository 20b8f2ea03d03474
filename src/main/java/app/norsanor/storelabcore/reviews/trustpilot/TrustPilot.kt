/*
 * Fetches product reviews and batch review summaries from the Trustpilot product-reviews API for
 * one business unit, authenticating with an API key passed as a query parameter. Both fetch
 * methods build their request through the trustPilot helper and run it on one shared client. They
 * decode the response into DTOs and turn HTTP, network and parsing exceptions into Result failures
 * with short messages. The DTOs are then mapped to the shared review models.
 */
package app.norsanor.storelabcore.reviews.trustpilot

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
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareRequest
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.URLProtocol
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import kotlinx.serialization.SerializationException

/**
 * Each instance builds and owns its own HttpClient on the given engine, so tests can supply a mock
 * engine.
 */
public class TrustPilot(
    engine: HttpClientEngine,
    private val businessUnitId: String,
    private val apiKey: String,
) : ReviewsIntegration() {

    private val client = HttpClient(engine) {
        // With expectSuccess on, Ktor throws on non-2xx statuses: 4xx raises
        // ClientRequestException and 5xx raises ServerResponseException, which the catch blocks
        // below rely on.
        expectSuccess = true
        install(ContentNegotiation) {
            json()
        }
    }

    override val reviewsType: ReviewsType
        get() = ReviewsType.TRUST_PILOT

    override suspend fun getProductReviews(
        product: ReviewsRequest
    ): ReviewsResult {
        // The request and decode run inside the try, so both transport and JSON errors become
        // Result.failure instead of escaping the suspend call.
        val result: Result<TrustPilotDto> = try {
            Result.success(
                client.prepareRequest {
                    trustPilot("v1/product-reviews/business-units/$businessUnitId/reviews")
                    parameter("apikey", apiKey)
                    // The SKU selects which product's reviews are returned for this business unit.
                    parameter("sku", product.sku)
                    method = HttpMethod.Get
                }.execute()
                    .body()
            )
        } catch (e: ClientRequestException) {
            // Reading the error body can itself fail, so a SerializationException there falls back
            // to null rather than hiding the original HTTP error.
            val body = try {
                e.response.body<String?>()
            } catch (error: SerializationException) {
                null
            }
            // The message is the status code and raw body, so a 404 with body "Not found" becomes
            // "404: Not found", or "404: null" when the body could not be read.
            Result.failure(Throwable("${e.response.status.value}: $body"))
        } catch (e: ServerResponseException) {
            val body = try {
                e.response.body<String?>()
            } catch (error: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $body"))
        } catch (e: IOException) {
            // Connection failures, such as timeouts or an unreachable host, arrive as IOException
            // and keep only their message.
            Result.failure(Throwable("Network Error: ${e.message}"))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: ${e.message}"))
        }

        // mapCatching also captures exceptions thrown by toProductReviews. fold then yields a
        // ReviewsResult holding either the entry or the throwable, never both.
        return result.mapCatching { reviews -> reviews.toProductReviews() }.fold(
            onSuccess = { entry -> ReviewsResult(entry, null) },
            onFailure = { throwable -> ReviewsResult(null, throwable) }
        )
    }

    override suspend fun getBatchReviews(
        products: List<ReviewsRequest>
    ): BatchReviewsResult {
        val result: Result<TrustPilotBatchReviewsDto> = try {
            Result.success(
                client.prepareRequest {
                    trustPilot("v1/product-reviews/business-units/$businessUnitId/batch-summaries")
                    parameter("apikey", apiKey)
                    contentType(ContentType.Application.Json)
                    // Because the content type is JSON, the list of SKUs is serialized as a JSON
                    // array, for example ["A1","B2"], by the ContentNegotiation plugin.
                    setBody(products.map { it.sku })
                    method = HttpMethod.Post
                }
                    .execute()
                    .body()
            )
        } catch (e: ClientRequestException) {
            val body = try {
                e.response.body<String?>()
            } catch (error: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $body"))
        } catch (e: ServerResponseException) {
            val body = try {
                e.response.body<String?>()
            } catch (error: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $body"))
        } catch (e: IOException) {
            Result.failure(Throwable("Network Error: ${e.message}"))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: ${e.message}"))
        }

        // Each batch-summary entry in the DTO is converted separately with toBatchReviews, keeping
        // the server's order.
        val batchReviews = result.mapCatching { batchReviews ->
            batchReviews.reviews.map { it.toBatchReviews() }
        }
        return BatchReviewsResult(batchReviews.getOrNull(), batchReviews.exceptionOrNull())
    }

    /**
     * Fixes the scheme and host for every Trustpilot call, so callers pass only the API path
     * relative to the host.
     */
    private fun HttpRequestBuilder.trustPilot(path: String) {
        url {
            protocol = URLProtocol.HTTPS
            host = "api.trustpilot.com"
            appendPathSegments(path)
        }
    }
}
