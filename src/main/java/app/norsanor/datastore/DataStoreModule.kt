/*
 * Hilt module that binds the DataStore and session manager interfaces to their implementations,
 * each built from the application context.
 */
package app.norsanor.datastore

import android.content.Context
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.SessionManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DataStoreModule {

    /**
     * Singleton scope makes every injection point share one instance.
     */
    @Provides
    @Singleton
    fun provideDataStoreManager(@ApplicationContext context: Context): DataStoreManager =
        DataStoreManagerImpl(context)

    @Provides
    @Singleton
    fun provideSessionManager(@ApplicationContext context: Context): SessionManager =
        SessionManagerImpl(context)
}
