/*
 * Removes one line from the stored cart through the cart repository, copies the item count of the
 * returned cart into the data store, and records a remove-from-cart analytics event. The optional
 * loading counter is raised before this work and lowered after it. Error messages go to the
 * optional message manager. The caller gets the updated cart, or null if no Success result came
 * back.
 */
package app.norsanor.domain.interactor.cart

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.CartRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class DeleteCartItem @Inject constructor(
    private val repository: CartRepository,
    private val dataStoreManager: DataStoreManager,
    private val analytics: AnalyticsRepository
) {

    suspend operator fun invoke(cartItem: CartProduct, counter : ObservableLoadingCounter? = null , uiMessageManager: UiMessageManager? = null
    ): Cart?{

        counter?.addLoader()

        // The cart id is read once as the first value the flow emits, and it is passed to the
        // repository without any check for an empty id.
        val cartId = dataStoreManager.getCartId().first()
        // Only a Success result sets a cart. Error and Loading both leave this null, and null is
        // what the caller receives.
        var cart : Cart? = null
        when(val result = repository.deleteProduct(cartId, cartItem.lineId)){
            is Resource.Error -> {
                uiMessageManager?.emitMessage(UiMessage(message = result.message!!))
            }
            is Resource.Loading -> {

            }
            is Resource.Success -> {
                cart = result.data!!
                // The stored count is copied from the cart the repository returned rather than
                // decremented locally.
                dataStoreManager.setCartCount(result.data!!.itemsCount)
            }
        }

        /**
         * log remove_from_cart event
         */
        if (cart != null) logEvent(cartItem = cartItem)

        // The analytics event is logged only when the line was removed, and this happens before
        // the loader is lowered.
        counter?.removeLoader()


        return cart
    }

    private suspend fun logEvent(cartItem: CartProduct){
        analytics.logRemoveFromCartEvent(cartItem)
    }
}
