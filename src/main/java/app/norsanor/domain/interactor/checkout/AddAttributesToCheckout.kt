/*
 * Sends a map of custom attributes for a checkout to CheckoutRepository and returns the checkout
 * from the response. A null or empty id returns null before the counter is touched. Otherwise the
 * counter is raised before the repository call and lowered in the Error and Success branches. A
 * failed call and any user errors inside a successful response are both emitted as UI messages.
 */
package app.norsanor.domain.interactor.checkout

import android.content.Context
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@Deprecated("Use Checkout Sheet Kit instead")
class AddAttributesToCheckout @Inject constructor(
    private val repository: CheckoutRepository,
    @ApplicationContext val context: Context
) {
    suspend operator fun invoke(
        checkoutId: String?,
        attributes: Map<String, String>,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): Checkout? {
        if (checkoutId.isNullOrEmpty())
            return null
        counter.addLoader()
        val response = repository.addCustomCheckoutAttributes(
            checkoutId,
            attributes
        )
        // A Loading response yields null.
        return when (response) {
            is Resource.Loading -> {
                counter.removeLoader()
                null
            }

            is Resource.Error -> {
                counter.removeLoader()
                // When the error has no message, the generic string resource read from the
                // application context is shown instead.
                uiMessageManager?.emitMessage(
                    UiMessage(
                        response.message ?: context.getString(R.string.something_went_wrong)
                    )
                )
                null
            }

            is Resource.Success -> {
                counter.removeLoader()
                if (response.data?.errors.isNullOrEmpty()) {
                    response.data?.checkout
                } else {
                    // Each user error becomes its own message, but the checkout is still returned,
                    // so both branches give callers the same result.
                    response.data?.errors?.forEach {
                        uiMessageManager?.emitMessage(UiMessage(it))
                    }
                    response.data?.checkout
                }
            }


        }
    }
}
