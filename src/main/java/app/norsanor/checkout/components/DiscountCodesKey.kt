/*
 * Maps a list position to a key by applying the key lambda to that discount code.
 */
package app.norsanor.checkout.components

import app.norsanor.domain.model.shopify.CheckoutDiscountCodes

private class DiscountCodesKey(private val key: (item: CheckoutDiscountCodes) -> Any, private val items: List<CheckoutDiscountCodes>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
