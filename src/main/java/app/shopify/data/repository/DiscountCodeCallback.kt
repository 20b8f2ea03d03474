/*
 * Converts the outcome of a discount-code apply mutation into a Resource<CheckoutPayload> for a
 * waiting coroutine. It first checks top-level GraphQL response errors, then the mutation's user
 * errors, and only then maps the payload. A client failure resumes with an Error.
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

internal class DiscountCodeCallback(
    private val continuation: CancellableContinuation<Resource<CheckoutPayload>>,
) : (GraphCallResult<Storefront.Mutation>) -> Unit {

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Success -> {

                // Only the first error's message is reported, so with three errors the other two
                // are dropped.
                if (result.response.errors.isNotEmpty()) {
                    continuation.resume(Resource.Error(result.response.errors.first().message()))
                } else {

                    // This is reached only when the response carries no top-level errors, and null
                    // data falls through to the mapping below.
                    val userErrors = result.response.data?.checkoutDiscountCodeApplyV2?.checkoutUserErrors
                    if (!userErrors.isNullOrEmpty()) {
                        continuation.resume(Resource.Error(userErrors.toErrorsString()))
                    } else {
                        val model = result.response.data?.checkoutDiscountCodeApplyV2?.toCheckoutPayload()
                        if (model != null) {
                            continuation.resume(Resource.Success(model))
                        }
                    }
                }
            }

            is GraphCallResult.Failure -> {
                // Falls back to an empty message when the exception has no localized text.
                continuation.resume(Resource.Error(result.error.localizedMessage ?: ""))
            }
        }
        // Cancels the continuation when no payload was returned; no-op once resumed
        continuation.cancel()
    }
}
