/*
 * Connects the loyalty interface to LoyaltyLion's v2 API through one Ktor client whose default
 * request adds the credentials to every call. Each public method builds a request on an absolute
 * URL from the loyaltyLion helper and decodes the JSON into a private DTO. Inside mapCatching it
 * maps that DTO onto the shared loyalty models, then splits the Result into the model and the
 * error of the matching result class. The member id that getCustomerDetails returns is the one
 * getRewards and redeemReward put into their paths, so those two need a customer obtained from the
 * first call.
 */
package app.norsanor.storelabcore.loyalty.loyalty_lion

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
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * LoyaltyLion (REST v2). Authenticates with the OAuth access token when there is one, else with the
 * site's [token] and [secret]. Members are addressed by their Shopify customer id (merchant id).
 */
internal class LoyaltyLion(
    engine: HttpClientEngine,
    oauthAccessToken: String,
    token: String,
    secret: String,
    private val infoUrl: String
) : CustomerLoyaltyIntegration() {

    private val client = HttpClient(engine) {
        commonConfig(this)
        defaultRequest {
            // A blank or whitespace-only OAuth token counts as absent, and basic auth with token
            // and secret is used instead; the choice is made for each request, but the token
            // itself is fixed at construction.
            if (oauthAccessToken.isNotBlank()) bearerAuth(oauthAccessToken) else basicAuth(token, secret)
        }
    }

    override fun getLoyaltyType(): LoyaltyType = LoyaltyType.LOYALTY_LION

    /** No member with this email gives a null customer without an error. */
    override suspend fun getCustomerDetails(email: String): CustomerResult {
        // Several members may be listed for the email, and only the first one listed becomes the
        // customer; its merchantId becomes the id used in later paths.
        val result = safeRequest {
            client.get {
                loyaltyLion("customers")
                parameter("email", email)
            }.body<LoyaltyLionCustomersDto>()
        }.mapCatching { dto ->
            dto.customers.firstOrNull()?.let { Customer(it.merchantId, it.email, it.pointsApproved, it.referralUrl, infoUrl) }
        }
        return CustomerResult(result.getOrNull(), result.exceptionOrNull())
    }

    override suspend fun getRewards(customer: Customer): RewardsResult {
        val result = safeRequest {
            client.get { loyaltyLion("customers/${customer.id}/available_rewards") }.body<LoyaltyLionRewardsDto>()
        }.mapCatching { dto ->
            dto.rewards.map {
                // A reward whose pointCost is 500 reads "500 points" as its exchange description
                // and carries "500" as its points to purchase.
                Reward(it.id.toString(), it.title, it.description, "${it.pointCost} points", it.pointCost.toString())
            }
        }
        return RewardsResult(result.getOrNull(), result.exceptionOrNull())
    }

    /** Claims the reward once; LoyaltyLion takes its point cost from the member. */
    override suspend fun redeemReward(rewardId: String, pointsToRedeem: String, customer: Customer): CouponResult {
        val result = safeRequest {
            client.post {
                loyaltyLion("customers/${customer.id}/claimed_rewards")
                contentType(ContentType.Application.Json)
                // rewardId must be the decimal text of a Long, as getRewards produces from the
                // reward's numeric id; any other text makes toLong throw.
                setBody(LoyaltyLionClaimRequest(rewardId.toLong(), 1))
            }.body<LoyaltyLionClaimDto>()
        }.mapCatching { Coupon(it.claimedReward.redeemable.code) }
        return CouponResult(result.getOrNull(), result.exceptionOrNull())
    }

    /**
     * Sets the full address as LoyaltyLion's v2 base plus path, e.g.
     * "customers/42/available_rewards" for member 42.
     */
    private fun HttpRequestBuilder.loyaltyLion(path: String) {
        url { takeFrom("https://api.loyaltylion.com/v2/$path") }
    }
}

@Serializable
internal data class LoyaltyLionCustomersDto(val customers: List<Customer>) {
    /**
     * Inside this DTO, Customer names this nested class, not the loyalty model of the same name;
     * merchant_id, email and points_approved must be present in the JSON, while referral_url may
     * be missing.
     */
    @Serializable
    data class Customer(
        @SerialName("merchant_id") val merchantId: String,
        val email: String,
        @SerialName("points_approved") val pointsApproved: Long,
        @SerialName("referral_url") val referralUrl: String? = null,
    )
}

@Serializable
internal data class LoyaltyLionRewardsDto(val rewards: List<Reward>) {
    @Serializable
    data class Reward(
        val id: Long,
        val title: String,
        val description: String = "",
        @SerialName("point_cost") val pointCost: Long,
    )
}

@Serializable
internal data class LoyaltyLionClaimRequest(
    @SerialName("reward_id") val rewardId: Long,
    val multiplier: Int,
)

/**
 * Only the code nested in claimed_reward.redeemable is read from the claim answer; it becomes the
 * coupon code.
 */
@Serializable
internal data class LoyaltyLionClaimDto(@SerialName("claimed_reward") val claimedReward: ClaimedReward) {
    @Serializable
    data class ClaimedReward(val redeemable: Redeemable)

    @Serializable
    data class Redeemable(val code: String)
}
