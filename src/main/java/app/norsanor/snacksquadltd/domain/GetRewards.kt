/*
 * Fetches the loyalty rewards for a customer that the caller has already resolved, for example
 * through GetCustomerInfo, from the current platform's loyalty integration. It mirrors that use
 * case: one loader is added to the counter, removed on the early return and after the integration
 * responds or throws, and problems are sent to the optional UiMessageManager while null is returned.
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
import app.norsanor.storelabcore.loyalty.model.Customer
import app.norsanor.storelabcore.loyalty.model.Reward
import javax.inject.Inject

/**
 * Use case for fetching the loyalty rewards tied to a given customer.
 */
class GetRewards @Inject constructor(
    private val norsaNorCore: NorsaNorCoreManager,
    private val resourceProvider: ResourceProvider,
) {
    /**
     * Retrieves available rewards for the provided [customer]. When the customer is missing or the
     * call fails, a message is emitted into [uiMessageManager].
     */
    suspend operator fun invoke(
        counter: ObservableLoadingCounter,
        uiMessageManager: UiMessageManager? = null,
        customer: Customer?,
    ): List<Reward>? {
        counter.addLoader()

        // Without a customer there is nothing to query, so the loader is released before the
        // message is emitted.
        if (customer == null) {
            counter.removeLoader()
            uiMessageManager?.emitMessage(
                UiMessage(resourceProvider.getString(R.string.customer_not_found)),
            )
            return null
        }

        try {
            // A response that carries rewards returns them from invoke right away, and an empty
            // list still counts as a result. Otherwise the response's error message, or null, goes
            // on to message handling.
            norsaNorCore.platform.value?.customerLoyaltyIntegration?.getRewards(customer).also {
                counter.removeLoader()
                it?.rewards?.let { rewards ->
                    return rewards
                }
            }?.error?.message
        } catch (error: Exception) {
            // The exception is logged and turned into friendly text instead of being thrown to the
            // caller.
            counter.removeLoader()
            logToSentry(error)
            error.getFriendlyErrorMessage()
        }?.let {
            // When no specific message text exists, the generic fallback string is emitted
            // instead.
            uiMessageManager?.emitMessage(
                UiMessage(
                    it,
                ),
            )
        } ?: uiMessageManager?.emitMessage(
            UiMessage(
                resourceProvider.getString(R.string.something_went_wrong),
            ),
        )
        return null
    }
}
