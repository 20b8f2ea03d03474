package app.norsanor.domain.repository

import app.norsanor.domain.model.local.Notification
import kotlinx.coroutines.flow.Flow

/** Push notifications received on this device, newest first. */
interface NotificationRepository {
    fun getNotifications(): Flow<List<Notification>>

    suspend fun saveNotification(notification: Notification)
}
