/*
 * Sets the quantity, and optionally the attributes, of one cart line through the repository, then
 * copies the item count of the returned cart into the data store. Unlike the other cart
 * interactors, the loading counter and the message manager are both required here, so loading
 * state and errors are always reported.
 */
package app.norsanor.domain.interactor.cart

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.repository.CartRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class UpdateCartItemQuantity @Inject constructor(
    private val dataStoreManager: DataStoreManager,
    private val cartRepository: CartRepository
) {

    suspend operator fun invoke(
        lineId: String,
        quantity: Int,
        attributes: List<Attribute> = emptyList(),
        counter: ObservableLoadingCounter,
        uiMessageManager: UiMessageManager
    ): Cart?{

        counter.addLoader()

        var cart : Cart? = null
        // The cart id is read once from the flow and is not checked for emptiness before the
        // update.
        val cartId = dataStoreManager.getCartId().first()

        // Error and Loading both leave the cart null. Only Success returns a cart and updates the
        // stored count.
        when(val result = cartRepository.updateProductQuantity(cartId,lineId,quantity, attributes)){
            is Resource.Error -> {
                uiMessageManager.emitMessage(
                    UiMessage(message = result.message!!)
                )
            }
            is Resource.Loading -> {
            }
            is Resource.Success -> {
                cart = result.data!!
                // The count comes from the returned cart's itemsCount rather than being adjusted
                // by the quantity change.
                dataStoreManager.setCartCount(cart!!.itemsCount)
            }
        }

        counter.removeLoader()

        return cart
    }
}
