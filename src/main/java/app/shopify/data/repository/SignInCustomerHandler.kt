/*
 * Completes a sign-in mutation for a suspended caller by turning its result into a Resource of the
 * customer access token. A transport failure, the first customer user error or the first GraphQL
 * response error becomes an Error, and otherwise the created token is mapped into a Success. The
 * final cancel ends the wait only when no branch resumed.
 */
package app.shopify.data.repository

import app.shopify.data.mapper.toCustomerAccessToken
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.CustomerAccessToken
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class SignInCustomerHandler(
    private val continuation: CancellableContinuation<Resource<CustomerAccessToken>>,
    private val repository: CustomerRepositoryImpl
) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Failure -> {
                val errorMessage = Resource.Error<CustomerAccessToken>(
                    result.error.message ?: "Something went wrong!"
                )
                continuation.resume(errorMessage)
            }

            is GraphCallResult.Success -> {
                result.response.data?.also {
                    // User errors are checked before the token, so a payload that carries both
                    // still resumes as an Error with the first message.
                    if (it.customerAccessTokenCreate?.customerUserErrors?.isNotEmpty() == true) {
                        val errorMessage =
                            Resource.Error<CustomerAccessToken>(
                                it.customerAccessTokenCreate.customerUserErrors[0].message
                            )
                        continuation.resume(errorMessage)
                    } else {
                        // The mapped token is passed even when absent, so a payload with no user
                        // errors and no token resumes as Success(null).
                        continuation.resume(
                            Resource.Success(
                                it.customerAccessTokenCreate?.customerAccessToken?.toCustomerAccessToken()
                            )
                        )
                    }
                } ?: run {
                    // This runs only when data is null, because also returns its non-null
                    // receiver. If the response lists no errors either, nothing resumes here.
                    val error = result.response.errors.firstOrNull()
                    error?.also {
                        continuation.resume(
                            Resource.Error(
                                it.message()
                            )
                        )
                    }
                }
            }
        }
        continuation.cancel()
    }
}
