/*
 * Fetches single-product reviews and batched ratings from the REVIEWS.io HTTP API and turns them
 * into the app's review models. Both request methods build a GET on the same host through
 * reviewsIO, add the store id and SKU parameters, and decode the JSON reply into DTOs. Any HTTP,
 * network or decoding error becomes a failed Result carrying a text message. That Result is mapped
 * to the domain model, then split into a value and an error for the returned result object.
 */
package app.norsanor.storelabcore.reviews.reviews_io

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
import io.ktor.client.request.url
import io.ktor.http.URLProtocol
import io.ktor.http.appendPathSegments
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.IOException

/**
 * storeId is sent as the store query parameter on every request, so one instance serves exactly
 * one store.
 */
class ReviewsIO(engine: HttpClientEngine, private val storeId: String) :
    ReviewsIntegration() {

    private val client = HttpClient(engine) {
        // Makes Ktor throw ClientRequestException for 4xx replies and ServerResponseException for
        // 5xx replies, which the catch blocks below rely on to see failed statuses.
        expectSuccess = true
        install(ContentNegotiation) {
            // Extra fields in the API's JSON are skipped instead of failing decoding.
            json(Json { ignoreUnknownKeys = true })
        }
    }

    override val reviewsType = ReviewsType.REVIEWS_IO

    override suspend fun getProductReviews(product: ReviewsRequest): ReviewsResult {
        // Every failure path ends as a Result rather than a thrown exception, so callers always
        // get a ReviewsResult back for the caught exception types.
        val result: Result<ProductReviewsIODto> = try {
            val response = client.get {
                reviewsIO("product/review")
                parameter("store", storeId)
                parameter("sku", product.sku)
            }
            Result.success(response.body<ProductReviewsIODto>())
        } catch (e: ClientRequestException) {
            // The error body is read only to build the message; if it cannot be read as text, the
            // message shows "null", e.g. "404: null".
            val body = try {
                e.response.body<String?>()
            } catch (se: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $body"))
        } catch (e: ServerResponseException) {
            val body = try {
                e.response.body<String?>()
            } catch (se: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $body"))
        } catch (e: IOException) {
            // Connection and socket failures arrive here, before any body is decoded.
            Result.failure(Throwable("Network Error: " + e.message))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: " + e.message))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: " + e.message))
        }
        // mapCatching also turns an exception thrown by toProductReviews into a failure, so the
        // result holds either a value or an error, never both.
        return result.mapCatching { it.toProductReviews() }.let {
            ReviewsResult(
                it.getOrNull(),
                it.exceptionOrNull()
            )
        }
    }

    override suspend fun getBatchReviews(products: List<ReviewsRequest>): BatchReviewsResult {
        // SKUs are sent as one parameter separated by semicolons, e.g. skus "A1" and "B2" become
        // "A1;B2".
        val skus = products
            .map { it.sku }
            .joinToString(";")
        val result: Result<List<BatchReviewsIODto>> = try {
            val response = client.get {
                reviewsIO("product/rating-batch")
                parameter("store", storeId)
                parameter("sku", skus)
            }
            Result.success(response.body<List<BatchReviewsIODto>>())
        } catch (e: ClientRequestException) {
            val body = try {
                e.response.body<String?>()
            } catch (se: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $body"))
        } catch (e: ServerResponseException) {
            val body = try {
                e.response.body<String?>()
            } catch (se: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $body"))
        } catch (e: IOException) {
            Result.failure(Throwable("Network Error: " + e.message))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: " + e.message))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: " + e.message))
        }
        // One DTO that fails to convert fails the whole batch, not just that product.
        return result.mapCatching { dto -> dto.map { it.toBatchReviews() } }.let {
            BatchReviewsResult(
                it.getOrNull(),
                it.exceptionOrNull()
            )
        }
    }

    // Points the request at the given path of the REVIEWS.io API
    private fun HttpRequestBuilder.reviewsIO(path: String) {
        // Forces HTTPS and the API host, then appends the given path to the request URL.
        url {
            protocol = URLProtocol.HTTPS
            host = "api.reviews.io"
            appendPathSegments(path)
        }
    }

}
