/*
 * Looks up the customer's loyalty record by email, taking the customer from GetCustomerDetails and
 * the email from it, then querying the current platform's loyalty integration. One loader is added
 * to the counter per call and removed on the missing-email return and once the integration call
 * completes or throws. Missing data and failures reach the caller as messages through the optional
 * UiMessageManager, and null is returned.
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
import javax.inject.Inject

/**
 * Use case for fetching the customer's loyalty details from the NorsaNor core.
 */
class GetCustomerInfo @Inject constructor(
    private val getCustomer: GetCustomerDetails,
    private val norsaNorCore: NorsaNorCoreManager,
    private val resourceProvider: ResourceProvider,
) {
    /**
     * Retrieves customer info for UI consumption.
     *
     * @param counter to keep track of loading State
     * @param uiMessageManager to emit errors
     */
    suspend operator fun invoke(
        counter: ObservableLoadingCounter,
        uiMessageManager: UiMessageManager? = null,
    ): Customer? {
        counter.addLoader()
        val customer = getCustomer()
        val email = customer?.data?.email

        // An empty email counts as missing as well, because the loyalty lookup is keyed only by
        // it.
        if (email.isNullOrEmpty()) {
            counter.removeLoader()
            uiMessageManager?.emitMessage(
                UiMessage(resourceProvider.getString(R.string.customer_email_not_found)),
            )
            return null
        }

        try {
            // If the response holds a customer, the lambda returns it straight out of invoke.
            // Otherwise the expression yields the response's error message, or null when the
            // platform, its integration or the response is absent.
            norsaNorCore.platform.value?.customerLoyaltyIntegration?.getCustomerDetails(email).also {
                counter.removeLoader()
                it?.customer?.let { customerDetails ->
                    return customerDetails
                }
            }?.error?.message
        } catch (error: Exception) {
            // A thrown exception is logged, and its friendly text joins the same message path as a
            // response error.
            counter.removeLoader()
            logToSentry(error)
            error.getFriendlyErrorMessage()
        }?.let {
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
