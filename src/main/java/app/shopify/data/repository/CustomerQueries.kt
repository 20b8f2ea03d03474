/*
 * The customer operations that CustomerRepositoryImpl sends, and the callbacks of those that no
 * handler class reads, under the names it calls them by.
 */
package app.shopify.data.repository

import app.shopify.data.helpers.fragmentForMailingAddress
import app.shopify.data.helpers.fragmentForOrder
import app.shopify.data.mapper.toCustomerAddressPayload
import app.shopify.data.mapper.toStorefrontMailingAddress
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.CustomerAddressPayload
import app.norsanor.domain.model.shopify.ShippingAddress
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import kotlinx.coroutines.CancellableContinuation

/** The fields that the details handlers read into the local Customer. */
private val customerDetails = Storefront.CustomerQueryDefinition { customer ->
    customer.email().phone().firstName().lastName().defaultAddress { }
}

/**
 * The customer's name and email, default address and up to [limit] addresses after [cursor], as
 * toCustomer reads them.
 */
internal fun customerQuery(limit: Int, cursor: String?) = Storefront.CustomerQueryDefinition { customer ->
    customer.firstName().lastName().email()
        .defaultAddress(fragmentForMailingAddress())
        .addresses(limit, cursor) { it.nodes(fragmentForMailingAddress()) }
}

/**
 * Selects the token and its expiry, which toCustomerAccessToken reads, plus the message of each
 * user error.
 */
internal fun customerAccessTokenCreateMutation(input: Storefront.CustomerAccessTokenCreateInput) =
    Storefront.MutationQueryDefinition {
        // The input goes to the mutation unchanged.
        it.customerAccessTokenCreate(input) { payload ->
            payload.customerAccessToken { token -> token.accessToken().expiresAt() }
                .customerUserErrors { e -> e.message() }
        }
    }

/**
 * The new customer is read with customerQuery(1, null), so at most its first address is fetched.
 */
internal fun customerCreateMutation(input: Storefront.CustomerCreateInput) = Storefront.MutationQueryDefinition {
    it.customerCreate(input) { payload ->
        payload.customer(customerQuery(1, null)).customerUserErrors { e -> e.message() }
    }
}

/**
 * Uses the customerDetails selection, which does not include the address list that toCustomer
 * reads.
 */
internal fun customerDetailsQuery(accessToken: String) =
    Storefront.QueryRootQueryDefinition { it.customer(accessToken, customerDetails) }

/** Every order, the latest first. */
internal fun customerOrdersQuery(accessToken: String) = Storefront.QueryRootQueryDefinition {
    // Fetches at most 250 orders and passes no cursor, so any orders past the first 250 are not
    // returned. reverse = true on PROCESSED_AT puts the latest first.
    it.customer(accessToken) { customer ->
        customer.orders(250, Storefront.OrderSortKeys.PROCESSED_AT, reverse = true) { orders ->
            orders.edges { edge -> edge.node(fragmentForOrder()) }
        }
    }
}

/** The product of the first line of the latest order. */
internal fun latestOrderProductIdQuery(accessToken: String) = Storefront.QueryRootQueryDefinition {
    // Asks for one order and one line of that order, which is all that
    // latestOrderProductIdCallback reads.
    it.customer(accessToken) { customer ->
        customer.orders(1, Storefront.OrderSortKeys.PROCESSED_AT, reverse = true) { orders ->
            orders.edges { edge ->
                edge.node { order ->
                    order.lineItems(1) { lines -> lines.nodes { line -> line.variant { it.product { } } } }
                }
            }
        }
    }
}

/** Resumes with the id of the product that latestOrderProductIdQuery asks for; null when there is no order. */
internal fun latestOrderProductIdCallback(continuation: CancellableContinuation<Resource<String>>) =
    resumeCallback(continuation) { root: Storefront.QueryRoot ->
        val order = root.customer?.orders?.edges?.firstOrNull()?.node
        // Each step is null-safe. No customer, no order, no line, or a line without a variant all
        // give null.
        order?.lineItems?.nodes?.firstOrNull()?.variant?.product?.id?.toString()
    }

/**
 * Returns the updated customer in the customerDetails shape, the same shape that
 * customerDetailsQuery uses, so both results can be read the same way.
 */
internal fun customerUpdateMutation(accessToken: String, input: Storefront.CustomerUpdateInput) =
    Storefront.MutationQueryDefinition {
        // The token is passed with the input, and the customer comes back with its user errors.
        it.customerUpdate(accessToken, input) { payload ->
            payload.customer(customerDetails).customerUserErrors { e -> e.message() }
        }
    }

/**
 * The caller chooses the selection, for example customerQuery(limit, cursor) to page through
 * addresses.
 */
internal fun addressesQuery(accessToken: String, customerQuery: Storefront.CustomerQueryDefinition) =
    Storefront.QueryRootQueryDefinition { it.customer(accessToken, customerQuery) }

/**
 * The address is converted with toStorefrontMailingAddress, and the token comes first.
 */
internal fun createAddressMutation(
    accessToken: String,
    address: ShippingAddress,
    payloadQuery: Storefront.CustomerAddressCreatePayloadQueryDefinition
) = Storefront.MutationQueryDefinition {
    // The payload selection is supplied by the caller. addressCreatePayloadQuery has the matching
    // type.
    it.customerAddressCreate(accessToken, address.toStorefrontMailingAddress(), payloadQuery)
}

/**
 * The address with addressId is replaced by the converted address.
 */
internal fun updateAddressMutation(
    accessToken: String,
    addressId: String,
    address: ShippingAddress,
    payloadQuery: Storefront.CustomerAddressUpdatePayloadQueryDefinition
) = Storefront.MutationQueryDefinition {
    // addressId is wrapped in ID, and the token comes before it.
    it.customerAddressUpdate(accessToken, ID(addressId), address.toStorefrontMailingAddress(), payloadQuery)
}

/**
 * Unlike the other address mutations, the address id comes before the token, because that is the
 * order customerAddressDelete takes them.
 */
internal fun deleteAddressMutation(
    addressId: String,
    accessToken: String,
    payloadQuery: Storefront.CustomerAddressDeletePayloadQueryDefinition
) = Storefront.MutationQueryDefinition { it.customerAddressDelete(ID(addressId), accessToken, payloadQuery) }

/**
 * Makes the existing address with addressId the customer's default.
 */
internal fun updateDefaultAddressMutation(
    accessToken: String,
    addressId: String,
    payloadQuery: Storefront.CustomerDefaultAddressUpdatePayloadQueryDefinition
) = Storefront.MutationQueryDefinition { it.customerDefaultAddressUpdate(accessToken, ID(addressId), payloadQuery) }

/**
 * The selection that toCustomerAddressPayload reads for a created address.
 */
internal val addressCreatePayloadQuery = Storefront.CustomerAddressCreatePayloadQueryDefinition {
    it.customerAddress(fragmentForMailingAddress()).customerUserErrors { e -> e.message() }
}

/**
 * The same fields as for creation, for an updated address.
 */
internal val addressUpdatePayloadQuery = Storefront.CustomerAddressUpdatePayloadQueryDefinition {
    it.customerAddress(fragmentForMailingAddress()).customerUserErrors { e -> e.message() }
}

/**
 * Only the deleted address's id is selected, not the address fields.
 */
internal val addressDeletePayloadQuery = Storefront.CustomerAddressDeletePayloadQueryDefinition {
    it.deletedCustomerAddressId().customerUserErrors { e -> e.message() }
}

/**
 * Selects the customer's default address after the change, which the default-address mapper reads.
 */
internal val defaultAddressUpdatePayloadQuery = Storefront.CustomerDefaultAddressUpdatePayloadQueryDefinition {
    it.customer { customer -> customer.defaultAddress(fragmentForMailingAddress()) }
        .customerUserErrors { e -> e.message() }
}

/** The address payload; the store's user errors travel in it, for the caller to show. */
internal fun createCustomerAddressCallback(continuation: CancellableContinuation<Resource<CustomerAddressPayload>>) =
    resumeCallback(continuation) { data: Storefront.Mutation -> data.customerAddressCreate?.toCustomerAddressPayload() }

/**
 * A missing update payload maps to null data.
 */
internal fun updateCustomerAddressCallback(continuation: CancellableContinuation<Resource<CustomerAddressPayload>>) =
    resumeCallback(continuation) { data: Storefront.Mutation -> data.customerAddressUpdate?.toCustomerAddressPayload() }

/**
 * A missing delete payload maps to null data, and the address in the payload carries only its id.
 */
internal fun deleteCustomerAddressCallback(continuation: CancellableContinuation<Resource<CustomerAddressPayload>>) =
    resumeCallback(continuation) { data: Storefront.Mutation -> data.customerAddressDelete?.toCustomerAddressPayload() }

/**
 * Reads the customer's new default address from the payload. A missing payload maps to null data.
 */
internal fun updateCustomerDefaultAddressCallback(
    continuation: CancellableContinuation<Resource<CustomerAddressPayload>>
) = resumeCallback(continuation) { data: Storefront.Mutation ->
    data.customerDefaultAddressUpdate?.toCustomerAddressPayload()
}
