package app.norsanor.snacksquadltd.presentation.account

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.StandInApp
import app.norsanor.snacksquadltd.presentation.account.orders.OrdersScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The signed-in customer's orders, numbered and worded by fulfilment status. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OrdersScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()

    @Test
    fun ordersAreListedWithNumberAndStatus() {
        app.signIn()
        val model = app.ordersViewModel()
        app.show { OrdersScreen(navigateUp = {}, model = model) }
        val number = app.context.getString(R.string.order_number)
        compose.waitUntil(20_000) { compose.onAllNodes(hasText("$number 1002")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("$number 1001").assertExists()
        compose.onNodeWithText(app.context.getString(R.string.all_order_items_fulfilled)).assertExists()
        compose.onNodeWithText(app.context.getString(R.string.order_is_being_processed)).assertExists()
    }
}
