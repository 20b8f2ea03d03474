/*
 * Pairs an order status label with its description text.
 */
package app.norsanor.snacksquadltd.presentation.account.orders

data class OrderStatus(
    val orderStatus: String,
    val orderDescription: String
)
