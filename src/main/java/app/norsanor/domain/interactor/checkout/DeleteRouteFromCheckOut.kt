/*
 * Removes one variant from an existing checkout through the repository and returns the updated
 * checkout. A null or empty id ends the call before the loading counter or the repository is
 * touched. Otherwise the repository result is split by Resource case, and either the Error text or
 * each listed Success error goes to the optional message manager.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import javax.inject.Inject

@Deprecated(
    message = "Use Checkout Sheet Kit instead",
)
class DeleteRouteFromCheckOut @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider
) {

    suspend operator fun invoke(checkOutId: String?, variantId: String?, uiMessageManager: UiMessageManager? = null, counter: ObservableLoadingCounter): Checkout? {
        if (checkOutId.isNullOrEmpty()) {

            return null
        }
        if (variantId.isNullOrEmpty()) {
            return null
        }
        // The loader is added only after both id checks, so those early null returns leave the
        // counter as it was.
        counter.addLoader()
        val resource = repository.removeProductFromCheckout(checkOutId,variantId)
        when (resource) {
            is Resource.Loading -> {
                return null
            }

            is Resource.Error -> {
                counter.removeLoader()
                // A null error message falls back to the generic something_went_wrong string.
                uiMessageManager?.emitMessage(
                    UiMessage(
                        resource.message ?: resourceProvider.getString(
                            R.string.something_went_wrong
                        )
                    )
                )
                return null
            }

            is Resource.Success -> {
                counter.removeLoader()
                // If errors were listed, they are emitted and control falls through to the final
                // return. So Success yields the checkout whether or not any errors were sent.
                resource.data?.errors?.let {
                    it.forEach { error ->
                        uiMessageManager?.let { msgManager ->
                            msgManager.emitMessage(UiMessage(error))
                        }
                    }
                } ?: run {
                    return@invoke resource.data?.checkout
                }
            }
        }
        return resource.data?.checkout

    }


}
