/*
 * Declares suspend calls that record user actions as analytics events: product selection, wishlist
 * and cart changes, checkout, purchase, search, login, sign-up, screen views, sharing and
 * notifications. Callers pass domain objects such as CartProduct, Wishlist, Cart or CheckoutOrder,
 * and none of the calls returns a value.
 */
package app.norsanor.domain.repository

import app.norsanor.domain.model.local.Notification
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.model.shopify.CheckoutOrder
import app.norsanor.storelabcore.norsanor.SLAnalytics

interface AnalyticsRepository {

    /**
     * Overloaded with the Wishlist version below, so a selection is logged with the same id, list
     * name and index whichever item type the screen holds.
     */
    suspend fun logProductSelectedEvent(
        id: String,
        listName: String,
        index: Int,
        product: CartProduct
    )

    suspend fun logProductSelectedEvent(
        id: String,
        listName: String,
        index: Int,
        product: Wishlist
    )

    suspend fun logAddToWishlistEvent(product: Wishlist)

    suspend fun logRemoveFromWishlistEvent(product: Wishlist)

    /**
     * itemListId defaults to an empty string, so callers outside a list may omit it.
     */
    suspend fun logAddToCartEvent(
        product: CartProduct,
        screenName: String,
        itemListId: String = ""
    )

    suspend fun logRemoveFromCartEvent(product: CartProduct)

    suspend fun logBeginCheckout(cart: Cart)

    suspend fun logViewCartEvent(cart: Cart)

    suspend fun logAppOpenEvent()

    suspend fun logAppBackgroundEvent()

    suspend fun logSearchEvent(query: String)

    suspend fun logLoginEvent()

    suspend fun logSignUpEvent()

    suspend fun logPurchaseEvent(checkout: CheckoutOrder)

    /**
     * Still accepts the older Checkout type; the deprecation points callers to the CheckoutOrder
     * overload above.
     */
    @Deprecated("Use logPurchaseEvent(checkout: CheckoutOrder) instead")
    suspend fun logPurchaseEvent(checkout: Checkout)

    suspend fun logProductShareEvent(id: String)

    suspend fun logPreviewEvent(clientId: String)

    suspend fun logScreenViewEvent(screenName: String, screenClass: String)

    /**
     * Takes a mutable map keyed by SLAnalytics.Parameter, while the overload below takes a
     * Notification object.
     */
    suspend fun logNotificationEvent(properties: MutableMap<SLAnalytics.Parameter, String>)

    suspend fun logNotificationEvent(notification: Notification)
}
