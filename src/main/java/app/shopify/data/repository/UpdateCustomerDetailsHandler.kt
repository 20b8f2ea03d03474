/*
 * Applies a customer-update mutation result for a suspended caller and returns the updated profile
 * as the local Customer model. A transport failure or the first customer user error becomes an
 * Error, and otherwise the returned customer's fields are copied into a new Customer. The
 * response's first GraphQL error is used only when the payload has no customerUpdate.
 */
package app.shopify.data.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.local.Customer
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class UpdateCustomerDetailsHandler(
    private val continuation: CancellableContinuation<Resource<Customer>>,
    private val repository: CustomerRepositoryImpl
) : (GraphCallResult<Storefront.Mutation>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.Mutation>) {
        when (result) {
            is GraphCallResult.Failure -> {
                val error = Resource.Error<Customer>(
                    result.error.localizedMessage ?: "Oops Something went wrong!"
                )
                continuation.resume(error)
            }

            is GraphCallResult.Success -> {
                // Handle the success result
                result.response.data?.customerUpdate?.let { customerUpdate ->
                    customerUpdate.customerUserErrors?.firstOrNull()?.also {
                        val error = Resource.Error<Customer>(
                            message = it.message
                        )
                        continuation.resume(error)
                        // Because also is inline, this returns from invoke itself, so no Customer
                        // is built and the trailing cancel is skipped.
                        return
                    }
                    // defaultAddress uses toString() on a possibly null id, which gives the string
                    // "null" when none is set.
                    val newCustomer = Customer(
                        customerId = customerUpdate.customer.id.toString(),
                        email = customerUpdate.customer.email,
                        mobile = customerUpdate.customer.phone,
                        firstName = customerUpdate.customer.firstName,
                        lastName = customerUpdate.customer.lastName,
                        defaultAddress = customerUpdate.customer?.defaultAddress?.id.toString()
                    )
                    continuation.resume(
                        Resource.Success(
                            newCustomer
                        )
                    )

                } ?: result.response.errors.firstOrNull()?.also {
                    // This is reached only when data or customerUpdate is null, since the let
                    // above ends in a resume and so never yields null.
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
