/*
 * Backs account operations with two sources: the local customer table through CustomerDao, and the
 * remote CustomerApi. Reads and writes of the stored customer go through the DAO, with writes
 * moved onto Dispatchers.IO. Delete and password reset go through clientApiRequest with a
 * localized error string taken from the Context.
 */
package app.norsanor.data.repository

import android.content.Context
import app.norsanor.core.Resource
import app.norsanor.data.api.CustomerApi
import app.norsanor.data.api.ResetPasswordRequest
import app.norsanor.domain.model.local.Customer
import app.norsanor.domain.repository.AccountRepository
import app.norsanor.resources.R
import app.norsanor.room.dao.CustomerDao
import app.norsanor.room.entity.CustomerEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class AccountRepositoryImpl(
    private val customerDao: CustomerDao,
    private val context: Context,
    private val api: CustomerApi
) : AccountRepository {

    /**
     * A null entity from the DAO flow becomes a null Customer. The constructor is positional: the
     * entity's phone and defaultAddressId fill the model fields that saveCustomerDetails reads
     * back as mobile and defaultAddress.
     */
    override fun getCustomer(): Flow<Customer?> = customerDao.getCustomer().map { entity ->
        entity?.run { Customer(customerId, email, phone, firstName, lastName, defaultAddressId) }
    }

    /** Replaces the stored customer, so the table keeps one row. */
    override suspend fun saveCustomerDetails(customer: Customer) = withContext(Dispatchers.IO) {
        // withContext suspends the caller while both DAO calls run on the IO pool.
        customerDao.deleteCustomer()
        customerDao.insertCustomer(
            with(customer) { CustomerEntity(customerId, email, mobile, firstName, lastName, defaultAddress) }
        )
    }

    override suspend fun signOutCustomer() = withContext(Dispatchers.IO) { customerDao.deleteCustomer() }

    /**
     * The error string is read from resources before the request runs, on every call, even when
     * the request succeeds. The lambda's result is the response's message text.
     */
    override suspend fun deleteCustomer(clientId: String, id: String): Resource<String> =
        clientApiRequest(context.getString(R.string.something_went_wrong)) { api.deleteCustomer(clientId, id).message }

    override suspend fun resetCustomerPassword(clientId: String, email: String): Resource<String> =
        clientApiRequest(context.getString(R.string.error_resetting_password)) {
            api.resetPassword(clientId, ResetPasswordRequest(email)).message
        }
}
