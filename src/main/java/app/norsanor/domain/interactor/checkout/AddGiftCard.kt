/*
 * Applies a gift card code to a checkout through the repository and maps the Resource result to
 * the updated Checkout or null. The caller's loading counter is incremented before the repository
 * call and decremented when the call ends in Error or Success.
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
class AddGiftCard @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider,
) {
    suspend operator fun invoke(
        checkoutId: String?,
        giftCard: String?,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter,
    ): Checkout? {
        // A null or empty id or code returns null before the counter is touched, so no loader is
        // added for rejected input.
        if (checkoutId.isNullOrEmpty()) return null
        if (giftCard.isNullOrEmpty()) return null

        counter.addLoader()

        when (val result = repository.applyGiftCard(checkoutId, giftCard)) {
            is Resource.Loading -> {
                return null
            }
            is Resource.Error -> {
                counter.removeLoader()
                // With no message manager, a failure is silent. A null repository message falls
                // back to the generic localized text.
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
                // This uses plain let, not ?.let, so null data or a null errors list reaches
                // isNullOrEmpty and counts as no errors.
                result.data?.errors.let { errors ->
                    if (errors.isNullOrEmpty()) {
                        return result.data?.checkout
                    } else {
                        errors.forEach { error ->
                            uiMessageManager?.emitMessage(UiMessage(error))
                        }
                    }
                }

                // This is reached only when errors were emitted. The checkout is still returned,
                // so the result alone cannot tell this apart from a clean success.
                return result.data?.checkout
            }
        }
    }
}
