/*
 * Swaps the variant of an existing cart line when one product option changes. It reads the stored
 * cart id, merges the new option into the line's current options, resolves the matching variant
 * through GetVariantBySelectedOptions, and sends that variant id to the cart repository. The
 * optional loading counter is raised on entry and lowered before returning, and failures are
 * reported through the optional message manager. The result is null unless a variant is found and
 * the update succeeds.
 */
package app.norsanor.domain.interactor.cart

import app.norsanor.core.Resource
import app.norsanor.domain.interactor.products.GetVariantBySelectedOptions
import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.repository.CartRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class UpdateCartVariant @Inject constructor(
    private val getVariantBySelectedOptions: GetVariantBySelectedOptions,
    private val cartRepository: CartRepository,
    private val dataStoreManager: DataStoreManager
) {
    suspend operator fun invoke(
        cartProduct: CartProduct,
        selectedOption: ProductVariant.SelectedOption,
        attributes: List<Attribute> = emptyList(),
        counter: ObservableLoadingCounter? = null,
        uiMessageManager: UiMessageManager? = null
    ): Cart? {
        counter?.addLoader()

        var updatedCart: Cart? = null
        // first() suspends until the data store flow emits, then takes that single cart id value.
        val cartId = dataStoreManager.getCartId().first()

        val selectedOptions = cartProduct.selectedOptions.toMutableList()
        // Replacing by name keeps one value per option: with Size=M and Color=Red, choosing Size=L
        // gives Color=Red, Size=L, with the new option appended last.
        selectedOptions.removeIf { it.name == selectedOption.name }
        selectedOptions.add(selectedOption)

        // The same counter and message manager are passed on, so the variant lookup shares this
        // call's loading state and error reporting.
        val newVariant = getVariantBySelectedOptions.invoke(
            productId = cartProduct.productId,
            options = selectedOptions,
            uiMessageManager = uiMessageManager,
            counter = counter
        )
        // If no variant matches the merged options, or the variant has no id, the repository is
        // never called and null is returned.
        newVariant?.id?.let { variantId ->
            val response = cartRepository.updateProductVariant(
                cartId = cartId,
                lineId = cartProduct.lineId,
                variantId = variantId,
                attributes = attributes
            )
            when (response) {
                is Resource.Loading -> {}
                is Resource.Success -> {
                    updatedCart = response.data
                }

                is Resource.Error -> {
                    uiMessageManager?.emitMessage(
                        UiMessage(
                            response.message!!
                        )
                    )
                }
            }
        }

        // This balances the addLoader at the start on every path that returns normally.
        counter?.removeLoader()

        return updatedCart
    }
}
