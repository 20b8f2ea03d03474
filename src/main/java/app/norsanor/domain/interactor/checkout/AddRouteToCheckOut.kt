/*
 * Adds the variant given by routeVariantId to a checkout as a product through the repository, and
 * maps the Resource result to the updated Checkout or null. User-facing problems go to an optional
 * message manager, and the supplied loading counter brackets the repository call.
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

@Deprecated("Use Checkout Sheet Kit instead")
class AddRouteToCheckOut @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider,
) {

    suspend operator fun invoke(
        checkOutId: String?,
        routeVariantId: String?,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter,
    ): Checkout? {
        // Both ids are checked before addLoader, so a missing id returns null without changing the
        // counter.
        if (checkOutId.isNullOrEmpty()) return null
        if (routeVariantId.isNullOrEmpty()) return null

        counter.addLoader()

        when (val result = repository.addProductToCheckout(checkOutId, routeVariantId)) {
            is Resource.Loading -> {
                return null
            }
            is Resource.Error -> {
                counter.removeLoader()
                // The repository message is used when present, otherwise the generic localized
                // error string, but only if a manager was supplied.
                if(uiMessageManager != null) {
                    uiMessageManager.emitMessage(
                        UiMessage(
                            (result.message
                                ?: resourceProvider.getString(R.string.something_went_wrong)))
                    )
                }
                return null
            }
            is Resource.Success -> {
                counter.removeLoader()
                // errors may be null here because data may be null. isNullOrEmpty treats both null
                // and an empty list as success.
                result.data?.errors.let { errors ->
                    if (errors.isNullOrEmpty()) {
                        return result.data?.checkout
                    } else {
                        errors.forEach { error ->
                            uiMessageManager?.emitMessage(UiMessage(error))
                        }
                    }
                }

                // When errors exist, each is emitted as its own message, and the checkout,
                // possibly null, is still returned to the caller.
                return result.data?.checkout
            }
        }
    }
}
