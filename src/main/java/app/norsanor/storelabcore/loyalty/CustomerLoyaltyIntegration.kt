package app.norsanor.storelabcore.loyalty

import app.norsanor.storelabcore.loyalty.model.CouponResult
import app.norsanor.storelabcore.loyalty.model.Customer
import app.norsanor.storelabcore.loyalty.model.CustomerResult
import app.norsanor.storelabcore.loyalty.model.LoyaltyType
import app.norsanor.storelabcore.loyalty.model.RewardsResult

/**
 * A loyalty programme: the member found by email, the rewards offered for points, and the
 * redemption of one reward for a coupon code. Failures come back in each result's error.
 */
abstract class CustomerLoyaltyIntegration {
    abstract fun getLoyaltyType(): LoyaltyType

    abstract suspend fun getCustomerDetails(email: String): CustomerResult

    abstract suspend fun getRewards(customer: Customer): RewardsResult

    abstract suspend fun redeemReward(rewardId: String, pointsToRedeem: String, customer: Customer): CouponResult
}
