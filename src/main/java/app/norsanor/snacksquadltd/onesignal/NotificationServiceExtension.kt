package app.norsanor.snacksquadltd.onesignal

import android.content.Context
import app.norsanor.domain.model.local.Notification
import app.norsanor.domain.repository.NotificationRepository
import app.norsanor.storelabcore.norsanor.SLAnalytics
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.runBlocking

/**
 * OneSignal's service extension (named in the manifest): keeps every received push in the
 * notification list, then lets OneSignal show it. The promotion fields come from the push's
 * additional data, keyed by the analytics parameter names.
 */
class NotificationServiceExtension : OneSignal.OSRemoteNotificationReceivedHandler {
    lateinit var repository: NotificationRepository

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface NotificationRepositoryEntryPoint {
        fun getNotificationRepository(): NotificationRepository
    }

    override fun remoteNotificationReceived(context: Context, event: OSNotificationReceivedEvent) {
        repository = EntryPointAccessors.fromApplication(context, NotificationRepositoryEntryPoint::class.java)
            .getNotificationRepository()
        val notification = event.notification
        val data = notification.additionalData
        fun value(parameter: SLAnalytics.Parameter) = data?.optString(parameter.name).orEmpty()
        // OneSignal calls this off the main thread and waits for complete().
        runBlocking {
            repository.saveNotification(
                Notification(
                    notificationId = notification.notificationId,
                    title = notification.title.orEmpty(),
                    description = notification.body.orEmpty(),
                    bigPicture = notification.bigPicture.orEmpty(),
                    promotionId = value(SLAnalytics.Parameter.promotion_id),
                    promotionName = value(SLAnalytics.Parameter.promotion_name),
                    contentType = value(SLAnalytics.Parameter.content_type),
                    itemId = value(SLAnalytics.Parameter.item_id)
                )
            )
        }
        event.complete(notification)
    }
}
