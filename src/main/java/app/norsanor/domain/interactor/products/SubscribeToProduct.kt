/*
 * Subscribes the current client to notifications for a product or one of its variants, then
 * records the subscription locally. The client id and OneSignal player id are read from
 * DataStoreManager. The request goes through ClientRepository, and on success a Subscription is
 * stored through SubscriptionRepository. Errors are sent to the UiMessageManager.
 */
package app.norsanor.domain.interactor.products

import app.norsanor.core.Resource
import app.norsanor.domain.model.local.Subscription
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.domain.repository.ClientRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.SubscriptionRepository
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class SubscribeToProduct @Inject constructor(
        private val dataStoreManager: DataStoreManager,
        private val clientRepository: ClientRepository,
        private val subscriptionRepository: SubscriptionRepository
) {
    suspend operator fun invoke(
            product: Product,
            variant: ProductVariant? = null,
            uiMessageManager: UiMessageManager,
            counter: ObservableLoadingCounter
    ): Boolean {
        counter.addLoader()
        // Without a variant, variantId and productImage are both sent as empty strings, so no
        // image is sent for a product-level subscription.
        val isSucceed = when (val result = clientRepository.subscribeToProduct(
                clientId = dataStoreManager.getClientId().first(),
                playerID = dataStoreManager.getOneSignalPlayerId().first(),
                productId = product.id,
                variantId = variant?.id ?: "",
                productTitle = product.title,
                productImage = variant?.imageUrl ?: "")) {
            is Resource.Loading -> false
            is Resource.Success -> {
                // The local row is written only after the server reports success. It uses the same
                // empty-string variantId rule as the request.
                subscriptionRepository.insertSubscription(
                        Subscription(productId = product.id, variantId = variant?.id ?: ""))
                true
            }
            is Resource.Error -> {
                uiMessageManager.emitMessage(
                        UiMessage(
                                message = result.message
                                        ?: "Subscription failed"
                        )
                )
                false
            }
        }
        // The loader is removed after the when, so the counter also covers the local insert and
        // the error message. The result is returned only after that.
        counter.removeLoader()
        return isSucceed
    }
}
