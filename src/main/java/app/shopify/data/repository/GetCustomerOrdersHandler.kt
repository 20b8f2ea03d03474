/*
 * Resumes a suspended caller with the customer's orders by mapping each edge node of the returned
 * order connection to an Order. A failed call resumes with the localized message or a fixed
 * fallback.
 */
package app.shopify.data.repository

import app.shopify.data.mapper.toOrder
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Order
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class GetCustomerOrdersHandler(
    private val continuation: CancellableContinuation<Resource<List<Order>>>
) : (GraphCallResult<Storefront.QueryRoot>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.QueryRoot>) {
        when (result) {
            is GraphCallResult.Failure -> {
                val error = Resource.Error<List<Order>>(
                    result.error.localizedMessage ?: "Oops Something went wrong!"
                )
                continuation.resume(error)
            }

            is GraphCallResult.Success -> {
                // Handle the success result
                result.response.data?.let { data ->
                    if (data.customer != null) {
                        val orders = data.customer.orders.edges.map {
                            it.node.toOrder()
                        }
                        continuation.resume(Resource.Success(orders))
                    }
                }
            }

        }
        // If the response had no data or no customer, nothing was resumed above, so this cancel
        // ends the waiting coroutine with a CancellationException. After a resume it has no
        // effect.
        continuation.cancel()
    }
}
