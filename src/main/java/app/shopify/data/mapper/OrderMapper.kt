/*
 * Maps a Storefront order to the app's Order by position, converting the nullable subtotal and
 * cancel reason only when they are present.
 */
package app.shopify.data.mapper

import app.norsanor.domain.model.shopify.Order

import com.shopify.buy3.Storefront

fun Storefront.Order.toOrder(): Order {
    return Order(
        id.toString(),
        orderNumber.toInt(),
        totalShippingPrice.toMoney(),
        subtotalPrice?.toMoney(),
        totalTax.toMoney(),
        cancelReason?.toString(),
        fulfillmentStatus.toOrderFulfillmentStatus(),
        processedAt.toString(),
        statusUrl
    )
}

/**
 * valueOf throws IllegalArgumentException when a status name has no matching
 * Order.FulfillmentStatus constant.
 */
fun Storefront.OrderFulfillmentStatus.toOrderFulfillmentStatus(): Order.FulfillmentStatus =
    Order.FulfillmentStatus.valueOf(name)
