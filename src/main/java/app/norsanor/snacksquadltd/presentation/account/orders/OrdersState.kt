/*
 * Screen state: a loading flag and an order list, which start as false and empty.
 */
package app.norsanor.snacksquadltd.presentation.account.orders

import app.norsanor.domain.model.shopify.Order

data class OrdersState(
    val isLoading: Boolean = false,
    val orders: List<Order> = listOf()
)
