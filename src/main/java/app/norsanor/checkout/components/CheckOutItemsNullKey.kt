/*
 * Key function that ignores its line item and always returns null.
 */
package app.norsanor.checkout.components

import app.norsanor.domain.model.shopify.CheckoutLineItems

private object CheckOutItemsNullKey : (CheckoutLineItems) -> Any? {
    override fun invoke(item: CheckoutLineItems): Any? = null
}
