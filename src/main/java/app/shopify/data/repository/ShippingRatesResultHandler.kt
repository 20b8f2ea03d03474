/*
 * Resumes a waiting coroutine with the checkout returned by a node query, as a Resource. A
 * transport failure becomes an error carrying the exception's localized message, or an empty
 * string when that message is null.
 */
package app.shopify.data.repository

import app.shopify.data.mapper.toCheckout
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Checkout
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ShippingRatesResultHandler(
    private val continuation: CancellableContinuation<Resource<Checkout>>,
) : Function1<GraphCallResult<Storefront.QueryRoot>, Unit> {

    override fun invoke(result: GraphCallResult<Storefront.QueryRoot>) {
        // GraphQL errors take priority over data. Without errors a null or other node than a
        // Checkout resumes with no checkout.
        when (result) {
            is GraphCallResult.Success -> result.response.errors.firstOrNull()?.let { error ->
                continuation.resume(
                    Resource.Error(error.message())
                )
                // Returning skips cancel below. The let block never finishes normally, so the
                // elvis resumes with data only when the errors list has no first entry.
                return
            } ?: continuation.resume(
                Resource.Success(
                    (result.response.data?.node as? Storefront.Checkout)?.toCheckout()
                )
            )

            is GraphCallResult.Failure -> continuation.resume(
                Resource.Error(result.error.localizedMessage ?: "")
            )
        }
        continuation.cancel()
    }
}
