package app.norsanor.snacksquadltd.presentation.account

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.StandInApp
import app.norsanor.snacksquadltd.presentation.account.signup.SignUpScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Creating an account on the sign-up screen against the stand-in store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignUpScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()
    private val model = app.signUpViewModel()

    private fun fill(tag: Int, text: String) =
        compose.onNodeWithTag(app.context.getString(tag)).performTextInput(text)

    private fun signUp(firstName: String) {
        app.show { SignUpScreen(navigateUp = {}, model = model) }
        if (firstName.isNotEmpty()) fill(R.string.test_tags_sign_up_first_name_field, firstName)
        fill(R.string.test_tags_sign_up_last_name_field, "Reid")
        fill(R.string.test_tags_sign_up_email_field, "sam@example.com")
        fill(R.string.test_tags_sign_up_password_field, "hiking2025")
        fill(R.string.test_tags_sign_up_confirm_password_field, "hiking2025")
        compose.onNodeWithTag(app.context.getString(R.string.test_tags_sign_up_button)).performScrollTo().performClick()
    }

    private fun waitForText(id: Int) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasText(app.context.getString(id))).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun newCustomerIsCreatedAndAskedToSignIn() {
        signUp("Sam")
        waitForText(R.string.user_created_please_login)
        assertNotNull(runBlocking { app.customers.singInCustomer("sam@example.com", "hiking2025").data })
    }

    @Test
    fun emptyFirstNameIsRefused() {
        signUp("")
        waitForText(R.string.name_cannot_be_blank)
        assertFalse(model.state.value.showDialog)
    }
}
