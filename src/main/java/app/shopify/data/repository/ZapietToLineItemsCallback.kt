/*
 * Maps the result of a checkout line-items update mutation onto a Resource<CheckoutPayload> and
 * resumes the suspended caller with it. User errors take priority over the payload. Failures
 * resume with an Error carrying the exception's message, or an empty message if there is none.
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

internal class ZapietToLineItemsCallback(
    private val continuation: CancellableContinuation<Resource<CheckoutPayload>>,
) : (GraphCallResult<Storefront.Mutation>) -> Unit {

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Success -> {
                // An empty list and a null list both mean there are no user errors here.
                val userErrors = result.response.data?.checkoutLineItemsUpdate?.checkoutUserErrors
                if (!userErrors.isNullOrEmpty()) {
                    continuation.resume(Resource.Error(userErrors.toErrorsString()))
                } else {
                    // A null model, for example when data is null, resumes nothing, so the caller
                    // sees only the cancel.
                    val model = result.response.data?.checkoutLineItemsUpdate?.toCheckoutPayload()
                    if (model != null) {
                        continuation.resume(Resource.Success(model))
                    }
                }
            }
            is GraphCallResult.Failure -> {
                continuation.resume(Resource.Error(result.error.localizedMessage ?: ""))
            }
        }
        // Cancels the continuation when no payload was returned; no-op once resumed
        continuation.cancel()
    }
}
