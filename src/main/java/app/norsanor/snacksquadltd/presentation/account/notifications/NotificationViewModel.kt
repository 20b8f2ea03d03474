/*
 * Lists the received push notifications (kept on the device as they arrive) and logs a tap on one
 * as a notification event.
 */
package app.norsanor.snacksquadltd.presentation.account.notifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.model.local.Notification
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.NotificationRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationViewModel @Inject constructor(
    private val analytics: AnalyticsRepository,
    repository: NotificationRepository,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /** Null until the stored list is first read. */
    val notifications: StateFlow<List<Notification>?> = repository.getNotifications()
        .flowOn(ioDispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    fun logNotificationOpened(notification: Notification) {
        viewModelScope.launch(ioDispatcher) {
            analytics.logNotificationEvent(notification)
        }
    }
}
