/*
 * Applies a discount code to a checkout through CheckoutRepository. It returns the updated
 * Checkout, or null when an argument is null or empty or the repository reports an error. The
 * loader counter is raised only after both arguments pass their checks, and it is lowered in the
 * error and success branches. Every error text goes to the optional UiMessageManager.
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
class ApplyDiscountCode @Inject constructor(
    private val repository: CheckoutRepository,
    private val resourceProvider: ResourceProvider
) {

    suspend operator fun invoke(
        checkoutId: String?,
        discountCode: String?,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): Checkout? {
        checkoutId?.let {
            if (it.isEmpty()) return null
        } ?: return null
        discountCode?.let {
            if (it.isEmpty()) return null
        } ?: return null

        counter.addLoader()
        return when (val response = repository.applyDiscountCode(checkoutId, discountCode)) {
            is Resource.Loading -> null
            is Resource.Error -> {
                counter.removeLoader()
                // When the Error has no message of its own, the localized something_went_wrong
                // string is shown instead.
                uiMessageManager?.emitMessage(
                    UiMessage(response.message ?: resourceProvider.getString(R.string.something_went_wrong))
                )
                null
            }
            is Resource.Success -> {
                counter.removeLoader()
                // A rejected code can come back as Success with entries in errors. These are
                // emitted one by one, and whatever checkout the response holds is still returned.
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
