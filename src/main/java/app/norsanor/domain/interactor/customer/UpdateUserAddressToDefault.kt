/*
 * Makes the address with the payload's id the customer's default, then refetches the address list
 * so the isDefault flag from GetCustomerAddresses matches the server. Only payload.id is sent to
 * the repository. The rest of the payload is ignored. A null payload or a null or empty id returns
 * null without a request. Error handling follows the update flow: a Resource.Error becomes one UI
 * message with a generic fallback, and each error in a successful response is emitted on its own.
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

class UpdateUserAddressToDefault @Inject constructor(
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
        val result = repository.updateCustomerDefaultAddress(
            accessToken = accessToken, addressId = payload.id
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
                if (result.data?.errors.isNullOrEmpty().not()) {
                    result.data?.errors?.forEach { errorMessage ->
                        uiMessageManager?.emitMessage(UiMessage(errorMessage))
                    }
                }
                // Without a returned address there is no reload, and null is returned. Otherwise
                // the refreshed list is returned, sharing the same counter.
                if (result.data?.address == null)
                    return null
            }
        }
        return getCustomerAddresses(counter = counter)
    }
}
