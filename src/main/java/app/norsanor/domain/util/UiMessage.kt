package app.norsanor.domain.util

import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A message for the user; id tells apart two messages with the same text. */
data class UiMessage(
    val message: String,
    val id: Long = UUID.randomUUID().mostSignificantBits
)

/**
 * Queues messages for one screen. [message] is the oldest message not yet cleared, or null; a
 * screen shows it and then calls [clearMessage] with its id, which brings up the next one.
 */
class UiMessageManager {
    private val mutex = Mutex()
    private val messages = MutableStateFlow(emptyList<UiMessage>())

    val message: Flow<UiMessage?> = messages.map { it.firstOrNull() }.distinctUntilChanged()

    suspend fun emitMessage(message: UiMessage) {
        mutex.withLock { messages.value += message }
    }

    suspend fun clearMessage(id: Long) {
        mutex.withLock { messages.value = messages.value.filterNot { it.id == id } }
    }
}
