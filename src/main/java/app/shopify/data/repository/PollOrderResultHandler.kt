/*
 * Resumes a waiting coroutine with the checkout found by a node query, or with a transport
 * failure's localized message. The node is cast safely to a Storefront.Checkout, so a missing or
 * differently typed node gives a Success holding null rather than an error. GraphQL errors are not
 * inspected.
 */
package app.shopify.data.repository

import app.shopify.data.mapper.toCheckout
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Checkout
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PollOrderResultHandler(
    private val continuation: CancellableContinuation<Resource<Checkout>>,
) : Function1<GraphCallResult<Storefront.QueryRoot>, Unit> {

    override fun invoke(result: GraphCallResult<Storefront.QueryRoot>) {
        when (result) {
            is GraphCallResult.Success -> continuation.resume(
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
