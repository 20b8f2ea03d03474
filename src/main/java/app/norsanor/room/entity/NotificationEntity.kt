/*
 * Room row for the notification table, keyed by notificationId; every property is a non-null
 * String stored in a column of the same name.
 */
package app.norsanor.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notification")
data class NotificationEntity(
    @PrimaryKey val notificationId: String,
    val title: String,
    val description: String,
    val bigPicture: String,
    val promotionId: String,
    val promotionName: String,
    val contentType: String,
    val itemId: String
)
