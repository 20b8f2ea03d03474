package app.shopify.route

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** Route's shipping-protection API. */
interface RouteApi {
    /** Quotes the protection premium for an order of [amount] in [currency]. */
    @GET("quote")
    suspend fun getRouteProtection(
        @Header("Token") apiKey: String,
        @Query("subtotal") amount: String,
        @Query("currency") currency: String,
    ): RouteQuoteDto
}
