/*
 * Turns the current cart into a checkout through the repository and holds one entry on the
 * caller's loading counter while it works. The cart comes from GetCart. The repository result is
 * then split by Resource case. Error text goes to the optional message manager. Success forwards
 * each listed error and then returns the checkout it carries. A missing cart and a Loading result
 * both yield null, and every path removes the loader it added.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import javax.inject.Inject

@Deprecated(
    message = "Use Checkout Sheet Kit instead",
)
class CreateCheckout @Inject constructor(
    private val repository: CheckoutRepository,
    private val getCart: GetCart,
    private val analytics: AnalyticsRepository,
    private val resourceProvider: ResourceProvider
) {

    suspend operator fun invoke(
        counter: ObservableLoadingCounter,
        uiMessageManager: UiMessageManager? = null
    ): Checkout? {
        counter.addLoader()
        val cart = getCart() ?: kotlin.run {
            counter.removeLoader()
            return null
        }
        // The checkout is requested even when the product list is empty; only the analytics event
        // below is skipped in that case.
        val resource = repository.createCheckOut(cart.products)
        if (cart.products.isNotEmpty()) {
            analytics.logBeginCheckout(cart)
        }
        when (resource) {
            is Resource.Loading -> {
                counter.removeLoader()
                return null
            }

            is Resource.Error -> {
                counter.removeLoader().also {
                    // A null error message falls back to the generic something_went_wrong string.
                    uiMessageManager?.emitMessage(UiMessage(resource.message ?: resourceProvider.getString(R.string.something_went_wrong)))
                }
                return null
            }

            is Resource.Success -> counter.removeLoader().also {
                // A non-null errors list, even an empty one, makes let yield Unit, so the elvis
                // branch is skipped and the final return hands back the same checkout.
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
