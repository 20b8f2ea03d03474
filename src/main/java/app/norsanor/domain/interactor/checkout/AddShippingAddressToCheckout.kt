/*
 * Sends a shipping address for a checkout to the repository and maps the Resource result to the
 * updated Checkout or null. An optional message manager receives error text, and the caller's
 * loading counter is raised before the call and lowered once it returns Error or Success.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import javax.inject.Inject

@Deprecated("Use Checkout Sheet Kit instead")
class AddShippingAddressToCheckout @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider,
) {
    suspend operator fun invoke(
        checkoutId: String?,
        address: ShippingAddress,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter,
    ): Checkout? {
        // Only the id is validated, because address is non-null by type. An empty id returns null
        // with the counter unchanged.
        if (checkoutId.isNullOrEmpty()) return null

        counter.addLoader()
        when (val result = repository.updateCheckoutShippingAddress(checkoutId, address)) {
            is Resource.Loading -> {
                return null
            }
            is Resource.Error -> {
                counter.removeLoader()
                // A missing repository message is replaced by the generic localized error string.
                // Without a manager, nothing is shown.
                if (uiMessageManager != null) {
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
                // Null data gives a null errors value, which isNullOrEmpty treats the same as an
                // empty list.
                result.data?.errors.let { errors ->
                    if (errors.isNullOrEmpty()) {
                        return result.data?.checkout
                    } else {
                        errors.forEach { error ->
                            uiMessageManager?.emitMessage(UiMessage(error))
                        }
                    }
                }
                // When errors are present, each is emitted and null is returned, so the caller
                // gets no checkout even if data held one.
                return null
            }
        }
    }
}
