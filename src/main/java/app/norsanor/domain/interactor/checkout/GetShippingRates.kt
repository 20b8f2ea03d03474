/*
 * Looks up the shipping rates for a checkout and returns them, or null when nothing usable comes
 * back. A null or empty id returns at once, without calling the repository or touching the shared
 * loading counter. Otherwise the counter is raised before the call and lowered on error or
 * success. Problems go to the optional message manager, which prefers the repository's own text.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.model.shopify.ShippingRates
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import javax.inject.Inject

class GetShippingRates @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider
) {
    suspend operator fun invoke(
        checkoutId: String?,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): List<ShippingRates>? {

        // Only null or zero-length ids are rejected; an id made of spaces still reaches the
        // repository.
        return  if (checkoutId == null || checkoutId.isEmpty()) {
            null
        } else {
            // The counter is raised only after validation, so the early null return needs no
            // matching removeLoader.
            counter.addLoader()
            return when (val result = repository.getShippingRatesForCheckout(checkoutId)) {
                is Resource.Loading -> {
                    null
                }
                is Resource.Error -> {
                    counter.removeLoader()
                    uiMessageManager?.emitMessage(
                        UiMessage(
                            message = result.message
                                ?: resourceProvider.getString(R.string.something_went_wrong)
                        )
                    )
                    null
                }
                is Resource.Success -> {
                    counter.removeLoader()
                    // A missing checkout yields null silently; only an empty rate list is reported
                    if (result.data != null && result.data?.availableShippingRates.isNullOrEmpty()) {
                        // Even on success, the result's own message, if present, is used instead
                        // of the support string.
                        uiMessageManager?.emitMessage(
                            UiMessage(
                                result.message
                                    ?: resourceProvider.getString(R.string.shipping_rates_unavailable_please_contact_support)
                            )
                        )
                        null
                    } else {
                        // Null data gives null here too; a non-empty list is returned unchanged.
                        result.data?.availableShippingRates
                    }
                }
            }
        }
    }
}
