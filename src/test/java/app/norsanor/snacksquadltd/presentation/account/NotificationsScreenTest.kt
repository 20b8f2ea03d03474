package app.norsanor.snacksquadltd.presentation.account

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.norsanor.domain.model.local.Notification
import app.norsanor.snacksquadltd.presentation.StandInApp
import app.norsanor.snacksquadltd.presentation.account.notifications.NotificationsScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The received notifications, and a tap opening what one promotes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()

    @Test
    fun receivedNotificationIsListedAndOpensItsCollection() {
        runBlocking {
            app.notifications.saveNotification(
                Notification("n1", "Winter sale", "Jackets at 20% off", promotionName = "Winter", contentType = "COLLECTION", itemId = "70001")
            )
        }
        var opened: Pair<String, String>? = null
        val model = app.notificationViewModel()
        app.show { NotificationsScreen(navigateUp = {}, toCollections = { id, title -> opened = id to title }, toProduct = {}, model = model) }
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("Winter sale")).fetchSemanticsNodes().isNotEmpty() }

        compose.onNodeWithText("Jackets at 20% off").performClick()
        assertEquals("70001" to "Winter", opened)
    }
}
