package app.norsanor.zapiet.network

import app.norsanor.zapiet.network.dto.DeliveryCalendarDto
import app.norsanor.zapiet.network.dto.LocalDeliveryLocationsDto
import app.norsanor.zapiet.network.dto.PickupCalendarDto
import app.norsanor.zapiet.network.dto.PickupLocationsDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Zapiet's storefront API; every call names the shop and its API key. */
interface ZapietApi {
    @GET("pickup/locations")
    suspend fun getPickupLocations(
        @Query("shop") shopDomain: String,
        @Query("api_key") apiKey: String,
    ): PickupLocationsDto

    @GET("pickup/locations/{id}/calendar")
    suspend fun getPickupCalendar(
        @Path("id") locationId: String,
        @Query("api_key") apiKey: String,
        @Query("shop") shopDomain: String,
    ): PickupCalendarDto

    /** The delivery location serving the request's postcode; an empty answer when none does. */
    @POST("delivery/locations")
    suspend fun getDeliveryLocations(
        @Query("shop") shopDomain: String,
        @Query("api_key") apiKey: String,
        @Body request: LocalDeliveryRequest,
    ): LocalDeliveryLocationsDto

    @GET("delivery/locations/{id}/calendar")
    suspend fun getDeliveryCalendar(
        @Path("id") locationId: String,
        @Query("api_key") apiKey: String,
        @Query("shop") shopDomain: String,
    ): DeliveryCalendarDto

    /** The shipping calendar has the pickup calendar's shape. */
    @GET("shipping/calendar")
    suspend fun getShippingDates(
        @Query("shop") shopDomain: String,
        @Query("api_key") apiKey: String,
    ): PickupCalendarDto
}
