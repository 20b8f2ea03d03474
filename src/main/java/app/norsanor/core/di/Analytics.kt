/*
 * Hilt module that binds one application-wide AnalyticsWriter, built from string resources that
 * hold the endpoint and the token.
 */
package app.norsanor.core.di

import android.content.Context
import app.norsanor.resources.R
import app.norsanor.storelabcore.analytics.AnalyticsWriter
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object Analytics {

    /** Events go to the client API's `analytics/events`, with the analytics token. */
    @Provides
    @Singleton
    fun provideNorsaNorAnalytics(@ApplicationContext context: Context): AnalyticsWriter = AnalyticsWriter(
        context.getString(R.string.data_service_url) + context.getString(R.string.data_service_endpoint) + "analytics/events",
        context.getString(R.string.analytics_service_token)
    )
}
