/*
 * Holds main-screen state and runs startup work in separate coroutines on viewModelScope.
 * Construction saves the push player id, logs app-open and notification analytics, records a
 * correlation id, and keeps the store language, currency and push tags in sync with the platform
 * flow. Client id and language are exposed as StateFlows. The startup coroutines are launched
 * without waiting on one another, so they can finish in any order. The session, background, expiry
 * and correlation methods also launch coroutines without returning them, so callers cannot wait
 * for them.
 */
package app.norsanor.snacksquadltd.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.repository.AnalyticsRepository
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.repository.SessionManager
import app.norsanor.storelabcore.norsanor.SLAnalytics
import com.onesignal.OneSignal
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.WhileSubscribed
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@HiltViewModel
class MainViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val analyticsRepository: AnalyticsRepository,
    private val sessionManager: SessionManager,
    val dataStoreManager: DataStoreManager,
    private val norsaNorCore: NorsaNorCoreManager,
    @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
    @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Read once at construction. When the key is absent this is null, and logNotificationEvent
     * then only stores a fresh correlation id.
     */
    private val notificationData = savedStateHandle
        .get<HashMap<SLAnalytics.Parameter, String>?>("additional_notification_data")

    /**
     * WhileSubscribed keeps the upstream alive for 5 seconds after the last collector leaves, so a
     * quick resubscribe does not restart it. Collectors see "" until the first stored value
     * arrives.
     */
    val clientId: StateFlow<String> = dataStoreManager.getClientId()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5.toDuration(DurationUnit.SECONDS)),
            initialValue = "",
        )

    val languageState: StateFlow<String> = dataStoreManager.getStoreLanguage()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5.toDuration(DurationUnit.SECONDS)),
            initialValue = "",
        )


    init {
        savePlayerId()
        logAppOpenEvent()
        logPreviewEvent()
        logNotificationEvent()
        observePlatform()
    }

    private fun observePlatform() {
        viewModelScope.launch {
            // collectLatest cancels an unfinished block when a newer platform value arrives, so a
            // slow device-id read cannot write an older client's locale and currency after a newer
            // one.
            norsaNorCore.platform.collectLatest {
                // This is read before the null checks and becomes "" when no device id is stored
                // yet. That empty value is then sent as a tag and an external id.
                val deviceId = dataStoreManager.getDeviceId().first().orEmpty()
                val platform = it ?: return@collectLatest
                val client = platform.client ?: return@collectLatest

                dataStoreManager.setStoreLanguage(client.locale)
                dataStoreManager.setStoreCurrency(client.currency)

                OneSignal.sendTags(
                    JSONObject()
                        .put("shop_domain", client.shopifyDomain)
                        .put("device_id", deviceId)
                )
                OneSignal.setExternalUserId(deviceId)
            }
        }
    }

    private fun savePlayerId() {
        viewModelScope.launch(defaultDispatcher) {
            // The device state, or its userId, can be null. In that case nothing is saved and no
            // retry is scheduled.
            val playerId = OneSignal.getDeviceState()?.userId
            if (playerId != null) {
                dataStoreManager.setOneSignalPlayerId(playerId)
            }
        }
    }

    private fun logAppOpenEvent() {
        viewModelScope.launch(ioDispatcher) {
            analyticsRepository.logAppOpenEvent()
        }
    }

    private fun logPreviewEvent() {
        viewModelScope.launch(ioDispatcher) {
            val clientId = dataStoreManager.getClientId().first()

            clientId.length
        }
    }

    private fun logNotificationEvent() {
        viewModelScope.launch(defaultDispatcher) {
            // An incoming correlation_id is reused. Without one, a random UUID is saved but the
            // notification is still logged. Without notification data, only a new UUID is saved.
            notificationData?.let { data ->
                val correlationId =
                    data[SLAnalytics.Parameter.correlation_id] ?: UUID.randomUUID().toString()
                saveCorrelationId(correlationId = correlationId)
                // saveCorrelationId runs in its own coroutine, so this log call may run before the
                // id is stored.
                analyticsRepository.logNotificationEvent(data.toMutableMap())
            } ?: run {
                saveCorrelationId(correlationId = UUID.randomUUID().toString())
            }
        }
    }

    fun startSession() {
        viewModelScope.launch(ioDispatcher) {
            sessionManager.startSession()

            // This runs after startSession returns, because both calls share one coroutine.
            dataStoreManager.createDeviceId()
        }
    }

    fun logAppBackgroundEvent() {
        viewModelScope.launch(ioDispatcher) {
            analyticsRepository.logAppBackgroundEvent()
        }
    }

    fun setSessionExpiry() {
        viewModelScope.launch(defaultDispatcher) {
            sessionManager.setExpiryTime()
        }
    }

    fun deleteCorrelationId() {
        viewModelScope.launch(ioDispatcher) {
            sessionManager.deleteCorrelationId()
        }
    }

    /**
     * Fire-and-forget: callers cannot await the write or see its failure.
     */
    private fun saveCorrelationId(correlationId: String) {
        viewModelScope.launch(ioDispatcher) {
            sessionManager.setCorrelationId(id = correlationId)
        }
    }
}
