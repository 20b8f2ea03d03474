/*
 * Provides one RouteApi per singleton component, built by Retrofit with ApiEnvironment's
 * interceptor on its OkHttp client and a JSON converter that ignores unknown keys, so fields a
 * quote has beyond RouteQuoteDto do not fail decoding.
 */
package app.shopify.route

import app.norsanor.storelabcore.util.ApiEnvironment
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

@Module
@InstallIn(SingletonComponent::class)
object RouteModule {
    /**
     * Must end in a slash for Retrofit, so the relative path quote resolves under v1.
     */
    private const val BASE_URL = "https://api.route.com/v1/"

    @Provides
    @Singleton
    fun provideRouteApi(): RouteApi = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(OkHttpClient.Builder().addInterceptor(ApiEnvironment.interceptor).build())
        .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(RouteApi::class.java)
}
