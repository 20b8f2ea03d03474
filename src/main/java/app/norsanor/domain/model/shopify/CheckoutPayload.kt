/*
 * Deprecated wrapper that pairs a Checkout with a list of error strings.
 */
package app.norsanor.domain.model.shopify

@Deprecated(message = "Use Checkout Sheet Kit instead")
data class CheckoutPayload(val checkout: Checkout, val errors: List<String>)
