package app.norsanor.domain.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.local.Customer
import kotlinx.coroutines.flow.Flow

/** The signed-in customer kept on the device, and the account calls of the client API. */
interface AccountRepository {
    /** Emits null while no customer is stored. */
    fun getCustomer(): Flow<Customer?>

    suspend fun saveCustomerDetails(customer: Customer)

    suspend fun signOutCustomer()

    /** [id] is the Base64 customer id; Success carries the server's message. */
    suspend fun deleteCustomer(clientId: String, id: String): Resource<String>

    /** Success carries the message to show, e.g. that a reset email was sent. */
    suspend fun resetCustomerPassword(clientId: String, email: String): Resource<String>
}
