/*
 * Key function that ignores its gift card and always returns null.
 */
package app.norsanor.checkout.components

import app.norsanor.domain.model.shopify.GiftCard

private object GiftCardsNullKey : (GiftCard) -> Any? {
    override fun invoke(item: GiftCard): Any? = null
}
