/*
 * Implements the loyalty interface for Stamped's v2 API on one Ktor client that adds basic auth to
 * every request. Each call goes to a URL under the store's hash, decodes the JSON body into a DTO,
 * maps it to the shared models inside mapCatching, and returns the value and the error side by
 * side. The customerId and email taken from getCustomerDetails are sent back in the redeem body.
 * The points text from getRewards is parsed back to a number there, so redeemReward expects values
 * produced by the other two calls.
 */
package app.norsanor.storelabcore.loyalty.stamped

import app.norsanor.storelabcore.loyalty.CustomerLoyaltyIntegration
import app.norsanor.storelabcore.loyalty.model.Coupon
import app.norsanor.storelabcore.loyalty.model.CouponResult
import app.norsanor.storelabcore.loyalty.model.Customer
import app.norsanor.storelabcore.loyalty.model.CustomerResult
import app.norsanor.storelabcore.loyalty.model.LoyaltyType
import app.norsanor.storelabcore.loyalty.model.Reward
import app.norsanor.storelabcore.loyalty.model.RewardsResult
import app.norsanor.storelabcore.util.commonConfig
import app.norsanor.storelabcore.util.safeRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.basicAuth
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlinx.serialization.Serializable

/**
 * Stamped Loyalty & Rewards (REST v2) of the store [storeHash], authenticated with the public key
 * as user and the private key as password.
 */
internal class StampedLoyalty(
    engine: HttpClientEngine,
    private val storeHash: String,
    privateApiKey: String,
    publicApiKey: String,
    private val infoUrl: String
) : CustomerLoyaltyIntegration() {

    private val client = HttpClient(engine) {
        commonConfig(this)
        defaultRequest { basicAuth(publicApiKey, privateApiKey) }
    }

    override fun getLoyaltyType(): LoyaltyType = LoyaltyType.STAMPED

    /** An email that is no member answers 404, which comes back as the error. */
    override suspend fun getCustomerDetails(email: String): CustomerResult {
        val result = safeRequest {
            client.get {
                stamped("loyalty/customer")
                parameter("email", email)
            }.body<StampedLoyaltyCustomerDto>()
        }.mapCatching { Customer(it.customerId, it.email, it.points, it.referralUrl, infoUrl) }
        return CustomerResult(result.getOrNull(), result.exceptionOrNull())
    }

    override suspend fun getRewards(customer: Customer): RewardsResult {
        val result = safeRequest {
            // The answer is a bare JSON array, decoded straight into a list of reward DTOs.
            client.get { stamped("loyalty/rewards") }.body<List<StampedRewardDto>>()
        }.mapCatching { rewards ->
            rewards.map {
                // pointsRequired 250 gives the exchange text "250 points" and pointsToPurchase
                // "250".
                Reward(it.id.toString(), it.title, it.description, "${it.pointsRequired} points", it.pointsRequired.toString())
            }
        }
        return RewardsResult(result.getOrNull(), result.exceptionOrNull())
    }

    override suspend fun redeemReward(rewardId: String, pointsToRedeem: String, customer: Customer): CouponResult {
        val result = safeRequest {
            client.post {
                stamped("loyalty/rewards/redeem")
                contentType(ContentType.Application.Json)
                // pointsToRedeem must be decimal text, such as the "250" that getRewards gives, or
                // toLong throws; the customer's id and email travel with it.
                setBody(StampedRedeemRequest(customer.id, customer.email, rewardId, pointsToRedeem.toLong()))
            }.body<StampedRedeemDto>()
        }.mapCatching { Coupon(it.couponCode) }
        return CouponResult(result.getOrNull(), result.exceptionOrNull())
    }

    private fun HttpRequestBuilder.stamped(path: String) {
        // Every path sits under the store hash, e.g. api/v2/storeHash/loyalty/rewards on
        // stamped.io.
        url { takeFrom("https://stamped.io/api/v2/$storeHash/$path") }
    }
}

/**
 * All fields but referralUrl are required, and their JSON keys are the property names as written.
 */
@Serializable
internal data class StampedLoyaltyCustomerDto(
    val customerId: String,
    val email: String,
    val points: Long,
    val referralUrl: String? = null,
)

@Serializable
internal data class StampedRewardDto(
    val id: Long,
    val title: String,
    val description: String = "",
    val pointsRequired: Long,
)

@Serializable
internal data class StampedRedeemRequest(
    val customerId: String,
    val email: String,
    val rewardId: String,
    val points: Long,
)

/**
 * Only couponCode is read from the redeem answer.
 */
@Serializable
internal data class StampedRedeemDto(val couponCode: String)
