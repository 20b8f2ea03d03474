package app.norsanor.checkout

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.StandInApp
import app.norsanor.storelabcore.util.ApiEnvironment
import app.norsanor.zapiet.shipping.ShippingEvent
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The native checkout on the stand-in store: a guest's email, Zapiet dated shipping to an address
 * with a chosen rate, codes and Route protection, paid on the web page and confirmed; and a Zapiet
 * store pickup.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h800dp")
class CheckOutScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()
    private val screen = mutableStateOf("checkout")
    private val poll = StandardTestDispatcher()
    private val model = app.run { putInCart(41001); checkOutViewModel(poll) }

    private fun text(id: Int) = app.context.getString(id)
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(30_000, condition)
    private fun waitForText(text: String) = waitFor { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    private fun type(label: String, value: String) = compose.onNodeWithText(label).performTextInput(value)
    private fun scrollTo(matcher: SemanticsMatcher) = compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(matcher)

    private fun open() {
        app.show { CheckoutFlow(model, screen) }
        waitFor { model.state.value.checkout != null && model.state.value.routeProtection != null && model.zapiet.isZapietEnabled() }
    }

    @Test
    fun guestPaysForShippedOrderWithRateCodesAndRouteProtection() {
        open()
        type(text(R.string.email) + "*", "sam@example.com")
        compose.onNodeWithText(text(R.string.shipping)).performClick()
        compose.onAllNodesWithText(text(R.string.add))[0].performClick()

        model.handleShippingEvents(ShippingEvent.DateChanged(model.zapiet.shipping.shippingModel.value.deliveryDates!!.start))
        type(text(R.string.address) + "*", "1 Quay Street")
        type(text(R.string.city), "Bristol")
        type(text(R.string.country) + "*", "United King")
        compose.onNodeWithText(text(R.string.country) + "*").performClick()
        compose.onNode(hasText("United Kingdom") and !hasSetTextAction()).performClick()
        type(text(R.string.post_zip_code), "BS1 4DJ")
        type(text(R.string.first_name) + "*", "Sam")
        type(text(R.string.last_name) + "*", "Reid")
        compose.onNodeWithText(text(R.string.save)).performScrollTo().performClick()
        waitFor { model.state.value.checkout?.shippingLine != null }

        scrollTo(hasText("Express (next working day)"))
        compose.onAllNodes(isSelectable())[1].performClick()
        waitFor { model.state.value.checkout?.shippingLine?.handle == "express" }

        scrollTo(hasText(text(R.string.add)))
        compose.onNodeWithText(text(R.string.add)).performClick()
        waitFor { model.state.value.checkout?.lineItems.orEmpty().any { it.variant.type == "Insurance" } }

        scrollTo(hasText(text(R.string.show_more)))
        compose.onNodeWithText(text(R.string.show_more)).performClick()
        scrollTo(hasText(text(R.string.discount_code)))
        type(text(R.string.discount_code), "NOPE")
        compose.onAllNodesWithText(text(R.string.apply))[0].performClick()
        waitFor { model.state.value.message?.message.orEmpty().contains("Unable to find a valid discount") }
        assertTrue(model.state.value.checkout?.appliedDiscountCodes.isNullOrEmpty())
        waitFor { model.state.value.message == null }
        type(text(R.string.discount_code), "WELCOME10")
        compose.onAllNodesWithText(text(R.string.apply))[0].performClick()
        waitFor { model.state.value.checkout?.appliedDiscountCodes?.map { it.code } == listOf("WELCOME10") }
        type(text(R.string.gift_card), "GIFT-2025-ABCD")
        compose.onAllNodesWithText(text(R.string.apply))[1].performClick()
        waitFor { !model.state.value.checkout?.appliedGiftCards.isNullOrEmpty() }

        compose.onNodeWithText(text(R.string.continue_to_payment)).performClick()
        waitFor { model.state.value.checkout?.email == "sam@example.com" && !model.state.value.isEmailAdded }
        pay(model.state.value.checkout!!.webUrl!!)
        waitFor { poll.scheduler.advanceUntilIdle(); screen.value == "confirmation" }
        waitForText(text(R.string.order_with_colon_ash_code) + model.state.value.checkout!!.order!!.orderNumber)
    }

    @Test
    fun pickupNeedsALocationThenTakesItsAddress() {
        open()
        assertEquals(ShippingType.ZapietPickup, model.state.value.shippingType)
        compose.onNodeWithText(text(R.string.select)).performClick()
        scrollTo(hasText(text(R.string.confirm_pickup_location)))
        compose.onNodeWithText(text(R.string.confirm_pickup_location)).performClick()
        waitForText("Please select pickup location")

        scrollTo(hasText(text(R.string.available_locations)))
        compose.onAllNodes(isSelectable())[1].performClick()
        type(text(R.string.first_name) + "*", "Sam")
        type(text(R.string.last_name) + "*", "Reid")
        waitFor { model.state.value.message == null }
        scrollTo(hasText(text(R.string.confirm_pickup_location)))
        compose.onNodeWithText(text(R.string.confirm_pickup_location)).performClick()
        waitFor { model.state.value.checkout?.customAttributes.orEmpty().any { it.key == "Checkout-Method" && it.value == "pickup" } }
        assertEquals("checkout", screen.value)
        assertEquals("Unit 7, Avonmouth Way", model.state.value.checkout?.shippingAddress?.address1)
    }

    /** Pays on the shop's web checkout page, as the customer does in the browser tab. */
    private fun pay(webUrl: String) {
        val client = OkHttpClient.Builder().addInterceptor(ApiEnvironment.interceptor).build()
        client.newCall(Request.Builder().url(webUrl).post(ByteArray(0).toRequestBody()).build()).execute().close()
    }
}
