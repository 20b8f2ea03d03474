package app.norsanor.data.api

import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

/** The customer calls that the Storefront API does not offer. */
interface CustomerApi {
    /** [customerId] is the Base64 customer id. */
    @DELETE("clients/{clientId}/customers/{customerId}")
    suspend fun deleteCustomer(@Path("clientId") clientId: String, @Path("customerId") customerId: String): MessageResponse

    @POST("clients/{clientId}/customers/reset-password")
    suspend fun resetPassword(@Path("clientId") clientId: String, @Body request: ResetPasswordRequest): MessageResponse
}

@Serializable
data class ResetPasswordRequest(val email: String)

@Serializable
data class MessageResponse(val message: String)
