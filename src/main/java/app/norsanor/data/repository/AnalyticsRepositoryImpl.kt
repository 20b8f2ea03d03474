/*
 * Turns app actions such as launches, screen views, cart and wishlist changes, checkout,
 * purchases, search, login and notification taps into analytics events, and hands them to an
 * AnalyticsWriter. Each public method builds a map of event-specific string values and passes it
 * to the private log. log adds shared context: the shop domain, device and notification ids from
 * DataStoreManager, the app version, a UTC timestamp and session ids from SessionManager. It then
 * writes the event. Every value is flattened to a String, and item lists become the toString of a
 * list of getAnalyticsItem results.
 */
package app.norsanor.data.repository

import android.content.Context
import app.norsanor.core.logToSentry
import app.norsanor.data.mappers.getAnalyticsItem
import app.norsanor.data.util.getVersionCode
import app.norsanor.data.util.getVersionName
import app.norsanor.domain.model.local.Notification
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.model.shopify.CheckoutOrder
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.SessionManager
import app.norsanor.domain.util.toBase64
import app.norsanor.resources.R
import app.norsanor.storelabcore.analytics.AnalyticsWriter
import app.norsanor.storelabcore.norsanor.SLAnalytics
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Built by Hilt. The application context is used only to read the version name and code and the
 * notification app id string resource.
 */
class AnalyticsRepositoryImpl @Inject constructor(
    private val analyticsWriter: AnalyticsWriter,
    private val sessionManager: SessionManager,
    private val dataStoreManager: DataStoreManager,
    @ApplicationContext val context: Context
) : AnalyticsRepository {
    /**
     * Caller entries go in first and the shared keys are written over them afterwards, so a caller
     * value under any shared key (shop, device_id…) is replaced; only a caller's source is kept.
     * The map passed in is filled in place, so the caller's own map comes back holding the shared
     * keys too.
     */
    private suspend fun log(event: SLAnalytics.Event, properties: MutableMap<SLAnalytics.Parameter, String> = mutableMapOf()) {
        // Each first() suspends until its DataStore flow emits, then takes that one value. These
        // reads run on every event, so each event carries the values stored at that moment.
        val shop = dataStoreManager.getShopDomain().first()
        // A missing device id is sent as an empty string, so the key is still present.
        val deviceId  = dataStoreManager.getDeviceId().first() ?: ""
        val os_id = dataStoreManager.getOneSignalPlayerId().first()
        // This comes from a string resource, so it is the same value on every event.
        val app_id = context.getString(R.string.onesignal_app_id)
        properties[SLAnalytics.Parameter.shop] = shop
        properties[SLAnalytics.Parameter.device_id] = deviceId
        properties[SLAnalytics.Parameter.medium] = "android"
        properties[SLAnalytics.Parameter.medium_version] = context.getVersionName().orEmpty()
        // The integer version code becomes a string through the template, so code 42 is sent as
        // "42".
        properties[SLAnalytics.Parameter.medium_build] = "${context.getVersionCode()}"
        // The timestamp is taken when log runs, after the DataStore reads. It is not the time the
        // user action happened.
        properties[SLAnalytics.Parameter.device_timestamp] = getCurrentTime()
        properties[SLAnalytics.Parameter.notification_service_id] = os_id
        properties[SLAnalytics.Parameter.notification_app_id] = app_id
        // For example, logPreviewEvent passes source "preview_app", which stays. logAppOpenEvent
        // passes none, so it gets getSource()'s value.
        properties.putIfAbsent(SLAnalytics.Parameter.source, getSource())
        // Both ids are read again for each event, so a new session takes effect on the next logged
        // event.
        properties[SLAnalytics.Parameter.correlation_id] = sessionManager.getCorrelationId()
        properties[SLAnalytics.Parameter.session_id] = sessionManager.getSessionId()
        // Only the writer call is guarded. An exception from the DataStore reads or resources
        // above still reaches the caller.
        try {
            analyticsWriter.logEvent(event, properties)
        } catch (e: Exception) {
            // The error is reported and then dropped, so the calling method returns normally and
            // gets no sign that the event was lost.
            logToSentry(e)
        }
    }

    /**
     * The event carries only the shared keys that log adds.
     */
    override suspend fun logAppOpenEvent() {
        log(SLAnalytics.Event.app_open)
    }

    override suspend fun logAppBackgroundEvent() {
        log(SLAnalytics.Event.app_background)
    }

    /**
     * Both values are passed through unchanged under the screen keys.
     */
    override suspend fun logScreenViewEvent(screenName: String, screenClass: String) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.screen_name to screenName,
            SLAnalytics.Parameter.screen_class to screenClass
        )
        log(SLAnalytics.Event.screen_view, parameters)
    }

    /**
     * The single product is wrapped in a one-element list, so items holds the list's bracketed
     * toString of that one analytics item.
     */
    override suspend fun logProductSelectedEvent(id: String, listName: String, index: Int, product: CartProduct) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.item_list_id to id,
            SLAnalytics.Parameter.item_list_name to listName,
            SLAnalytics.Parameter.items to listOf(product.getAnalyticsItem()).toString()
        )
        log(SLAnalytics.Event.select_item, parameters)
    }

    /**
     * This is the Wishlist overload. It builds the same three keys, but the item comes from the
     * Wishlist mapping.
     */
    override suspend fun logProductSelectedEvent(id: String, listName: String, index: Int, product: Wishlist) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.item_list_id to id,
            SLAnalytics.Parameter.item_list_name to listName,
            SLAnalytics.Parameter.items to listOf(product.getAnalyticsItem()).toString()
        )
        log(SLAnalytics.Event.select_item, parameters)
    }

    /**
     * content_type and method are fixed strings. Only the item id varies from call to call.
     */
    override suspend fun logProductShareEvent(id: String) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.item_id to id,
            SLAnalytics.Parameter.content_type to "PRODUCT",
            SLAnalytics.Parameter.method to "Shopwise Mobile App"
        )
        log(SLAnalytics.Event.share, parameters)
    }

    /**
     * The notification's notificationId is sent under the location_id key. The other fields map to
     * promotion and content keys.
     */
    override suspend fun logNotificationEvent(notification: Notification) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.location_id to notification.notificationId,
            SLAnalytics.Parameter.promotion_id to notification.promotionId,
            SLAnalytics.Parameter.promotion_name to notification.promotionName,
            SLAnalytics.Parameter.content_type to notification.contentType,
            SLAnalytics.Parameter.item_id to notification.itemId
        )
        log(SLAnalytics.Event.select_promotion, parameters)
    }

    /**
     * The caller's map is forwarded as-is and filled in place. Any source it already holds wins
     * over the default.
     */
    override suspend fun logNotificationEvent(properties: MutableMap<SLAnalytics.Parameter, String>) {
        log(SLAnalytics.Event.select_promotion, properties)
    }

    /**
     * This is logged as a login event. The explicit source here is kept by putIfAbsent in log.
     */
    override suspend fun logPreviewEvent(clientId: String) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.user_id to clientId,
            SLAnalytics.Parameter.source to "preview_app"
        )
        log(SLAnalytics.Event.login, parameters)

    }

    /**
     * The price amount is used directly as the value string. itemListId is passed into the item
     * mapping, unlike in logRemoveFromCartEvent.
     */
    override suspend fun logAddToCartEvent(product: CartProduct, screenName: String, itemListId: String) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.currency to product.price.currencyCode.toString(),
            SLAnalytics.Parameter.value to product.price.amount,
            SLAnalytics.Parameter.items to listOf(product.getAnalyticsItem(itemListId)).toString(),
            SLAnalytics.Parameter.screen_name to screenName
        )
        log(SLAnalytics.Event.add_to_cart, parameters)
    }

    /**
     * The item is built without a list id.
     */
    override suspend fun logRemoveFromCartEvent(product: CartProduct) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.currency to product.price.currencyCode.toString(),
            SLAnalytics.Parameter.value to product.price.amount,
            SLAnalytics.Parameter.items to listOf(product.getAnalyticsItem()).toString()
        )
        log(SLAnalytics.Event.remove_from_cart, parameters)
    }

    /**
     * The Wishlist's currencyCode and price are already strings and go in unchanged.
     */
    override suspend fun logAddToWishlistEvent(product: Wishlist) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.currency to product.currencyCode,
            SLAnalytics.Parameter.value to product.price,
            SLAnalytics.Parameter.affiliation to "Shopwise Mobile App",
            SLAnalytics.Parameter.items to listOf(product.getAnalyticsItem()).toString()
        )
        log(SLAnalytics.Event.add_to_wishlist, parameters)
    }

    override suspend fun logRemoveFromWishlistEvent(product: Wishlist) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.currency to product.currencyCode,
            SLAnalytics.Parameter.value to product.price,
            SLAnalytics.Parameter.affiliation to "Shopwise Mobile App",
            SLAnalytics.Parameter.items to listOf(product.getAnalyticsItem()).toString()
        )
        log(SLAnalytics.Event.remove_from_wishlist, parameters)
    }

    /**
     * This builds the same map as logViewCartEvent and differs only in the event sent. An empty
     * cart gives items as "[]".
     */
    override suspend fun logBeginCheckout(cart: Cart) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.currency to cart.total.currencyCode.toString(),
            SLAnalytics.Parameter.value to cart.total.amount,
            SLAnalytics.Parameter.affiliation to "Shopwise Mobile App",
            SLAnalytics.Parameter.items to cart.products.map { it.getAnalyticsItem() }.toString()
        )
        log(SLAnalytics.Event.begin_checkout, parameters)
    }

    /**
     * The values come from cart.total, not from summing the products.
     */
    override suspend fun logViewCartEvent(cart: Cart) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.currency to cart.total.currencyCode.toString(),
            SLAnalytics.Parameter.value to cart.total.amount,
            SLAnalytics.Parameter.affiliation to "Shopwise Mobile App",
            SLAnalytics.Parameter.items to cart.products.map { it.getAnalyticsItem() }.toString()
        )
        log(SLAnalytics.Event.view_cart, parameters)
    }

    /**
     * tax, value and shipping are turned into strings with toString. Each checkout item is mapped
     * to an analytics item.
     */
    override suspend fun logPurchaseEvent(checkout: CheckoutOrder) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.currency to checkout.currency,
            SLAnalytics.Parameter.transaction_id to checkout.transactionId,
            SLAnalytics.Parameter.affiliation to "Shopwise Mobile App",
            SLAnalytics.Parameter.tax to checkout.tax.toString(),
            SLAnalytics.Parameter.value to checkout.value.toString(),
            SLAnalytics.Parameter.shipping to checkout.shipping.toString(),
            SLAnalytics.Parameter.items to checkout.items.map { it.getAnalyticsItem() }.toString(),
        )
        log(SLAnalytics.Event.purchase, parameters)
    }

    @Deprecated(
        message = "Use logPurchaseEvent(checkout: CheckoutOrder) instead",
    )
    /**
     * When order is null, order?.id.toString() is the string "null", and that text is what gets
     * base64-encoded. orderNumber and a null lineItems list also give "null". The amount fields
     * fall back to an empty string instead.
     */
    override suspend fun logPurchaseEvent(checkout: Checkout) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.currency to (checkout.currencyCode ?: ""),
            SLAnalytics.Parameter.transaction_id to toBase64(checkout.order?.id.toString()),
            SLAnalytics.Parameter.item_name to checkout.order?.orderNumber.toString(),
            SLAnalytics.Parameter.affiliation to "Shopwise Mobile App",
            SLAnalytics.Parameter.tax to (checkout.order?.totalTax?.amount ?: ""),
            SLAnalytics.Parameter.value to (checkout.order?.subTotalPrice?.amount ?: ""),
            SLAnalytics.Parameter.shipping to (checkout.order?.totalShippingPrice?.amount ?: ""),
            SLAnalytics.Parameter.items to checkout.lineItems?.map { it.getAnalyticsItem() }.toString()
        )
        log(SLAnalytics.Event.purchase, parameters)
    }


    /**
     * This is a login event with no source of its own, so it gets the default source, unlike
     * logPreviewEvent.
     */
    override suspend fun logLoginEvent() {
        log(SLAnalytics.Event.login)
    }

    /**
     * The query is sent unchanged as the search term.
     */
    override suspend fun logSearchEvent(query: String) {
        val parameters = mutableMapOf(
            SLAnalytics.Parameter.search_term to query
        )
        log(SLAnalytics.Event.search, parameters)
    }

    /**
     * The event carries only the shared keys.
     */
    override suspend fun logSignUpEvent() {
        log(SLAnalytics.Event.sign_up)
    }

    /**
     * A new formatter is made on each call, so no formatter state is shared between events. The
     * result has second precision, uses UTC and ends with a literal Z.
     */
    private fun getCurrentTime(): String {
        val tz: TimeZone = TimeZone.getTimeZone("UTC")
        // Locale.ENGLISH keeps Western digits whatever the device locale is.
        val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
        dateFormat.timeZone = tz
        return dateFormat.format(Date())
    }

    /**
     * Every event whose caller passed no source of its own is tagged "production".
     */
    private fun getSource(): String {
        // This is a constant. Within this class only logPreviewEvent supplies its own source,
        // though callers of the map overload of logNotificationEvent can also supply one.
        return "production"
    }
}
