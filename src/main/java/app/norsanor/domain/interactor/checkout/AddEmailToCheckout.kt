/*
 * Sets the email on a checkout through CheckoutRepository and returns the updated checkout. A null
 * or empty checkout id or email returns null without calling the repository or touching the
 * counter. Otherwise the counter goes up before the call and down when an Error or Success
 * arrives. Call failures and user errors carried in a successful response are turned into UI
 * messages for the optional message manager.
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
class AddEmailToCheckout @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider
) {
    suspend operator fun invoke(
        checkoutId: String?,
        email: String?,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): Checkout? {
        if (checkoutId.isNullOrEmpty())
            return null
        if(email.isNullOrEmpty())
            return null
        counter.addLoader()
        val response = repository.addEmailToCheckout(
            checkoutId,
            email
        )
        // A Loading response yields null.
        return when (response) {
            is Resource.Loading -> {
                null
            }

            is Resource.Error -> {
                counter.removeLoader()
                // A missing error message falls back to the generic string supplied by
                // ResourceProvider.
                uiMessageManager?.emitMessage(
                    UiMessage(
                        response.message ?: resourceProvider.getString(R.string.something_went_wrong)
                    )
                )
                null
            }

            is Resource.Success -> {
                counter.removeLoader()
                if (response.data?.errors.isNullOrEmpty()) {
                    response.data?.checkout
                } else {
                    // User errors are emitted one message each, yet the checkout from the response
                    // is still returned, the same as when there are no errors.
                    response.data?.errors?.forEach {
                        uiMessageManager?.emitMessage(UiMessage(it))
                    }
                    response.data?.checkout
                }
            }


        }
    }
}
