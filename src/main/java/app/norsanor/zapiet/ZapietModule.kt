/*
 * Provides one ZapietApi for the app, and builds Pickup, Shipping and LocalDelivery on it, each
 * kept once in the singleton component.
 */
package app.norsanor.zapiet

import app.norsanor.storelabcore.util.ApiEnvironment
import app.norsanor.zapiet.delivery.LocalDelivery
import app.norsanor.zapiet.network.ZapietApi
import app.norsanor.zapiet.pickup.Pickup
import app.norsanor.zapiet.shipping.Shipping
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** Internal because [LocalDelivery] is; its members keep their plain names for the Java factories. */
@Module
@InstallIn(SingletonComponent::class)
internal object ZapietModule {
    /**
     * Retrofit requires a base URL that ends in "/", and relative endpoint paths resolve under it.
     */
    private const val BASE_URL = "https://api.zapiet.com/v1.0/"

    /**
     * The client carries ApiEnvironment.interceptor, so once a local server is set, Zapiet calls
     * go to it. Response fields that ZapietApi's types don't declare are ignored.
     */
    @Provides
    @Singleton
    fun provideZapietApi(): ZapietApi = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(OkHttpClient.Builder().addInterceptor(ApiEnvironment.interceptor).build())
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(ZapietApi::class.java)

    /** The three methods share one [ZapietApi]. */
    @Provides
    @Singleton
    fun providePickup(api: ZapietApi): Pickup = Pickup(api)

    @Provides
    @Singleton
    fun provideShipping(api: ZapietApi): Shipping = Shipping(api)

    @Provides
    @Singleton
    fun provideLocalDelivery(api: ZapietApi): LocalDelivery = LocalDelivery(api)
}
