/*
 * Declares the calls for the store's customer account, each wrapped in a Resource. Sign-in yields
 * a CustomerAccessToken, and the other calls take a token string. Profile reads and updates return
 * the device's local Customer model. The address calls return a CustomerAddressPayload.
 */
package app.norsanor.domain.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Customer
import app.norsanor.domain.model.shopify.CustomerAccessToken
import app.norsanor.domain.model.shopify.CustomerAddressPayload
import app.norsanor.domain.model.shopify.Order
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.model.local.Customer as LocalCustomer

/** The store's customer account; every call but sign-in and sign-up needs the access token. */
interface CustomerRepository {
    suspend fun signInCustomer(email: String, password: String): Resource<CustomerAccessToken>

    suspend fun signUpCustomer(firstName: String, lastName: String, email: String, password: String): Resource<Customer>

    /**
     * Returns the local Customer model, not the store Customer that sign-up returns.
     */
    suspend fun getCustomerDetails(accessToken: String): Resource<LocalCustomer>

    suspend fun getCustomerOrders(accessToken: String): Resource<List<Order>>

    /**
     * Returns one id as a String, not a Product.
     */
    suspend fun getLatestOrderProductId(accessToken: String): Resource<String>

    /**
     * The token parameter here is named token, not accessToken as in the other calls.
     */
    suspend fun updateCustomerDetails(
        token: String,
        firstName: String,
        lastName: String,
        email: String,
        phoneNumber: String
    ): Resource<LocalCustomer>

    /** The customer with up to [limit] saved addresses after [cursor], and the default address. */
    suspend fun fetchCustomerAddresses(accessToken: String, limit: Int = 20, cursor: String? = null): Resource<Customer>

    suspend fun createCustomerAddress(accessToken: String, address: ShippingAddress): Resource<CustomerAddressPayload>

    /**
     * The address id comes before the access token, the reverse of the order createCustomerAddress
     * might suggest, so the two strings are easy to swap.
     */
    suspend fun updateCustomerAddress(
        customerAddressId: String,
        accessToken: String,
        payload: ShippingAddress
    ): Resource<CustomerAddressPayload>

    /**
     * The address id comes first and the access token second.
     */
    suspend fun deleteCustomerAddress(addressId: String, accessToken: String): Resource<CustomerAddressPayload>

    suspend fun updateCustomerDefaultAddress(addressId: String, accessToken: String): Resource<CustomerAddressPayload>
}
