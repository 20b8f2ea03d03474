/*
 * Room access to the notification table: a Flow of every row sorted by descending rowid, and an
 * insert that replaces any row with the same notificationId.
 */
package app.norsanor.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.norsanor.room.entity.NotificationEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {
    /** Newest first. */
    @Query("SELECT * FROM notification ORDER BY rowid DESC")
    fun getNotifications(): Flow<List<NotificationEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotification(notificationEntity: NotificationEntity)
}
