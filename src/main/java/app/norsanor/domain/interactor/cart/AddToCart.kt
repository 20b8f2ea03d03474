/*
 * Adds a product variant to the shopper's cart, or creates a new cart when no cart id is stored
 * yet. The stored cart id from DataStoreManager picks the branch: the existing cart gets a new
 * line through addProduct, and an empty id leads to createCart. On success it stores the new item
 * count, logs an add-to-cart analytics event and emits a confirmation message; on error it emits
 * the repository's message. The optional loading counter is raised before this work and lowered
 * after it.
 */
package app.norsanor.domain.interactor.cart

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.CartRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import app.norsanor.storelabcore.variantOptions.model.VariantOption
import kotlinx.coroutines.flow.first
import javax.inject.Inject

class AddToCart @Inject constructor(
    private val cartRepository: CartRepository,
    private val dataStoreManager: DataStoreManager,
    private val analytics: AnalyticsRepository,
    private val resourceProvider: ResourceProvider
) {
    /**
     * Returns the updated or newly created cart on success, or null when the repository reports an
     * error or a loading state.
     */
    suspend operator fun invoke(
        variantId: String,
        quantity: Int = 1,
        optionsState: Map<String, VariantOption.OptionItem.OptionValue> = emptyMap(),
        sellingPlanId: String? = null,
        screenName: String,
        itemListId: String = "",
        uiMessageManager: UiMessageManager? = null,
        counter: ObservableLoadingCounter? = null
    ): Cart? {
        // Declared as a nullable var so the success branches inside the lambdas below can assign
        // the result.
        var newCart: Cart? = null
        counter?.addLoader()
        // Takes only the first value the cart-id flow emits, so each call works from a single
        // snapshot of the stored id.
        dataStoreManager.getCartId().first().also { cartId ->
            if (cartId.isNotEmpty()) {
                when (val updateCartResource = cartRepository.addProduct(
                    quantity, cartId, variantId, sellingPlanId, optionsState
                )) {
                    is Resource.Success -> {
                        updateCartResource.data!!.let { cart ->
                            newCart = cart
                            cart.also {
                                dataStoreManager.setCartCount(it.itemsCount)
                            }.products.first { it.variantId == variantId }.also {
                                analytics.logAddToCartEvent(
                                    it, screenName, itemListId
                                )
                            }
                        }
                        uiMessageManager?.emitMessage(
                            UiMessage(
                                message = resourceProvider.getString(R.string.info_item_added_to_cart)
                            )
                        )
                    }

                    is Resource.Error -> {
                        uiMessageManager?.emitMessage(
                            UiMessage(message = updateCartResource.message!!)
                        )
                    }

                    is Resource.Loading -> Unit
                }
            } else {
                when (val cartResource = cartRepository.createCart(
                    variantId, sellingPlanId, optionsState.map {
                        it.key to it.value.label.orEmpty()
                    }.toMap()
                )) {
                    is Resource.Success -> {
                        cartResource.data!!.let { cart ->
                            newCart = cart
                            // Saving the new id means the next call takes the addProduct branch
                            // instead of creating another cart.
                            dataStoreManager.setCartId(cart.id)
                            dataStoreManager.setCartCount(cart.itemsCount)
                            // A freshly created cart holds only the added variant, so its first
                            // product line is the one logged.
                            analytics.logAddToCartEvent(
                                cart.products.first(), screenName, itemListId
                            )
                        }
                        uiMessageManager?.emitMessage(
                            UiMessage(
                                message = resourceProvider.getString(R.string.info_item_added_to_cart)
                            )
                        )
                    }

                    is Resource.Error -> {
                        uiMessageManager?.emitMessage(
                            UiMessage(message = cartResource.message!!)
                        )
                    }

                    is Resource.Loading -> Unit
                }
            }
        }
        // Balances the addLoader call at the start on every normal return path, both success and
        // error.
        counter?.removeLoader()
        return newCart
    }
}
