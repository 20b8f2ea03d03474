/*
 * Connects the loyalty integration to the Smile.io REST API through a Ktor client built from the
 * injected engine, with shared config and API-key auth installed once per instance. Each suspend
 * method sends one request, turns the caught exception types into a failed Result with a readable
 * message, then maps the DTO to a domain object. mapCatching also captures any exception thrown
 * during that mapping. The outcome is returned as a result pair holding either the value or the
 * exception.
 */
package app.norsanor.storelabcore.loyalty.smile_io

import app.norsanor.storelabcore.loyalty.CustomerLoyaltyIntegration
import app.norsanor.storelabcore.loyalty.model.CouponResult
import app.norsanor.storelabcore.loyalty.model.Customer
import app.norsanor.storelabcore.loyalty.model.CustomerResult
import app.norsanor.storelabcore.loyalty.model.LoyaltyType
import app.norsanor.storelabcore.loyalty.model.RewardsResult
import app.norsanor.storelabcore.util.commonConfig
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.serialization.JsonConvertException
import kotlinx.serialization.SerializationException
import java.io.IOException

internal class SmileIO internal constructor(engine: HttpClientEngine,
                                            private val apiKey: String,
                                            private val infoUrl: String) : CustomerLoyaltyIntegration() {

    /**
     * commonConfig runs before Auth is installed, and every request in this class shares this one
     * client, so all calls send the credentials derived from apiKey.
     */
    private val client: HttpClient = HttpClient(engine) {
        commonConfig(this)
        install(Auth) {
            smileIOAuthConfig(apiKey = apiKey)
        }

    }

    override fun getLoyaltyType(): LoyaltyType {
        return LoyaltyType.SMILE_IO
    }

    override suspend fun getCustomerDetails(email: String): CustomerResult {
        // The 4xx and 5xx handlers build a message from the status code and the body text, such as
        // "404: <body>". The body becomes null when it cannot be read as a String, giving "404:
        // null".
        val result: Result<SmileDto> = try {
            Result.success(client.get {
                smileIO("v1/customers")
                parameter("email", email)
            }.body<SmileDto>())
        } catch (e: ClientRequestException) {
            // 4xx - responses
            Result.failure(Throwable("${e.response.status.value}: ${try {
                e.response.body<String?>()
            } catch (e: SerializationException) { null }}"))
        } catch (e: ServerResponseException) {
            // 5xx - responses
            Result.failure(Throwable("${e.response.status.value}: ${try {
                e.response.body<String?>()
            } catch (e: SerializationException) { null }}"))

        } catch (e: IOException) {
            // Network error
            Result.failure(Throwable("Network Error: ${e.message}"))
        } catch (e: SerializationException) {
            // Json error
            Result.failure(Throwable("Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            // Generic error
            Result.failure(Throwable("Json parse error: ${e.message}"))
        }
        // An empty customers list maps to a successful null, so an unknown email yields
        // CustomerResult(null, null) rather than an error. Only the first matching customer is
        // used, and the mapping takes infoUrl.
        val customer = result.mapCatching { it.customers.firstOrNull()?.toCustomer(infoUrl) }
        return CustomerResult(customer.getOrNull(), customer.exceptionOrNull())
    }

    /**
     * Follows the same request and catch sequence as getCustomerDetails. The customer argument is
     * not used in building the request, so every caller receives the same product list.
     */
    override suspend fun getRewards(customer: Customer): RewardsResult {
        val result: Result<SmileRewardsDto> = try {
            Result.success(client.get {
                smileIO("v1/points_products")
            }.body<SmileRewardsDto>())
        } catch (e: ClientRequestException) {
            // 4xx - responses
            Result.failure(Throwable("${e.response.status.value}: ${try {
                e.response.body<String?>()
            } catch (e: SerializationException) { null }}"))
        } catch (e: ServerResponseException) {
            // 5xx - responses
            Result.failure(Throwable("${e.response.status.value}: ${try {
                e.response.body<String?>()
            } catch (e: SerializationException) { null }}"))

        } catch (e: IOException) {
            // Network error
            Result.failure(Throwable("Network Error: ${e.message}"))
        } catch (e: SerializationException) {
            // Json error
            Result.failure(Throwable("Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            // Generic error
            Result.failure(Throwable("Json parse error: ${e.message}"))
        }
        // Only fixed-price points products are offered as rewards
        val rewards = result.mapCatching { dto -> dto.pointsProducts.filter { it.exchangeType == "fixed" }.map { it.toReward() } }
        // On success the list may be empty, for example when every product has an exchangeType
        // other than "fixed", while the exception stays null.
        return RewardsResult(rewards.getOrNull(), rewards.exceptionOrNull())
    }

    /**
     * The reward id is placed directly into the path, and the purchase is posted as a JSON body
     * holding the numeric customer id and point count.
     */
    override suspend fun redeemReward(rewardId: String, pointsToRedeem: String, customer: Customer): CouponResult {
        val result: Result<SmileRedeemResponseDto> = try {
            Result.success(client.post {
                smileIO("v1/points_products/$rewardId/purchase")
                contentType(ContentType.Application.Json)
                // Both toLong calls run inside the try block, but a non-numeric value such as
                // "12a" throws NumberFormatException, which none of the catch clauses handle, so
                // it propagates out of redeemReward.
                setBody(SmileRedeemRequest(customer.id.toLong(), pointsToRedeem.toLong()))
            }.body<SmileRedeemResponseDto>())
        } catch (e: ClientRequestException) {
            // 4xx - responses
            Result.failure(Throwable("${e.response.status.value}: ${try {
                e.response.body<String?>()
            } catch (e: SerializationException) { null }}"))
        } catch (e: ServerResponseException) {
            // 5xx - responses
            Result.failure(Throwable("${e.response.status.value}: ${try {
                e.response.body<String?>()
            } catch (e: SerializationException) { null }}"))

        } catch (e: IOException) {
            // Network error
            Result.failure(Throwable("Network Error: ${e.message}"))
        } catch (e: SerializationException) {
            // Json error
            Result.failure(Throwable("Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            // Generic error
            Result.failure(Throwable("Json parse error: ${e.message}"))
        }
        // A failure inside toCouponCode is captured by mapCatching and returned as the
        // CouponResult exception rather than thrown.
        val coupon = result.mapCatching { it.toCouponCode() }
        return CouponResult(coupon.getOrNull(), coupon.exceptionOrNull())
    }


    /**
     * takeFrom replaces the builder's whole URL with the one produced by smileIOUrl, so each call
     * only has to pass a relative path such as "v1/customers".
     */
    private fun HttpRequestBuilder.smileIO(path: String) {
        url {
            takeFrom(path.smileIOUrl())
        }
    }
}
