/*
 * Declares the app's Room database at schema version 1, with five entity tables and one abstract
 * DAO accessor per table. PersistenceModule builds the database once and injects it. Room's
 * implementation of it, AppDatabase_Impl, names the same five tables in its create, drop, clear
 * and invalidation code.
 */
package app.norsanor.room

import androidx.room.Database
import androidx.room.RoomDatabase
import app.norsanor.room.dao.CustomerDao
import app.norsanor.room.dao.NotificationDao
import app.norsanor.room.dao.RecentlyViewedDao
import app.norsanor.room.dao.SubscriptionDao
import app.norsanor.room.dao.WishlistDao
import app.norsanor.room.entity.CustomerEntity
import app.norsanor.room.entity.NotificationEntity
import app.norsanor.room.entity.RecentlyViewedEntity
import app.norsanor.room.entity.SubscriptionEntity
import app.norsanor.room.entity.WishlistEntity

/**
 * With exportSchema false, Room writes no schema file at build time.
 */
@Database(
    entities = [
        CustomerEntity::class, NotificationEntity::class, RecentlyViewedEntity::class,
        SubscriptionEntity::class, WishlistEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun customerDao(): CustomerDao
    abstract fun notificationDao(): NotificationDao
    abstract fun recentlyViewedDao(): RecentlyViewedDao
    abstract fun subscriptionDao(): SubscriptionDao
    abstract fun wishlistDao(): WishlistDao
}
