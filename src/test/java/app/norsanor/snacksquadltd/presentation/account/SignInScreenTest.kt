package app.norsanor.snacksquadltd.presentation.account

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.StandInApp
import app.norsanor.snacksquadltd.presentation.account.signin.SignInScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Signing in on the sign-in screen against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()
    private var leftScreen = false

    private fun signIn(password: String) {
        val model = app.signInViewModel()
        app.show { SignInScreen(navigateUp = { leftScreen = true }, openSignUp = {}, model = model) }
        compose.onNodeWithTag(app.context.getString(R.string.test_tags_sign_in_email_field)).performTextInput("alex@example.com")
        compose.onNodeWithTag(app.context.getString(R.string.test_tags_sign_in_password_field)).performTextInput(password)
        compose.onNodeWithTag(app.context.getString(R.string.test_tags_sign_in_button)).performClick()
    }

    @Test
    fun signedInCustomerLeavesTheScreen() {
        signIn("trailmix42")
        compose.waitUntil(20_000) { leftScreen }
        assertEquals(true, runBlocking { app.dataStore.getIsSignedIn().first() })
    }

    @Test
    fun wrongPasswordIsRefusedInADialog() {
        signIn("wrong-password")
        compose.waitUntil(20_000) {
            compose.onAllNodes(hasText(app.context.getString(R.string.log_in))).fetchSemanticsNodes().isNotEmpty()
        }
        assertFalse(leftScreen)
        assertFalse(runBlocking { app.dataStore.getIsSignedIn().first() })
    }
}
