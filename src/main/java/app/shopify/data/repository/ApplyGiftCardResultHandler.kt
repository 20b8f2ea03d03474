/*
 * Resumes a waiting coroutine with the outcome of a gift-card-append checkout mutation. A GraphQL
 * error wins first, then non-empty checkout user errors, and only otherwise is the payload mapped
 * to a CheckoutPayload. A transport failure yields the exception's localized message.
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

internal class ApplyGiftCardResultHandler(
    private val continuation: CancellableContinuation<Resource<CheckoutPayload>>,
) : Function1<GraphCallResult<Storefront.Mutation>, Unit> {

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Success -> result.response.errors.firstOrNull()?.let { error ->
                continuation.resume(
                    Resource.Error(error.message())
                )
                // Leaving invoke here skips the cancel call below. Because this block never
                // completes normally, the elvis branch runs only when no GraphQL error exists.
                return
            } ?: result.response.data?.checkoutGiftCardsAppend?.let { payload ->
                payload.checkoutUserErrors?.takeIf { it.isNotEmpty() }?.let { userErrors ->
                    continuation.resume(
                        Resource.Error(userErrors.toErrorsString())
                    )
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
