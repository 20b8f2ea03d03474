/*
 * Implements the loyalty interface for Yotpo's v2 API with one Ktor client whose default request
 * adds the guid and API key headers. Every method builds a request on an absolute Yotpo URL,
 * decodes the JSON answer into a DTO, maps it to the shared models inside mapCatching, and returns
 * the value and the error together. The customer from getCustomerDetails carries the email as both
 * id and email. redeemReward sends that email together with the option id that getRewards
 * returned.
 */
package app.norsanor.storelabcore.loyalty.yotpo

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
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Yotpo Loyalty & Referrals (REST v2): every call carries the store's [guid] and [apiKey] headers.
 * Yotpo keys members by email, which serves as the member's id.
 */
internal class YotPo(
    engine: HttpClientEngine,
    private val guid: String,
    private val apiKey: String,
    private val infoUrl: String
) : CustomerLoyaltyIntegration() {

    private val client = HttpClient(engine) {
        commonConfig(this)
        defaultRequest {
            header("x-guid", guid)
            header("x-api-key", apiKey)
        }
    }

    override fun getLoyaltyType(): LoyaltyType = LoyaltyType.YOTPO

    /** An email that is no member answers 404, which comes back as the error. */
    override suspend fun getCustomerDetails(email: String): CustomerResult {
        val result = safeRequest {
            client.get {
                yotpo("customers")
                parameter("customer_email", email)
            }.body<YotPoCustomerDto>()
        }.mapCatching { Customer(it.email, it.email, it.pointsBalance, it.referralLink, infoUrl) }
        return CustomerResult(result.getOrNull(), result.exceptionOrNull())
    }

    /**
     * The option's own costText becomes the exchange description, and its amount, say 500, becomes
     * pointsToPurchase "500".
     */
    override suspend fun getRewards(customer: Customer): RewardsResult {
        val result = safeRequest {
            // The answer is a top-level JSON array of redemption options.
            client.get { yotpo("redemption_options") }.body<List<YotPoRedemptionOptionDto>>()
        }.mapCatching { options ->
            options.map { Reward(it.id.toString(), it.name, it.description, it.costText, it.amount.toString()) }
        }
        return RewardsResult(result.getOrNull(), result.exceptionOrNull())
    }

    /** Yotpo takes the points from the option itself, so [pointsToRedeem] is not sent. */
    override suspend fun redeemReward(rewardId: String, pointsToRedeem: String, customer: Customer): CouponResult {
        val result = safeRequest {
            client.post {
                yotpo("redemptions")
                contentType(ContentType.Application.Json)
                // rewardId is sent as text in redemption_option_id, so it needs no parsing here,
                // unlike the Stamped and LoyaltyLion redeem calls.
                setBody(YotPoRedemptionRequest(customer.email, rewardId))
            }.body<YotPoRedemptionDto>()
        }.mapCatching { Coupon(it.rewardText) }
        return CouponResult(result.getOrNull(), result.exceptionOrNull())
    }

    /**
     * Sets the full address as Yotpo's loyalty v2 base plus path, e.g. "redemption_options".
     */
    private fun HttpRequestBuilder.yotpo(path: String) {
        url { takeFrom("https://loyalty.yotpo.com/api/v2/$path") }
    }
}

/**
 * email and points_balance are required; referral_link may be missing, and then the customer has
 * no referral URL.
 */
@Serializable
internal data class YotPoCustomerDto(
    val email: String,
    @SerialName("points_balance") val pointsBalance: Long,
    @SerialName("referral_link") val referralLink: String? = null,
)

/** A reward; [amount] is its price in points and [costText] says so, e.g. "500 points". */
@Serializable
internal data class YotPoRedemptionOptionDto(
    val id: Long,
    val name: String,
    val description: String = "",
    @SerialName("cost_text") val costText: String = "",
    val amount: Long,
)

/**
 * Serialized as JSON under the snake_case keys named below.
 */
@Serializable
internal data class YotPoRedemptionRequest(
    @SerialName("customer_email") val customerEmail: String,
    @SerialName("redemption_option_id") val redemptionOptionId: String,
)

/** [rewardText] is the discount code. */
@Serializable
internal data class YotPoRedemptionDto(@SerialName("reward_text") val rewardText: String)
