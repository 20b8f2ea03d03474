package app.norsanor.cart

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.BrowseApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The cart of the stand-in store with one Merino Crew Tee (M, Navy) in it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class CartScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val browse = BrowseApp()
    private val context = browse.app.context
    private var checkoutStarted = false

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun cartCount() = runBlocking { browse.app.dataStore.getCartCount().first() }

    @Test
    fun checkoutWaitsForTheTermsAndLinesAreChangedAndRemoved() {
        browse.app.putInCart(41002)
        browse.show { CartScreen(openProduct = {}, onCheckOutClick = { checkoutStarted = true }) }
        waitFor("Merino Crew Tee")

        // The client's terms checkbox holds checkout back until it is ticked.
        compose.onNodeWithText(context.getString(R.string.checkout)).performClick()
        compose.waitForIdle()
        assertFalse(checkoutStarted)
        compose.onNodeWithText("I agree to the terms of service").performClick()
        compose.onNodeWithText(context.getString(R.string.checkout)).performClick()
        compose.waitUntil(10_000) { checkoutStarted }

        compose.onNodeWithText("1").performClick()
        compose.onNodeWithText("2").performClick()
        compose.waitUntil(60_000) { cartCount() == 2 }

        // A swipe asks first; only "yes" removes the line.
        compose.onNodeWithText("Merino Crew Tee").performTouchInput { swipeLeft() }
        compose.onNodeWithText(context.getString(R.string.cancel)).performClick()
        compose.onNodeWithText("Merino Crew Tee").performTouchInput { swipeLeft() }
        compose.onNodeWithText(context.getString(R.string.yes)).performClick()
        waitFor(context.getString(R.string.your_cart_is_empty))
    }
}
