/*
 * Finds the variant that matches a set of selected options and turns the repository Resource into
 * a nullable variant. The loading counter and message manager are optional, so a caller without
 * them gets neither progress tracking nor error messages.
 */
package app.norsanor.domain.interactor.products

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.repository.ProductRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import javax.inject.Inject

class GetVariantBySelectedOptions @Inject constructor(
        private val productRepository: ProductRepository
) {
    suspend operator fun invoke(
            productId: String,
            options: List<ProductVariant.SelectedOption>,
            uiMessageManager: UiMessageManager? = null,
            counter: ObservableLoadingCounter? = null
    ): ProductVariant? {
        // The loader is added before the repository call and removed right after it, so the
        // counter covers only the lookup.
        counter?.addLoader()
        val result = productRepository.getVariantBySelectedOptions(productId, options)
        counter?.removeLoader()
        // Loading, Error and a Success with null data all return null, so the return value alone
        // does not separate a failure from no match. Only Error emits a message.
        return when (result) {
            is Resource.Loading -> null
            is Resource.Success -> result.data
            is Resource.Error -> {
                uiMessageManager?.emitMessage(
                        UiMessage(message = result.message ?: "Failed to get variant by selected options"))
                null
            }
        }
    }
}
