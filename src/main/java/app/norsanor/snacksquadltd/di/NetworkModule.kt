/*
 * Provides the shared OkHttpClient and the NetworkMonitor as application-wide singletons, and
 * gives the monitor the application context.
 */
package app.norsanor.snacksquadltd.di

import android.content.Context

import app.norsanor.domain.repository.NetworkMonitor
import app.norsanor.snacksquadltd.util.NetworkMonitorImpl
import app.norsanor.storelabcore.util.ApiEnvironment

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @Singleton
    fun getOkHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        // BASIC level logs only the request and response lines (method, URL, status, size), never
        // headers or bodies, so tokens and passwords stay out of the device log.
        logging.level = HttpLoggingInterceptor.Level.BASIC

        return OkHttpClient.Builder()
            .addInterceptor(ApiEnvironment.interceptor)
            .addInterceptor(logging)
            .build()
    }

    @Provides
    @Singleton
    fun bindsNetworkMonitor(
        @ApplicationContext context: Context,
    ): NetworkMonitor = NetworkMonitorImpl(context)
}
