/*
 * Fetches review data for products from a remote HTTPS reviews service and turns the JSON replies
 * into the review result types of ReviewsIntegration. Each lookup runs a GET on the one client
 * built from the given engine, sends the shop domain as a query parameter, decodes the body into a
 * DTO and maps it with toProductReviews or toBatchReviews. HTTP status, network and decoding
 * failures are caught and turned into an error value, so callers get a result object instead of a
 * thrown exception.
 */
package app.norsanor.storelabcore.reviews.shopify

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
import io.ktor.client.request.accept
import io.ktor.client.request.parameter
import io.ktor.client.request.prepareGet
import io.ktor.http.ContentType
import io.ktor.http.URLProtocol
import io.ktor.http.appendPathSegments
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.SerializationException
import java.io.IOException

class ShopifyReviews(engine: HttpClientEngine, private val shopDomain: String) :
    ReviewsIntegration() {

    private val client: HttpClient = HttpClient(engine) {
        // non-2xx responses are raised as ClientRequestException / ServerResponseException
        expectSuccess = true
        // JSON negotiation is what lets response.body decode the DTO types.
        install(ContentNegotiation) {
            json()
        }
    }

    override val reviewsType: ReviewsType get() = ReviewsType.SHOPIFY

    override suspend fun getProductReviews(product: ReviewsRequest): ReviewsResult {

        // The try yields a Result, and each catch makes a failure with a readable message. For
        // example, a 404 with body "not found" becomes "404: not found". If reading the error body
        // throws SerializationException, the message is "404: null".
        val result = try {
            val response = client.prepareGet {
                shopify("proxy/v4/reviews/product")
                parameter("shop", shopDomain)
                parameter("product_id", product.productId)
            }.execute()
            // Decoding errors thrown here are handled by the catch blocks below.
            Result.success(response.body<ShopifyReviewsDto>())
        } catch (e: ClientRequestException) { // 4xx-response
            Result.failure(Throwable("${e.response.status.value}: ${try { e.response.body<String?>() } catch (_: SerializationException) { null }}"))
        } catch (e: ServerResponseException) { // 5xx-response
            Result.failure(Throwable("${e.response.status.value}: ${try { e.response.body<String?>() } catch (_: SerializationException) { null }}"))
        } catch (e: IOException) {
            Result.failure(Throwable("Network Error: ${e.message}"))
        } catch (e: kotlinx.serialization.SerializationException) {
            Result.failure(Throwable("Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: ${e.message}"))
        }

        // A failure from the request passes through unchanged. An exception thrown while
        // converting the DTO also becomes a failure.
        val reviews = result.mapCatching { input ->
            input.toProductReviews()
        }

        // On success error is null. On failure reviews is null.
        return ReviewsResult(
            reviews = reviews.getOrNull(),
            error = reviews.exceptionOrNull()
        )
    }

    override suspend fun getBatchReviews(products: List<ReviewsRequest>): BatchReviewsResult {

        val result = try {
            val response = client.prepareGet {
                // Only the batch request sets the Accept header explicitly.
                accept(ContentType.Application.Json)
                shopify("proxy/v4/reviews/badges")
                parameter("shop", shopDomain)
                // Each product adds its own repeated parameter, in list order. For example, ids 1
                // and 2 give product_ids[]=1&product_ids[]=2. An empty list sends only the shop
                // parameter.
                products.forEach {
                    parameter("product_ids[]", it.productId)
                }
            }.execute()
            Result.success(response.body<ShopifyBatchReviewsDto>())
        } catch (e: ClientRequestException) { // 4xx-response
            Result.failure(Throwable("${e.response.status.value}: ${try { e.response.body<String?>() } catch (_: SerializationException) { null }}"))
        } catch (e: ServerResponseException) { // 5xx-response
            Result.failure(Throwable("${e.response.status.value}: ${try { e.response.body<String?>() } catch (_: SerializationException) { null }}"))
        } catch (e: IOException) {
            Result.failure(Throwable("Network Error: ${e.message}"))
        } catch (e: kotlinx.serialization.SerializationException) {
            Result.failure(Throwable("Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: ${e.message}"))
        }

        val reviews = result.mapCatching { input ->
            input.toBatchReviews()
        }

        // This follows the same success and error split as the single-product result.
        return BatchReviewsResult(
            batchReviews = reviews.getOrNull(),
            error = reviews.exceptionOrNull()
        )
    }

    /**
     * Both requests use this helper, so the scheme and host are set in one place. The relative
     * path is then added after them.
     */
    private fun HttpRequestBuilder.shopify(path: String) {
        url {
            protocol = URLProtocol.HTTPS
            host = "reviews.shopify.example"
            appendPathSegments(path)
        }
    }
}
