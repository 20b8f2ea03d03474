/*
 * Removes the discount code from a checkout and returns the updated checkout, or null. The class
 * is marked deprecated in favour of Checkout Sheet Kit. A null or empty id returns null without
 * touching the counter. Otherwise the loading counter brackets the repository call. Failures and
 * per-item errors go to the optional message manager.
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
class RemoveDiscountCode @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider
) {
    suspend operator fun invoke(
        checkoutId: String?,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): Checkout? {
        // The id is checked before addLoader, so this early return leaves the counter as it was.
        return  if (checkoutId == null || checkoutId.isEmpty()) {
            null
        } else {
            counter.addLoader()
            return when (val result = repository.removeDiscountCode(checkoutId)) {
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
                    // Each string in errors becomes its own message. For example, two errors emit
                    // two messages in list order.
                    if (!result.data?.errors.isNullOrEmpty()) {
                        result.data?.errors.orEmpty().forEach {
                            uiMessageManager?.emitMessage(
                                UiMessage(
                                    it
                                )
                            )
                        }
                    }
                    // The checkout is returned even when errors were reported, so a caller may get
                    // both messages and a non-null result.
                    result.data?.checkout
                }
            }
        }
    }
}
