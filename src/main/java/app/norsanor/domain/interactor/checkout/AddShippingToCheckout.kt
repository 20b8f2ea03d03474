/*
 * Adds a shipping option, chosen by its handle, to an existing checkout through
 * CheckoutRepository. It returns the updated Checkout, or null. Both arguments are checked before
 * anything else happens. The shared ObservableLoadingCounter is raised around the repository call
 * and lowered in both the error and success branches. Repository failures and server-side error
 * strings become UiMessages on the optional manager.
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
class AddShippingToCheckout @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider,
) {

    suspend operator fun invoke(
        checkoutId: String?,
        handle: String?,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): Checkout? {
        // A null or empty checkoutId returns null before counter.addLoader runs, so no loader is
        // left to remove; the handle check below works the same way.
        checkoutId?.let {
            if (it.isEmpty()) return null
        } ?: return null
        handle?.let {
            if (it.isEmpty()) return null
        } ?: return null

        counter.addLoader()

        return when (val response = repository.addShippingToCheckout(checkoutId, handle)) {
            is Resource.Loading -> null
            is Resource.Error -> {
                counter.removeLoader()
                uiMessageManager?.emitMessage(
                    UiMessage(response.message ?: resourceProvider.getString(R.string.something_went_wrong))
                )
                null
            }
            is Resource.Success -> {
                counter.removeLoader()
                // A Success can still carry error strings. Each one is emitted as its own message,
                // and the checkout from the same response is still returned.
                response.data?.errors?.let {
                    if (it.isNotEmpty()) {
                        for (item in it) {
                            uiMessageManager?.emitMessage(UiMessage(item))
                        }
                    }
                }
                response.data?.checkout
            }
        }
    }
}
