package app.norsanor.snacksquadltd.presentation.account

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.StandInApp
import app.norsanor.snacksquadltd.presentation.account.details.UserDetailsScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Editing the signed-in customer's details on the my-details screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h800dp")
class UserDetailsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()

    @Test
    fun editedNameIsSavedOnTheStore() {
        app.signIn()
        val model = app.userViewModel()
        app.show { UserDetailsScreen(navigateUp = {}, model = model) }
        compose.waitUntil(20_000) { model.state.value.firstName == "Alex" }

        compose.onNodeWithTag(app.context.getString(R.string.test_tags_account_my_details_first_name_field))
            .performTextReplacement("Alexa")
        compose.onNodeWithText(app.context.getString(R.string.update_details)).performClick()
        compose.waitUntil(20_000) { model.state.value.isDialogVisible }
        assertEquals(app.context.getString(R.string.successfully_updated_details), model.state.value.dialogMessage)
        compose.onNodeWithText(model.state.value.dialogMessage).assertExists()

        val token = runBlocking { app.dataStore.getAccessToken().first() }
        assertEquals("Alexa", runBlocking { app.customers.getCustomerDetails(token).data!!.firstName })
    }
}
