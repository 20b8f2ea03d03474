package app.norsanor.storelabcore.loyalty.smile_io

import app.norsanor.storelabcore.loyalty.model.Coupon
import app.norsanor.storelabcore.loyalty.model.Customer
import app.norsanor.storelabcore.loyalty.model.Reward
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** This path (e.g. "v1/customers") on Smile.io's REST API. */
internal fun String.smileIOUrl(): String = "https://api.smile.io/$this"

/** Smile.io takes the private API key as a bearer token, sent with every request. */
internal fun Auth.smileIOAuthConfig(apiKey: String) {
    bearer {
        loadTokens { BearerTokens(apiKey, "") }
        sendWithoutRequest { true }
    }
}

/** The customers found for an email. */
@Serializable
data class SmileDto(val customers: List<SmileCustomerDto>)

@Serializable
data class SmileCustomerDto(
    val id: Long,
    val email: String,
    @SerialName("points_balance") val pointsBalance: Long,
    @SerialName("referral_url") val referralUrl: String? = null,
)

/** The points products on offer. */
@Serializable
data class SmileRewardsDto(@SerialName("points_products") val pointsProducts: List<SmilePointsProductDto>)

/** A reward bought for [pointsPrice] points; only "fixed" exchanges have a set price. */
@Serializable
data class SmilePointsProductDto(
    val id: Long,
    @SerialName("exchange_type") val exchangeType: String,
    @SerialName("exchange_description") val exchangeDescription: String = "",
    @SerialName("points_price") val pointsPrice: Long? = null,
    val reward: SmileRewardDto,
)

@Serializable
data class SmileRewardDto(val name: String, val description: String = "")

@Serializable
data class SmileRedeemRequest(
    @SerialName("customer_id") val customerId: Long,
    @SerialName("points_to_spend") val points: Long,
)

/** A points purchase; its fulfilment holds the discount code. */
@Serializable
data class SmileRedeemResponseDto(@SerialName("points_purchase") val pointsPurchase: PointsPurchase) {
    @Serializable
    data class PointsPurchase(@SerialName("reward_fulfillment") val rewardFulfillment: RewardFulfillment)

    @Serializable
    data class RewardFulfillment(val code: String)
}

fun SmileCustomerDto.toCustomer(infoUrl: String): Customer =
    Customer(id.toString(), email, pointsBalance, referralUrl, infoUrl)

fun SmilePointsProductDto.toReward(): Reward =
    Reward(id.toString(), reward.name, reward.description, exchangeDescription, pointsPrice?.toString())

fun SmileRedeemResponseDto.toCouponCode(): Coupon = Coupon(pointsPurchase.rewardFulfillment.code)
