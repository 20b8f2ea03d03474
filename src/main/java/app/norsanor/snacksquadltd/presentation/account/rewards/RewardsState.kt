package app.norsanor.snacksquadltd.presentation.account.rewards

import app.norsanor.domain.util.UiMessage
import app.norsanor.storelabcore.loyalty.model.Customer
import app.norsanor.storelabcore.loyalty.model.Reward

/**
 * The loyalty account and its rewards; couponCode is the code of the last redeemed
 * selectedReward.
 */
data class RewardsState(
    val customer: Customer? = null,
    val rewardList: List<Reward>? = null,
    val selectedReward: Reward? = null,
    val couponCode: String? = null,
    val message: UiMessage? = null,
    val isLoading: Boolean = false,
)
