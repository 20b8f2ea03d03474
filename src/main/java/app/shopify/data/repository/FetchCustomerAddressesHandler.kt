/*
 * Bridges a callback-style Storefront query to a suspended caller: the result resumes the
 * continuation with a Resource holding the mapped customer or the error text, and then the
 * continuation is cancelled.
 */
package app.shopify.data.repository

import app.shopify.data.mapper.toCustomer
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Customer
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class FetchCustomerAddressesHandler(
    private val continuation: CancellableContinuation<Resource<Customer>>
) : (GraphCallResult<Storefront.QueryRoot>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.QueryRoot>) {
        when (result) {
            is GraphCallResult.Success -> {
                // This is null when the response has no data or no customer, and Success is still
                // sent with that null.
                val customer =
                    result.response.data?.customer?.toCustomer()
                continuation.resume(Resource.Success(customer))
            }

            is GraphCallResult.Failure -> {
                continuation.resume(
                    Resource.Error(
                        message = result.error.localizedMessage ?: ""
                    )
                )
            }
        }
        // Both branches have already resumed by this point, so cancel on the completed
        // continuation has no effect.
        continuation.cancel()
    }
}
