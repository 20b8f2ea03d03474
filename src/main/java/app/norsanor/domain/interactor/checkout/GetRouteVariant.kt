/*
 * Fetches the protection variant priced at the given insurance amount from CheckoutRepository. It
 * maps the Resource result to a nullable variant and lowers the shared counter on success or
 * error.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.model.shopify.RouteVariant
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import javax.inject.Inject

class GetRouteVariant @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider
) {
    suspend operator fun invoke(
        insurancePrice: String,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): RouteVariant? {
        counter.addLoader()
        // A Loading result maps to null without showing a message.
        return when (val result = repository.getRouteVariant(insurancePrice)) {
            is Resource.Loading -> null
            is Resource.Error -> {
                counter.removeLoader()
                if (uiMessageManager != null) {
                    // Uses the repository's message when present, else a localized fallback.
                    // Without a UiMessageManager no message is shown and null is still returned.
                    val errorMessage =
                        result.message ?: resourceProvider.getString(R.string.something_went_wrong)
                    uiMessageManager.emitMessage(UiMessage(errorMessage))
                }
                null
            }

            is Resource.Success -> {
                counter.removeLoader()
                result.data
            }
        }
    }
}
