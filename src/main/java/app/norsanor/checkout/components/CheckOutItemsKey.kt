/*
 * Maps a list position to the key the given lambda returns for that line item.
 */
package app.norsanor.checkout.components

import app.norsanor.domain.model.shopify.CheckoutLineItems

private class CheckOutItemsKey(private val key: (item: CheckoutLineItems) -> Any, private val items: List<CheckoutLineItems>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
