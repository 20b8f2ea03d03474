/*
 * Fetches the customer's addresses with the stored access token and returns them with first name,
 * last name and email, marking the address whose id matches the default address as default.
 */
package app.norsanor.domain.interactor.customer

import app.norsanor.domain.model.shopify.CustomerDetails
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessageManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first

class GetCustomerAddresses @Inject constructor(
    private val repository: CustomerRepository,
    private val dataStoreManager: DataStoreManager
) {
    suspend operator fun invoke(uiMessageManager: UiMessageManager? = null, counter: ObservableLoadingCounter): CustomerDetails {
        counter.addLoader()
        val accessToken = dataStoreManager.getAccessToken().first()
        val result = repository.fetchCustomerAddresses(accessToken)
        // Ids are compared through toString; other edges pass through unchanged. If data or its
        // address list is null, the returned list is null.
        val newAddressEdges = result.data?.addresses?.map { edge ->
            if (edge.id.toString() == result.data?.defaultAddress?.id.toString()) {
                edge.copy(isDefault = true)
            } else
                edge
        }
        counter.removeLoader()
        return CustomerDetails(
            result.data?.firstName, result.data?.lastName, result.data?.email, newAddressEdges
        )
    }
}
