/*
 * Updates one saved customer address and, once the server returns the updated address, reloads the
 * whole list through GetCustomerAddresses. A null payload, or a null or empty id, returns null
 * before any loader is added or any request is made. A Resource.Error becomes one UI message, with
 * the generic string as fallback when it has no message. The loading counter is passed into the
 * reload, which adds and removes its own loader after this one has been removed.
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
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class UpdateCustomerAddress @Inject constructor(
    private val repository: CustomerRepository,
    private val dataStoreManager: DataStoreManager,
    private val getCustomerAddresses: GetCustomerAddresses,
    private val resourceProvider: ResourceProvider
) {
    suspend operator fun invoke(payload: ShippingAddress?, uiMessageManager: UiMessageManager? = null, counter: ObservableLoadingCounter): CustomerDetails? {
        if (payload == null || payload.id == null || payload.id.isEmpty())
            return null

        counter.addLoader()
        val accessToken = dataStoreManager.getAccessToken().first()
        val result = repository.updateCustomerAddress(
            customerAddressId = payload.id, accessToken = accessToken, payload = payload
        )
        when (result) {
            is Resource.Loading -> return null
            is Resource.Error -> {
                counter.removeLoader()
                val errorMessage = result.message ?: resourceProvider.getString(R.string.something_went_wrong)
                uiMessageManager?.emitMessage(UiMessage(errorMessage))
                return null
            }
            is Resource.Success -> {
                counter.removeLoader()
                // Errors reported inside a successful response are each emitted as a separate
                // message, and this still happens when an address also came back.
                if (result.data?.errors.isNullOrEmpty().not()) {
                    result.data?.errors?.forEach { errorMessage ->
                        uiMessageManager?.emitMessage(UiMessage(errorMessage))
                    }
                }
                // With no address in the response, no reload is done and null is returned.
                // Otherwise the caller gets the refreshed CustomerDetails.
                if (result.data?.address == null)
                    return null
            }
        }
        return getCustomerAddresses(counter = counter)
    }
}
