/*
 * Turns a Storefront customer query result into the local Customer model for a suspended caller. A
 * failure resumes with the error's localized message or a fixed fallback, and a success copies the
 * returned customer's fields into a new Customer. Each branch resumes exactly once, and no cancel
 * follows.
 */
package app.shopify.data.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.local.Customer
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class GetCustomerDetailsHandler(
    private val continuation: CancellableContinuation<Resource<Customer>>
) : (GraphCallResult<Storefront.QueryRoot>) -> Unit {
    override fun invoke(result: GraphCallResult<Storefront.QueryRoot>) {
        when (result) {
            is GraphCallResult.Failure -> {
                val error = Resource.Error<Customer>(
                    result.error.localizedMessage ?: "Oops Something went wrong!"
                )
                continuation.resume(error)
            }

            is GraphCallResult.Success -> {
                // Handle the success result
                result.response.data.let { data ->
                    if (data?.customer != null) {
                        // Both ids become text through toString(). With no default address the
                        // safe call yields null, and toString() on null gives the string "null",
                        // not a null field.
                        val newCustomer = Customer(
                            email = data.customer.email,
                            mobile = data.customer.phone,
                            firstName = data.customer.firstName,
                            lastName = data.customer.lastName,
                            customerId = data.customer.id.toString(),
                            defaultAddress = data.customer?.defaultAddress?.id.toString()
                        )
                        continuation.resume(Resource.Success(newCustomer))
                    } else {
                        // A response with no data, or whose data holds no customer, resumes as an
                        // error rather than as Success(null).
                        val error = Resource.Error<Customer>("Customer data is null")
                        continuation.resume(error)
                    }
                }
            }

        }
    }
}
