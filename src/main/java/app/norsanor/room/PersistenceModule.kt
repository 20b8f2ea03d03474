/*
 * Supplies the Room database and its five DAOs to Hilt's application-wide component.
 * provideAppDatabase builds one AppDatabase over the file "norsanor_database" with the builder's
 * defaults. Each DAO provider asks that single instance for its DAO, so every injected DAO works
 * against the same connection and invalidation tracker.
 */
package app.norsanor.room

import android.app.Application
import androidx.room.Room
import app.norsanor.room.dao.CustomerDao
import app.norsanor.room.dao.NotificationDao
import app.norsanor.room.dao.RecentlyViewedDao
import app.norsanor.room.dao.SubscriptionDao
import app.norsanor.room.dao.WishlistDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object PersistenceModule {

    @Provides
    @Singleton
    fun provideAppDatabase(application: Application): AppDatabase =
        Room.databaseBuilder(application, AppDatabase::class.java, "norsanor_database").build()

    @Provides
    @Singleton
    fun provideNotificationDao(appDatabase: AppDatabase): NotificationDao = appDatabase.notificationDao()

    @Provides
    @Singleton
    fun provideCustomerDao(appDatabase: AppDatabase): CustomerDao = appDatabase.customerDao()

    @Provides
    @Singleton
    fun provideWishlistItemDao(appDatabase: AppDatabase): WishlistDao = appDatabase.wishlistDao()

    @Provides
    @Singleton
    fun provideRecentlyViewedProductDao(appDatabase: AppDatabase): RecentlyViewedDao = appDatabase.recentlyViewedDao()

    @Provides
    @Singleton
    fun provideSubscriptionDao(appDatabase: AppDatabase): SubscriptionDao = appDatabase.subscriptionDao()
}
