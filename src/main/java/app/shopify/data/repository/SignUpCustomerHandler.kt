/*
 * Completes a sign-up mutation for a suspended caller, resuming with the created customer in the
 * domain model or with an Error. The elvis chain picks the fallback: the customerCreate block
 * yields null whenever it resumed nothing, so the response's first error is tried next. The
 * closing cancel ends the wait if that list is empty too.
 */
package app.shopify.data.repository

import app.shopify.data.mapper.toCustomer
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Customer
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SignUpCustomerHandler(
    private val continuation: CancellableContinuation<Resource<Customer>>,
    private val repository: CustomerRepositoryImpl
) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Failure -> {
                continuation.resume(
                    Resource.Error(
                        result.error.localizedMessage ?: "Oops Something went wrong!"
                    )
                )
            }

            is GraphCallResult.Success -> {

                // Falls back to the response errors when the payload yields no result
                result.response.data?.customerCreate?.let {
                    if (it.customer != null) {
                        continuation.resume(
                            Resource.Success(
                                it.customer!!.toCustomer()
                            )
                        )
                    } else {
                        // With neither a customer nor a user error, this let gives null, which
                        // becomes the outer let's value and triggers the elvis branch below. A
                        // null user message is sent as an empty string.
                        it.customerUserErrors?.firstOrNull()?.let { userError ->
                            continuation.resume(
                                Resource.Error(
                                    message = userError.message
                                        ?: ""
                                )
                            )
                        }
                    }
                } ?: result.response.errors.firstOrNull()?.also {
                    continuation.resume(
                        Resource.Error(
                            message = it.message()
                        )
                    )
                }
            }
        }
        continuation.cancel()
    }
}
