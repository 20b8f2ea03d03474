/*
 * Removes a gift card from a checkout and returns the updated checkout, or null. The class is
 * marked deprecated in favour of Checkout Sheet Kit. Both ids must be non-null and non-empty
 * before the repository is called. The loading counter is raised around that call, and failures
 * and per-item errors go to the optional message manager.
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
class RemoveGiftCard @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider
) {
    suspend operator fun invoke(
        checkoutId: String?,
        giftCardId: String?,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): Checkout? {
        // The checkout id is checked first, then the gift card id. Either check failing returns
        // null before addLoader, so the counter stays balanced.
        return  if (checkoutId == null || checkoutId.isEmpty()) {
            null
        } else if (giftCardId == null || giftCardId.isEmpty()) {
            null
        }
        else {
            counter.addLoader()
            // Both ids are smart-cast to non-null String here because of the checks above.
            return when (val result = repository.removeGiftCard(checkoutId,giftCardId)) {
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
                    // Each error string is emitted separately. For example, a result with one
                    // error and a checkout gives one message and still returns that checkout.
                    if (!result.data?.errors.isNullOrEmpty()) {
                        result.data?.errors.orEmpty().forEach {
                            uiMessageManager?.emitMessage(
                                UiMessage(
                                    it
                                )
                            )
                        }
                    }
                    // Null data yields null without any message.
                    result.data?.checkout
                }
            }
        }
    }
}
