/*
 * Implements the customer repository against the Shopify Storefront GraphQL API, covering sign-in,
 * sign-up, profile reads and updates, order lookups, and address create, update, delete and
 * default selection. Every method takes the same path: it reads the stored language, the stored
 * country and the current graph client from their flows, and builds a query or mutation scoped to
 * that country and language. It then enqueues the call and suspends until the callback helper that
 * was handed the continuation resumes it with a Resource. Reads go through buildQuery and
 * queryGraph, and writes go through buildMutation and mutateGraph. Nothing is kept between calls
 * apart from the two injected managers.
 */
package app.shopify.data.repository

import app.shopify.data.GraphClientManager
import app.shopify.data.helpers.buildMutation
import app.shopify.data.helpers.buildQuery
import app.norsanor.core.Resource
import app.norsanor.domain.model.local.Customer as LocalCustomer
import app.norsanor.domain.model.shopify.Customer
import app.norsanor.domain.model.shopify.CustomerAccessToken
import app.norsanor.domain.model.shopify.CustomerAddressPayload
import app.norsanor.domain.model.shopify.Order
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.repository.CustomerRepository
import app.norsanor.domain.repository.DataStoreManager

import com.shopify.buy3.Storefront

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The class holds no mutable state of its own. The graph client, language and country are read
 * again from their flows on every call, so a change to any of them applies from the next request
 * onward.
 */
class CustomerRepositoryImpl @Inject constructor(
    private val graphClientManager: GraphClientManager,
    private val dataStoreManager: DataStoreManager
) : CustomerRepository {

    /**
     * Exchanges an email and password for a customer access token. Each flow read uses first(),
     * which takes the current value and stops collecting. These reads come before
     * suspendCancellableCoroutine because its block is not a suspend context and could not make
     * them.
     */
    override suspend fun signInCustomer(email: String, password: String): Resource<CustomerAccessToken> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val accessTokenCreateInput = Storefront.CustomerAccessTokenCreateInput(email, password)
        val graphClient = graphClientManager.getGraphClient().first()

        // The coroutine stays suspended until SignInCustomerHandler resumes the
        // continuation it receives. The this passed alongside it is the repository instance,
        // because the block receives the continuation as a parameter, not as a receiver.
        return suspendCancellableCoroutine { continuation ->
            val mutation = buildMutation(
                storeCountry,
                storeLanguage,
                customerAccessTokenCreateMutation(accessTokenCreateInput)
            )

            val call = graphClient.mutateGraph(mutation)
            // The call is only enqueued here, and the block returns at once. The result arrives
            // later through the callback, not through a return value.
            call.enqueue(SignInCustomerHandler(continuation, this))
        }
    }

    /**
     * Creates a customer account and returns the created Customer, not an access token. Marketing
     * acceptance is always set to true, whatever the caller wants.
     */
    override suspend fun signUpCustomer(
        firstName: String,
        lastName: String,
        email: String,
        password: String
    ): Resource<Customer> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val customerCreateInput =
            Storefront.CustomerCreateInput(email, password).setFirstName(firstName)
                .setLastName(lastName).setAcceptsMarketing(true)
        val graphClient = graphClientManager.getGraphClient().first()

        return suspendCancellableCoroutine { continuation ->
            val mutation = buildMutation(
                storeCountry,
                storeLanguage,
                customerCreateMutation(customerCreateInput)
            )
            val call = graphClient.mutateGraph(mutation)
            call.enqueue(SignUpCustomerHandler(continuation, this))
        }
    }

    /**
     * Reads the profile behind the given access token. The continuation is typed to Resource of
     * the local Customer model, so GetCustomerDetailsHandler has to produce that model rather than
     * the Storefront one.
     */
    override suspend fun getCustomerDetails(accessToken: String): Resource<LocalCustomer> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        return suspendCancellableCoroutine { continuation ->
            val query = buildQuery(
                storeCountry,
                storeLanguage,
                customerDetailsQuery(accessToken)
            )

            val call = graphClient.queryGraph(query)
            call.enqueue(GetCustomerDetailsHandler(continuation))
        }
    }

    /**
     * Fetches the customer's orders with the same token and store scoping as the profile read.
     * Only the query builder and the callback differ.
     */
    override suspend fun getCustomerOrders(accessToken: String): Resource<List<Order>> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        return suspendCancellableCoroutine { continuation ->
            val query = buildQuery(
                storeCountry,
                storeLanguage,
                customerOrdersQuery(accessToken)
            )

            val call = graphClient.queryGraph(query)
            call.enqueue(GetCustomerOrdersHandler(continuation))
        }
    }

    /**
     * Returns the id of the product on the latest order's first line, which the "based on your
     * last order" recommendations start from. It uses its own query builder and callback, so the
     * full order list is not requested.
     */
    override suspend fun getLatestOrderProductId(accessToken: String): Resource<String> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        return suspendCancellableCoroutine { continuation ->
            val query = buildQuery(
                storeCountry,
                storeLanguage,
                latestOrderProductIdQuery(accessToken)
            )

            val call = graphClient.queryGraph(query)
            call.enqueue(latestOrderProductIdCallback(continuation))
        }
    }

    /**
     * Sets all four fields on every update, so a caller changing one field must still pass the
     * current values of the other three. Empty strings are sent as given. The result comes back as
     * the local Customer model, as with getCustomerDetails.
     */
    override suspend fun updateCustomerDetails(
        accessToken: String,
        firstName: String,
        lastName: String,
        email: String,
        phone: String
    ): Resource<LocalCustomer> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val customerUpdateInput = Storefront.CustomerUpdateInput()
            .setPhone(phone).setEmail(email).setFirstName(firstName).setLastName(lastName)
        val graphClient = graphClientManager.getGraphClient().first()

        return suspendCancellableCoroutine { continuation ->
            val mutation = buildMutation(
                storeCountry,
                storeLanguage,
                customerUpdateMutation(accessToken, customerUpdateInput)
            )

            val call = graphClient.mutateGraph(mutation)
            call.enqueue(UpdateCustomerDetailsHandler(continuation, this))
        }
    }

    /**
     * Fetches one page of addresses. Limit is the page size, and cursor may be null; both are
     * passed unchanged to customerQuery. The result is the Storefront Customer, so the addresses
     * arrive nested inside it.
     */
    override suspend fun fetchCustomerAddresses(
        accessToken: String,
        limit: Int,
        cursor: String?
    ): Resource<Customer> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // This selection is built before suspending and then nested into addressesQuery together
        // with the access token.
        val customerQuery = customerQuery(limit, cursor)

        return suspendCancellableCoroutine { continuation ->
            val query = buildQuery(
                storeCountry,
                storeLanguage,
                addressesQuery(accessToken, customerQuery)
            )
            val call = graphClient.queryGraph(query)
            call.enqueue(FetchCustomerAddressesHandler(continuation))
        }
    }

    /**
     * All four address methods return the shared CustomerAddressPayload model. Each one, however,
     * gives its mutation builder its own payload selection: create, update, delete or default.
     */
    override suspend fun createCustomerAddress(
        accessToken: String,
        address: ShippingAddress
    ): Resource<CustomerAddressPayload> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        return suspendCancellableCoroutine { continuation ->
            val mutation = buildMutation(
                storeCountry,
                storeLanguage,
                createAddressMutation(accessToken, address, addressCreatePayloadQuery)
            )

            val call = graphClient.mutateGraph(mutation)
            call.enqueue(createCustomerAddressCallback(continuation))
        }
    }

    override suspend fun updateCustomerAddress(
        addressId: String,
        accessToken: String,
        address: ShippingAddress
    ): Resource<CustomerAddressPayload> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        // updateAddressMutation takes the token before the address id. Both are Strings, so
        // swapping them would still compile but send the wrong values.
        return suspendCancellableCoroutine { continuation ->
            val mutation = buildMutation(
                storeCountry,
                storeLanguage,
                updateAddressMutation(accessToken, addressId, address, addressUpdatePayloadQuery)
            )
            val call = graphClient.mutateGraph(mutation)
            call.enqueue(updateCustomerAddressCallback(continuation))
        }
    }

    override suspend fun deleteCustomerAddress(
        addressId: String,
        accessToken: String
    ): Resource<CustomerAddressPayload> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        // deleteAddressMutation takes the address id first, the reverse of the update and default
        // builders. Arguments must follow each helper's own order.
        return suspendCancellableCoroutine { continuation ->
            val mutation = buildMutation(
                storeCountry,
                storeLanguage,
                deleteAddressMutation(addressId, accessToken, addressDeletePayloadQuery)
            )

            val call = graphClient.mutateGraph(mutation)
            call.enqueue(deleteCustomerAddressCallback(continuation))
        }
    }

    /**
     * Marks an existing address as the default. Only its id and the token are sent, with no
     * address body, and the mutation is built with the token first.
     */
    override suspend fun updateCustomerDefaultAddress(
        addressId: String,
        accessToken: String
    ): Resource<CustomerAddressPayload> {
        val storeLanguage = dataStoreManager.getStoreLanguage().first()
        val storeCountry = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()

        return suspendCancellableCoroutine { continuation ->
            val mutation = buildMutation(
                storeCountry,
                storeLanguage,
                updateDefaultAddressMutation(accessToken, addressId, defaultAddressUpdatePayloadQuery)
            )
            val call = graphClient.mutateGraph(mutation)
            call.enqueue(updateCustomerDefaultAddressCallback(continuation))
        }
    }
}
