/*
 * Redeems a loyalty reward for a customer through the core platform's loyalty integration and
 * returns the resulting coupon code, or null. Each call adds one loader to the shared counter and
 * removes it on every return path. When a message manager is given, each failure is reported to it
 * as a UI message.
 */
package app.norsanor.snacksquadltd.domain

import app.norsanor.core.ResourceProvider
import app.norsanor.core.getFriendlyErrorMessage
import app.norsanor.core.logToSentry
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import app.norsanor.storelabcore.loyalty.model.CouponResult
import app.norsanor.storelabcore.loyalty.model.Customer
import app.norsanor.storelabcore.loyalty.model.Reward

import javax.inject.Inject

class RedeemReward @Inject constructor(
    private val norsaNorCore: NorsaNorCoreManager,
    private val resourceProvider: ResourceProvider
                                      ) {
    suspend operator fun invoke(
        counter: ObservableLoadingCounter,
        uiMessageManager: UiMessageManager? = null,
        reward: Reward,
        customer: Customer
    ): String? {
        // This is matched by exactly one removeLoader on each of the three return paths below, so
        // the counter stays balanced.
        counter.addLoader()
        // A missing or empty points value, or the literal text "null", is rejected before any
        // platform call, so no redemption is attempted without a points amount.
        if (reward.pointsToPurchase.isNullOrEmpty() || reward.pointsToPurchase.equals("null")) {
            uiMessageManager?.emitMessage(
                UiMessage(resourceProvider.getString(R.string.points_to_purchase_are_undefined))
                                         )
            counter.removeLoader()
            return null
        } else {
            var redemptionResult: CouponResult?
            try {
                // If the platform or its loyalty integration is absent, the safe calls yield null
                // instead of throwing. That null then reaches the generic error message below.
                redemptionResult = norsaNorCore.platform.value?.customerLoyaltyIntegration?.redeemReward(
                    reward.id,
                    reward.pointsToPurchase ?: "",
                    customer
                )
            } catch (e: Exception) {
                // The loader is released first, so this early return does not leave the counter
                // raised.
                counter.removeLoader()
                logToSentry(e)
                uiMessageManager?.emitMessage(
                    UiMessage(
                        e.getFriendlyErrorMessage() ?: resourceProvider.getString(
                            R.string.something_went_wrong
                        )
                    )
                                             )
                return null
            }
            counter.removeLoader()
            
            // A result without a coupon, including a null result, emits the result's own error
            // message if it has one and the generic message otherwise, then returns null.
            return redemptionResult?.coupon?.couponCode ?: run {
                uiMessageManager?.emitMessage(
                    UiMessage(
                        redemptionResult?.error?.message
                            ?: resourceProvider.getString(
                                R.string.something_went_wrong
                            )
                             )
                                             )
                null
            }
        }
    }
}
