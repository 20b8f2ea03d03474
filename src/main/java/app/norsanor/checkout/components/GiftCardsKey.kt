/*
 * Maps a list position to the key the lambda gives the gift card there.
 */
package app.norsanor.checkout.components

import app.norsanor.domain.model.shopify.GiftCard

private class GiftCardsKey(private val key: (item: GiftCard) -> Any, private val items: List<GiftCard>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
