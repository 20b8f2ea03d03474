/*
 * Loads the cart whose id is saved in the data store and copies its item count back into the
 * store. An empty stored id means there is no cart, so null is returned without calling the
 * repository. If the repository succeeds but returns no cart, the stored count and id are cleared,
 * so later calls take the empty-id path at once. Each return path lowers the loading counter that
 * was raised at the start.
 */
package app.norsanor.domain.interactor.cart

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.repository.CartRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GetCart @Inject constructor(
    private val dataStoreManager: DataStoreManager,
    private val cartRepository: CartRepository
) {

    suspend operator fun invoke(
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter? = null
    ): Cart?{

        counter?.addLoader()

        var cart: Cart? = null
        val cartId = dataStoreManager.getCartId().first()

        // if cart id is empty then return null
        if (cartId.isEmpty()){
            counter?.removeLoader()
            return cart
        }

        // fetch cart
        when(val result = cartRepository.fetchCart(cartId)){
            is Resource.Error -> {
                uiMessageManager?.emitMessage(
                    UiMessage(message = result.message!!)
                )
                counter?.removeLoader()
                // On error the message is passed on and null is returned straight away, so the
                // stored count and id are left as they were.
                return null
            }
            is Resource.Loading -> {
                // A Loading result is treated like a failure with no message: the loader is
                // lowered and null is returned.
                counter?.removeLoader()
                return null
            }
            is Resource.Success -> {
                when(result.data!=null){
                    true->{
                        cart = result.data!!
                        dataStoreManager.setCartCount(cart!!.itemsCount)
                    }
                    // This is a Success that carries no cart. Resetting the count to 0 and the id
                    // to empty means the next call returns null before it reaches the repository.
                    false->{
                        dataStoreManager.setCartCount(0)
                        dataStoreManager.setCartId("")
                        cart = null
                    }
                }
            }
        }

        counter?.removeLoader()

        return cart
    }
}
