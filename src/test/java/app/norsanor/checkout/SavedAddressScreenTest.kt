package app.norsanor.checkout

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import app.norsanor.checkout.common.AddressForm
import app.norsanor.checkout.common.SavedAddressScreen
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.StandInApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A signed-in customer's address book at checkout: an address added, then made the default. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h800dp")
class SavedAddressScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()

    private fun text(id: Int) = app.context.getString(id)
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000, condition)
    private fun type(label: String, value: String) = compose.onNodeWithText(label).performTextInput(value)
    private fun scrollTo(matcher: SemanticsMatcher) = compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(matcher)

    @Test
    fun addedAddressIsSavedAndMadeDefault() {
        app.signIn()
        app.putInCart(41001)
        val model = app.checkOutViewModel()
        val screen = mutableStateOf("saved")
        app.show {
            when (screen.value) {
                "saved" -> SavedAddressScreen(navigateUp = {}, navigateToAddressForm = { screen.value = "form" }, viewModel = model)
                "form" -> AddressForm(viewModel = model, navigateUp = { screen.value = "saved" })
            }
        }
        waitFor { model.state.value.customerDetails?.addresses?.size == 2 }

        compose.onNodeWithText(text(R.string.add_shipping_address)).performClick()
        type(text(R.string.address) + "*", "9 Harbour Walk")
        type(text(R.string.city), "Bristol")
        type(text(R.string.country) + "*", "United King")
        compose.onNodeWithText(text(R.string.country) + "*").performClick()
        compose.onNode(hasText("United Kingdom") and !hasSetTextAction()).performClick()
        type(text(R.string.post_zip_code), "BS1 5TY")
        type(text(R.string.first_name) + "*", "Alex")
        type(text(R.string.last_name) + "*", "Morgan")
        scrollTo(hasText(text(R.string.save)))
        compose.onNodeWithText(text(R.string.save)).performClick()
        waitFor { model.state.value.customerDetails?.addresses?.size == 3 }

        compose.onAllNodes(hasClickAction() and hasContentDescription("")).onLast().performClick()
        scrollTo(hasText(text(R.string.make_default_address)))
        compose.onNodeWithText(text(R.string.make_default_address)).performClick()
        waitFor { model.state.value.customerDetails?.addresses?.find { it.address1 == "9 Harbour Walk" }?.isDefault == true }

        val token = runBlocking { app.dataStore.getAccessToken().first() }
        val added = model.state.value.customerDetails!!.addresses!!.first { it.address1 == "9 Harbour Walk" }
        assertEquals(added.id, runBlocking { app.customers.getCustomerDetails(token).data!!.defaultAddress })
    }
}
