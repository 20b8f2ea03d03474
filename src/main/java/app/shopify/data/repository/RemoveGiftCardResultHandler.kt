/*
 * Converts a gift card removal mutation result into a Resource and resumes the suspended caller
 * with it. Failures and checkout user errors become Resource.Error, and a payload without user
 * errors becomes Resource.Success.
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

class RemoveGiftCardResultHandler(private val continuation: CancellableContinuation<in Resource<CheckoutPayload>>) :
    (GraphCallResult<Storefront.Mutation>) -> Unit {

    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        // The trailing cancel follows every branch except the user-error return. After a resume it
        // has no effect. If data or the payload field is null, nothing has resumed, so the cancel
        // ends the wait instead.
        when (result) {
            is GraphCallResult.Failure -> continuation.resume(Resource.Error(result.error.localizedMessage ?: ""))

            is GraphCallResult.Success -> result.response.data?.checkoutGiftCardRemoveV2?.let {
                if (!it.checkoutUserErrors.isNullOrEmpty()) {
                    continuation.resume(Resource.Error(it.checkoutUserErrors.toErrorsString()))
                    // User errors resume without cancelling
                    return
                } else {
                    continuation.resume(Resource.Success(it.toCheckoutPayload()))
                }
            }
        }.also { continuation.cancel() }
    }
}
