/*
 * Returns the customer stored by the account repository, or fetches it with the stored access
 * token and saves it back, so later calls can skip the token lookup. The result stays null when
 * neither path produces a value.
 */
package app.norsanor.snacksquadltd.domain

import app.norsanor.core.Resource
import app.norsanor.domain.model.local.Customer
import app.norsanor.domain.repository.AccountRepository
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.domain.repository.DataStoreManager
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull

/**
 * Use case responsible for retrieving customer information.
 */
class GetCustomerDetails @Inject constructor(
    private val dataStoreManager: DataStoreManager,
    private val repository: AccountRepository,
    private val customerRepository: CustomerRepository,
) {
    /**
     * Fetches detailed customer information for the provided [accessToken].
     */
    private suspend fun getCustomerDetailsByToken(accessToken: String) =
        customerRepository.getCustomerDetails(accessToken)

    /**
     * Retrieves the stored customer, or fetches it with the access token and saves it through the repository.
     */
    suspend operator fun invoke(): Resource<Customer>? {
        var result: Resource<Customer>? = null
        // firstOrNull reads only the first emission, so an empty flow and a null customer both
        // lead to the token lookup.
        val customer = repository.getCustomer().firstOrNull()
        if (customer != null) {
            result = Resource.Success(customer)
        } else {
            // The stored token is read once (the flow never completes); only a fetch that carries
            // data is saved.
            val token = dataStoreManager.getAccessToken().first()
            result = getCustomerDetailsByToken(token)
            result?.data?.let { repository.saveCustomerDetails(it) }
        }
        return result
    }
}
