/*
 * Hilt module that wires the data layer: one Retrofit for the client API, the two API interfaces
 * created from it, the core manager and the repositories, each @Singleton and so held once per
 * application. Retrofit reuses the injected OkHttpClient and adds a bearer header. The
 * repositories receive Room DAOs, the application Context or the APIs, and the analytics
 * repository also gets the AnalyticsWriter bound in the Analytics module.
 */
package app.norsanor.data.di

import android.content.Context
import app.norsanor.core.ResourceProvider
import app.norsanor.core.di.ApplicationScope
import app.norsanor.core.di.IoDispatcher
import app.norsanor.data.api.ClientApi
import app.norsanor.data.api.CustomerApi
import app.norsanor.data.repository.AccountRepositoryImpl
import app.norsanor.data.repository.AnalyticsRepositoryImpl
import app.norsanor.data.repository.ClientRepositoryImpl
import app.norsanor.data.repository.CountriesRepositoryImpl
import app.norsanor.data.repository.NotificationRepositoryImpl
import app.norsanor.data.repository.SavedProductsRepositoryImpl
import app.norsanor.data.repository.SubscriptionRepositoryImpl
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.repository.AccountRepository
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.ClientRepository
import app.norsanor.domain.repository.CountriesRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.NotificationRepository
import app.norsanor.domain.repository.SavedProductsRepository
import app.norsanor.domain.repository.SessionManager
import app.norsanor.domain.repository.SubscriptionRepository
import app.norsanor.resources.R
import app.norsanor.room.dao.CustomerDao
import app.norsanor.room.dao.NotificationDao
import app.norsanor.room.dao.RecentlyViewedDao
import app.norsanor.room.dao.SubscriptionDao
import app.norsanor.room.dao.WishlistDao
import app.norsanor.storelabcore.analytics.AnalyticsWriter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/** The client API, the client's platform, analytics and the repositories kept on the device. */
@Module
@InstallIn(SingletonComponent::class)
object NorsaNorModule {

    /** Base URL and bearer token come from the string resources `data_service_*`. */
    @Provides
    @Singleton
    fun provideRetrofit(@ApplicationContext context: Context, okHttpClient: OkHttpClient): Retrofit {
        // Read once while Retrofit is built; the interceptor captures it for every later request.
        val token = context.getString(R.string.data_service_token)
        // newBuilder shares the original client's connection pool and dispatcher. Other users of
        // the injected OkHttpClient send no Authorization header, while this copy sets one on
        // every request and replaces any that was already there.
        val client = okHttpClient.newBuilder()
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }
            .build()
        // Retrofit's baseUrl must end with "/" or build() throws, so the joined base URL and
        // endpoint need a trailing slash. ignoreUnknownKeys lets responses carry fields that the
        // models do not declare without failing decoding.
        return Retrofit.Builder()
            .baseUrl(context.getString(R.string.data_service_url) + context.getString(R.string.data_service_endpoint))
            .client(client)
            .addConverterFactory(Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType()))
            .build()
    }

    /**
     * Both APIs come from the one Retrofit, so they share the base URL, the token and the JSON
     * settings.
     */
    @Provides
    @Singleton
    fun provideClientApi(retrofit: Retrofit): ClientApi = retrofit.create(ClientApi::class.java)

    /**
     * Customer calls go through the same authenticated client as the client-layout calls.
     */
    @Provides
    @Singleton
    fun provideCustomerApi(retrofit: Retrofit): CustomerApi = retrofit.create(CustomerApi::class.java)

    /**
     * The manager gets the application scope, so work it launches there outlives any screen, and a
     * failing job does not cancel the others.
     */
    @Provides
    @Singleton
    fun provideNorsaNorCoreManager(
        @ApplicationScope scope: CoroutineScope,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
        dataStoreManager: DataStoreManager,
        resourceProvider: ResourceProvider
    ): NorsaNorCoreManager = NorsaNorCoreManager(scope, ioDispatcher, dataStoreManager, resourceProvider)

    /**
     * The client repository needs only the API and string resources, with no local storage.
     */
    @Provides
    @Singleton
    fun provideClientRepository(clientApi: ClientApi, resourceProvider: ResourceProvider): ClientRepository =
        ClientRepositoryImpl(clientApi, resourceProvider)

    /**
     * Account data combines the local customer table with the remote CustomerApi calls.
     */
    @Provides
    @Singleton
    fun provideAccountRepository(
        customerDao: CustomerDao,
        @ApplicationContext context: Context,
        customerApi: CustomerApi
    ): AccountRepository = AccountRepositoryImpl(customerDao, context, customerApi)

    /**
     * Combines the shared AnalyticsWriter with the session and with values stored through
     * DataStoreManager.
     */
    @Provides
    @Singleton
    fun provideAnalyticsRepository(
        analyticsWriter: AnalyticsWriter,
        sessionManager: SessionManager,
        dataStoreManager: DataStoreManager,
        @ApplicationContext context: Context
    ): AnalyticsRepository = AnalyticsRepositoryImpl(analyticsWriter, sessionManager, dataStoreManager, context)

    /**
     * Countries come from the application Context alone, with no network or database.
     */
    @Provides
    @Singleton
    fun provideCountriesRepository(@ApplicationContext context: Context): CountriesRepository =
        CountriesRepositoryImpl(context)

    /**
     * Notifications are served only from their Room DAO.
     */
    @Provides
    @Singleton
    fun provideNotificationRepository(notificationDao: NotificationDao): NotificationRepository =
        NotificationRepositoryImpl(notificationDao)

    /**
     * The wishlist and recently viewed products are both kept in Room, behind one repository.
     */
    @Provides
    @Singleton
    fun provideSaveProductsRepository(wishlistDao: WishlistDao, recentlyViewedDao: RecentlyViewedDao): SavedProductsRepository =
        SavedProductsRepositoryImpl(wishlistDao, recentlyViewedDao)

    /**
     * Subscriptions are kept locally through their DAO; the back-in-stock request itself goes
     * through ClientApi.
     */
    @Provides
    @Singleton
    fun provideSubscriptionRepository(subscriptionDao: SubscriptionDao): SubscriptionRepository =
        SubscriptionRepositoryImpl(subscriptionDao)
}
