/*
 * Adds a shipping address to the signed-in customer's account and, when the backend confirms it,
 * reloads the customer's address list. The access token comes from DataStoreManager and the
 * repository answers with a Resource. Errors reach the user through the optional UiMessageManager,
 * and the shared loading counter is raised for the request and lowered once an Error or Success
 * arrives.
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

class CreateCustomerAddress @Inject constructor(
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
        // A null address returns before the loader is added, so the counter is left untouched.
        if (shippingAddress == null) return null
        loadingCounter.addLoader()
        val authToken = dataStoreManager.getAccessToken().first()
        val result = repository.createCustomerAddress(authToken, shippingAddress)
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
        // Response-level errors are emitted as one message each, but an address returned alongside
        // them still triggers the reload below.
        if (!response?.errors.isNullOrEmpty()) {
            response?.errors?.forEach {
                uiMessageManager?.emitMessage(UiMessage(it))
            }
        }

        return if (response?.address != null) {
            // The reload gets no message manager but shares the loading counter, and its result
            // becomes this call's return value.
            getCustomerAddresses(null, loadingCounter)
        } else {
            null
        }
    }
}
