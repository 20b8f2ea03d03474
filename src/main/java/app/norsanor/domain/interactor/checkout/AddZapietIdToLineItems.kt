/*
 * Tags checkout line items with a Zapiet id and then sets the shipping address. These are two
 * chained steps that share one ObservableLoadingCounter and one message manager. Once checkoutId
 * and lineItems pass their checks, addZapietToLineItems runs between addLoader and removeLoader. A
 * Resource.Error stops the chain with null. On Success, any error strings are emitted but do not
 * stop the chain. The caller receives the result of AddShippingAddressToCheckout, not of the
 * line-item update.
 */
package app.norsanor.domain.interactor.checkout

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.model.shopify.CheckoutLineItems
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import javax.inject.Inject

@Deprecated("Use Checkout Sheet Kit instead")
class AddZapietIdToLineItems @Inject constructor(
    private val repository: CheckoutRepository,
    private val addShippingAddressToCheckout: AddShippingAddressToCheckout,
    private val resourceProvider: ResourceProvider,
) {

    suspend operator fun invoke(
        zapietId: String,
        address: ShippingAddress,
        checkoutId: String?,
        lineItems: List<CheckoutLineItems>?,
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter
    ): Checkout? {

        // Only checkoutId and lineItems are checked here; zapietId and address are passed on
        // exactly as given.
        checkoutId?.let {
            if (it.isEmpty()) return null
        } ?: return null

        lineItems?.let {
            if (it.isEmpty()) return null
        } ?: return null

        counter.addLoader()

        // LINE ITEMS
        when(val result =repository.addZapietToLineItems(zapietId, checkoutId, lineItems)) {
            is Resource.Loading -> return null
            is Resource.Error -> {
                counter.removeLoader()
                uiMessageManager?.emitMessage(
                    UiMessage(result.message ?: resourceProvider.getString(R.string.something_went_wrong))
                )
                return null
            }
            is Resource.Success -> {
                counter.removeLoader()
                result.data?.errors?.let{ list ->
                    for (item in list) {
                        uiMessageManager?.emitMessage(UiMessage(item))
                    }
                }
            }
        }
        // This runs even when the Success response listed errors, and it gets the same counter and
        // manager so its own loader and messages join this call's.
        return addShippingAddressToCheckout.invoke(
            checkoutId,
            address,
            uiMessageManager,
            counter
        )
    }
}
