/*
 * Moves notifications between the Room DAO and the domain model: reads come back as a flow of
 * mapped lists, and saves are converted to entities and inserted on the IO dispatcher.
 */
package app.norsanor.data.repository

import app.norsanor.domain.model.local.Notification
import app.norsanor.domain.repository.NotificationRepository
import app.norsanor.room.dao.NotificationDao
import app.norsanor.room.entity.NotificationEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class NotificationRepositoryImpl(private val notificationDao: NotificationDao) : NotificationRepository {

    /**
     * Each list the DAO emits is mapped again as a whole.
     */
    override fun getNotifications(): Flow<List<Notification>> = notificationDao.getNotifications().map { list ->
        list.map { Notification(it.notificationId, it.title, it.description, it.bigPicture, it.promotionId, it.promotionName, it.contentType, it.itemId) }
    }

    override suspend fun saveNotification(notification: Notification) = withContext(Dispatchers.IO) {
        notificationDao.insertNotification(with(notification) {
            // The arguments are positional, so they must follow the entity constructor's order, or
            // same-typed strings would land in the wrong columns.
            NotificationEntity(notificationId, title, description, bigPicture, promotionId, promotionName, contentType, itemId)
        })
    }
}
