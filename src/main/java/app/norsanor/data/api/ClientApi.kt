/*
 * Retrofit interface for the client API. Each layout call returns one client's raw JSON object,
 * left for the caller to map. The base URL and the bearer header come from the Retrofit that
 * NorsaNorModule builds.
 */
package app.norsanor.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/** The client API's layouts of one client, and its back-in-stock requests. */
interface ClientApi {
    /**
     * Paths have no leading slash, so Retrofit resolves them against the base URL's path and not
     * against its host root.
     */
    @GET("clients/{clientId}/collections")
    suspend fun getShopCollections(@Path("clientId") clientId: String): JsonObject

    @GET("clients/{clientId}/product-page")
    suspend fun getProductPage(@Path("clientId") clientId: String): JsonObject

    @GET("clients/{clientId}/homepage")
    suspend fun getHomepage(@Path("clientId") clientId: String): JsonObject

    @GET("clients/{clientId}/design")
    suspend fun getDesign(@Path("clientId") clientId: String): JsonObject

    /**
     * Returns Unit, so a successful status completes the call and any body is ignored, while an
     * unsuccessful status raises Retrofit's HttpException.
     */
    @POST("clients/{clientId}/subscriptions")
    suspend fun subscribeToProduct(@Path("clientId") clientId: String, @Body request: SubscriptionRequest)
}

/**
 * Sent as the request body with snake_case keys. The kotlinx converter in NorsaNorModule writes it
 * as JSON.
 */
@Serializable
data class SubscriptionRequest(
    @SerialName("player_id") val playerId: String,
    @SerialName("product_id") val productId: String,
    @SerialName("variant_id") val variantId: String,
    @SerialName("product_title") val productTitle: String,
    @SerialName("product_image") val productImage: String
)
