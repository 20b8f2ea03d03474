/*
 * Resumes a waiting coroutine with the outcome of removing a discount code from a checkout. A
 * non-empty list of checkout user errors becomes one joined error message. Otherwise the mutation
 * payload is mapped to a CheckoutPayload, and a transport failure yields its localized message.
 */
package app.shopify.data.repository

import app.shopify.data.mapper.toCheckoutPayload
import app.shopify.data.mapper.toErrorsString
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.CheckoutPayload
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class RemoveDiscountCodeResultHandler(
    private val continuation: CancellableContinuation<Resource<CheckoutPayload>>,
) : Function1<GraphCallResult<Storefront.Mutation>, Unit> {

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Success -> result.response.data?.checkoutDiscountCodeRemove?.let { payload ->
                payload.checkoutUserErrors?.takeIf { it.isNotEmpty() }?.let { userErrors ->
                    continuation.resume(
                        Resource.Error(userErrors.toErrorsString())
                    )
                    // An empty user-error list is treated like none, so takeIf lets the success
                    // path below run. Returning here keeps cancel from being reached.
                    return
                }
                continuation.resume(
                    Resource.Success(payload.toCheckoutPayload())
                )
            }

            is GraphCallResult.Failure -> continuation.resume(
                Resource.Error(result.error.localizedMessage ?: "")
            )
        }
        continuation.cancel()
    }
}
