/*
 * Holds one order's totals, cancellation reason, fulfilment state and status page link as plain
 * values, with no logic of its own.
 */
package app.norsanor.domain.model.shopify

/** A placed order. statusUrl is the store's order status page. */
data class Order(
    val id: String,
    val orderNumber: Int,
    val totalShippingPrice: Money,
    val subTotalPrice: Money?,
    val totalTax: Money,
    val cancelReason: String?,
    val fulfillmentStatus: FulfillmentStatus,
    val processedAt: String,
    val statusUrl: String?
) {
    /**
     * UNKNOWN is a state of its own, separate from a null or missing value.
     */
    enum class FulfillmentStatus {
        FULFILLED, IN_PROGRESS, ON_HOLD, OPEN, PARTIALLY_FULFILLED, PENDING_FULFILLMENT, RESTOCKED,
        SCHEDULED, UNFULFILLED, UNKNOWN
    }
}
