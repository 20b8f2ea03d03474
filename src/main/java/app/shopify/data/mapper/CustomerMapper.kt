/*
 * Maps Storefront customer data, access tokens and address-mutation payloads into domain models,
 * converting each address with toShippingAddress. All four address payload mappers return a
 * CustomerAddressPayload. It pairs the resulting address (or null) with the message of every
 * customerUserError, so a caller gets both the outcome and the store's validation messages from
 * one value.
 */
package app.shopify.data.mapper

import app.norsanor.domain.model.shopify.Customer
import app.norsanor.domain.model.shopify.CustomerAccessToken
import app.norsanor.domain.model.shopify.CustomerAddressPayload
import app.norsanor.domain.model.shopify.ShippingAddress

import com.shopify.buy3.Storefront

/** Reads the selection of customerQuery. */
fun Storefront.Customer.toCustomer(): Customer = Customer(
    firstName = firstName,
    lastName = lastName,
    email = email,
    addresses = addresses.nodes.map { it.toShippingAddress() },
    defaultAddress = defaultAddress?.toShippingAddress()
)

/**
 * The token and its expiry are passed through as they arrive. These are the two fields that
 * customerAccessTokenCreateMutation selects.
 */
fun Storefront.CustomerAccessToken.toCustomerAccessToken(): CustomerAccessToken =
    CustomerAccessToken(accessToken, expiresAt)

/**
 * A null customerAddress gives a null address. The error messages are still mapped in that case,
 * so the caller can show why nothing was created.
 */
fun Storefront.CustomerAddressCreatePayload.toCustomerAddressPayload(): CustomerAddressPayload =
    CustomerAddressPayload(customerAddress?.toShippingAddress(), customerUserErrors.map { it.message })

/**
 * Mirrors the create mapper for the update payload: a null address when none comes back, and one
 * message per user error.
 */
fun Storefront.CustomerAddressUpdatePayload.toCustomerAddressPayload(): CustomerAddressPayload =
    CustomerAddressPayload(customerAddress?.toShippingAddress(), customerUserErrors.map { it.message })

/** The deleted address is given by its id alone. */
fun Storefront.CustomerAddressDeletePayload.toCustomerAddressPayload(): CustomerAddressPayload =
    CustomerAddressPayload(deletedCustomerAddressId?.let { ShippingAddress(id = it) }, customerUserErrors.map { it.message })

/** The address is the customer's new default address. */
fun Storefront.CustomerDefaultAddressUpdatePayload.toCustomerAddressPayload(): CustomerAddressPayload =
    CustomerAddressPayload(customer?.defaultAddress?.toShippingAddress(), customerUserErrors.map { it.message })
