package app.norsanor.storelabcore.loyalty.model

enum class LoyaltyType { SMILE_IO, YOTPO, STAMPED, LOYALTY_LION }

/**
 * A loyalty member: the provider's [id] for them, their [points] balance, their referral link and
 * the programme's information page ([loyaltyInfoUrl]).
 */
data class Customer(
    val id: String,
    val email: String,
    val points: Long,
    val referralUrl: String?,
    val loyaltyInfoUrl: String?
)

/** A reward bought with [pointsToPurchase] points; the exchange description reads e.g. "500 points". */
data class Reward(
    val id: String,
    val rewardTitle: String,
    val rewardDescription: String,
    val rewardExchangeDescription: String,
    val pointsToPurchase: String?
)

/** The discount code a redeemed reward gives. */
data class Coupon(val couponCode: String)

data class CustomerResult(val customer: Customer?, val error: Throwable?)

data class RewardsResult(val rewards: List<Reward>?, val error: Throwable?)

data class CouponResult(val coupon: Coupon?, val error: Throwable?)
