/*
 * Checks that UiMessageManager's message flow shows the oldest pending message, or null when none
 * is queued, and that clearing by id removes only that message.
 */
package app.norsanor.domain.util

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class UiMessageManagerTest {

    @Test
    fun messagesAreShownOldestFirstUntilCleared() = runTest {
        val manager = UiMessageManager()
        assertNull(manager.message.first())
        val first = UiMessage("first")
        val second = UiMessage("second")
        manager.emitMessage(first)
        manager.emitMessage(second)
        assertEquals(first, manager.message.first())
        // Clearing the newer message leaves the older one at the front.
        manager.clearMessage(second.id)
        assertEquals(first, manager.message.first())
        manager.clearMessage(first.id)
        assertNull(manager.message.first())
    }
}
