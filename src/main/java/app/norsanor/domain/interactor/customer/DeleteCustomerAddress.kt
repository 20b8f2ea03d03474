/*
 * Removes one saved address from the signed-in customer's account and, when the backend echoes
 * back an address id, reloads the remaining addresses. It follows the same token, Resource and
 * loading-counter path as address creation, reporting request and response errors through the
 * optional UiMessageManager.
 */
package app.norsanor.domain.interactor.customer

import app.norsanor.core.Resource
import app.norsanor.core.ResourceProvider
import app.norsanor.domain.model.shopify.CustomerDetails
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import kotlinx.coroutines.flow.first
import javax.inject.Inject

class DeleteCustomerAddress @Inject constructor(
    private val repository: CustomerRepository,
    private val dataStoreManager: DataStoreManager,
    private val getCustomerAddresses: GetCustomerAddresses,
    private val resourceProvider: ResourceProvider
) {
    suspend operator fun invoke(
        shippingAddress: ShippingAddress?,
        uiMessageManager: UiMessageManager? = null,
        loadingCounter: ObservableLoadingCounter
    ): CustomerDetails? {
        // An address without an id cannot be targeted, so both a null and an empty id return null
        // before any loader is added.
        if (shippingAddress == null || shippingAddress.id.isNullOrEmpty()) return null
        loadingCounter.addLoader()
        val authToken = dataStoreManager.getAccessToken().first()
        val result = repository.deleteCustomerAddress(shippingAddress.id, authToken)
        // Loading returns null at once. Error and Success both lower the counter, and Error also
        // emits the server message or a generic fallback.
        val response = when (result) {
            is Resource.Loading -> return null
            is Resource.Error -> {
                loadingCounter.removeLoader()
                uiMessageManager?.emitMessage(
                    UiMessage(
                        result.message ?: resourceProvider.getString(R.string.something_went_wrong)
                    )
                )
                return null
            }
            is Resource.Success -> { loadingCounter.removeLoader(); result.data }
        }
        if (!response?.errors.isNullOrEmpty()) {
            response?.errors?.forEach {
                uiMessageManager?.emitMessage(UiMessage(it))
            }
        }

        // Success is judged by a non-empty id on the returned address, not by the absence of
        // errors, so a response carrying both errors and an id still reloads.
        return if (!response?.address?.id.isNullOrEmpty()) {
            getCustomerAddresses(null, loadingCounter)
        } else {
            null
        }
    }
}
