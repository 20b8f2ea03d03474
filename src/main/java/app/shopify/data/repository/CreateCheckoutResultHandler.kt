/*
 * Resumes a waiting coroutine with the outcome of a checkout-create mutation, as a Resource
 * holding either a mapped CheckoutPayload or an error message. Non-empty checkout user errors are
 * joined into one error, and unlike the gift-card handler, top-level GraphQL errors are not
 * inspected.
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

internal class CreateCheckoutResultHandler(
    private val continuation: CancellableContinuation<Resource<CheckoutPayload>>,
) : Function1<GraphCallResult<Storefront.Mutation>, Unit> {

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Success -> result.response.data?.checkoutCreate?.let { createCheckout ->
                createCheckout.checkoutUserErrors?.takeIf { it.isNotEmpty() }?.let { userErrors ->
                    continuation.resume(
                        Resource.Error(userErrors.toErrorsString())
                    )
                    // Returning ends invoke here, so cancel below is not reached on this path.
                    return
                }
                continuation.resume(
                    Resource.Success(createCheckout.toCheckoutPayload())
                )
            }

            is GraphCallResult.Failure -> continuation.resume(
                Resource.Error(result.error.localizedMessage ?: "")
            )
        }
        // Cancelling a continuation that was already resumed leaves the delivered result in place.
        continuation.cancel()
    }
}
