package app.norsanor.snacksquadltd.jobs

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import app.norsanor.datastore.DataStoreModule
import app.norsanor.resources.R
import app.norsanor.storelabcore.util.ApiEnvironment
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The native checkout's jobs (the stand-in client has checkout integrations, so checkout is native):
 * sign-in from checkout (29), a Zapiet shipping address refused without its date, then given one
 * from the calendar (30), Zapiet pickup (32), Route protection (33), discount codes and gift cards
 * (34), and paying on the web page up to the order confirmation (35).
 */
class CheckoutJobsTest : JobTest() {
    private fun text(id: Int) = context.getString(id)

    private fun type(label: String, value: String) = compose.onNodeWithText(label).performTextInput(value)

    /** Scrolls the screen's lazy list to [text] and clicks it. */
    private fun scrollClick(text: String) {
        scrollTo(text)
        click(text)
    }

    /** Scrolls the screen's lazy list to [text], retrying while the list is still loading. */
    private fun scrollTo(text: String) = compose.waitUntil(30_000) {
        runCatching { compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text)) }.isSuccess
    }

    /** Clicks [text] once it shows, scrolled into view. */
    private fun show(text: String) {
        waitFor(text)
        compose.onAllNodesWithText(text)[0].performScrollTo().performClick()
        compose.waitForIdle()
    }

    /** Puts a Rain Shell Jacket in the cart and opens the app's checkout from the cart tab. */
    private fun openCheckout() {
        show("Shop new")
        show("Rain Shell Jacket")
        waitFor("Size: S")
        click(text(R.string.add_to_cart))
        waitFor(text(R.string.info_item_added_to_cart))
        compose.onAllNodesWithContentDescription(text(R.string.cd_back_arrow))[0].performClick()
        compose.onAllNodesWithContentDescription(text(R.string.cd_cart_title)).onLast().performClick()
        click("I agree to the terms of service")
        click(text(R.string.checkout))
        waitFor(text(R.string.continue_to_payment))
        waitUntilGone("I agree to the terms of service")
    }

    private fun waitUntilGone(text: String) = compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** On the pickup screen: picks the warehouse (no pickup date) and confirms it with the collector's name. */
    private fun pickUpAtTheWarehouse() {
        val warehouse = hasText("Harbour & Pine Warehouse")
        scrollTo("Harbour & Pine Warehouse")
        compose.onAllNodes(isSelectable() and hasAnySibling(warehouse)).onLast().performClick()
        type(text(R.string.first_name) + "*", "Sam")
        type(text(R.string.last_name) + "*", "Reid")
        scrollClick(text(R.string.confirm_pickup_location))
        waitFor(text(R.string.continue_to_payment))
    }

    @Test
    fun signingInFromCheckoutFillsTheCustomersEmail() {
        openCheckout()
        click(text(R.string.sign_in))
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_email_field)).performTextInput("alex@example.com")
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_password_field)).performTextInput("trailmix42")
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_button)).performClick()
        waitFor("alex@example.com")
        waitFor(text(R.string.continue_to_payment))
        // The stored sign-in outlives this test's server; later tests start as guests.
        runBlocking { DataStoreModule.provideDataStoreManager(context).signOut() }
    }

    @Test
    fun shippingAddressNeedsADatePickedFromTheCalendar() {
        openCheckout()
        click(text(R.string.shipping))
        click(text(R.string.add))
        type(text(R.string.address) + "*", "1 Quay Street")
        type(text(R.string.city), "Bristol")
        type(text(R.string.post_zip_code), "BS1 4DJ")
        type(text(R.string.first_name) + "*", "Sam")
        type(text(R.string.last_name) + "*", "Reid")
        compose.onNodeWithText(text(R.string.save)).performScrollTo().performClick()
        waitFor("Please select shipping date")
        // The first day that the calendar offers, then OK.
        compose.onNodeWithText(text(R.string.select_date)).performScrollTo().performClick()
        val day = SemanticsMatcher("a day") { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.toIntOrNull() != null }
        compose.onAllNodes(day and isEnabled() and hasClickAction())[0].performClick()
        compose.onNodeWithTag("button_positive").performClick()
        waitUntilGone(text(R.string.select_date))
    }

    @Test
    fun pickupNeedsALocationThenReturnsToCheckout() {
        openCheckout()
        click(text(R.string.select))
        scrollClick(text(R.string.confirm_pickup_location))
        waitFor("Please select pickup location")
        waitUntilGone("Please select pickup location")
        pickUpAtTheWarehouse()
    }

    @Test
    fun addedRouteProtectionOffersRemove() {
        openCheckout()
        scrollTo(text(R.string.one_click_protect))
        compose.onAllNodesWithText(text(R.string.add)).onLast().performScrollTo().performClick()
        waitFor(text(R.string.remove))
    }

    @Test
    fun unknownDiscountIsRefusedAndAKnownOneApplied() {
        openCheckout()
        scrollTo(text(R.string.one_click_protect))
        scrollClick(text(R.string.show_more))
        scrollTo(text(R.string.gift_card))
        type(text(R.string.discount_code), "NOPE")
        compose.onAllNodesWithText(text(R.string.apply))[0].performClick()
        waitFor("Unable to find a valid discount", substring = true)
        type(text(R.string.discount_code), "WELCOME10")
        compose.onAllNodesWithText(text(R.string.apply))[0].performClick()
        waitFor("WELCOME10")
        type(text(R.string.gift_card), "GIFT-2025-ABCD")
        compose.onAllNodesWithText(text(R.string.apply))[1].performClick()
        waitFor("ABCD", substring = true)
    }

    @Test
    fun paymentOnTheWebPageEndsInTheOrderConfirmation() {
        openCheckout()
        type(text(R.string.email) + "*", "sam@example.com")
        click(text(R.string.select))
        pickUpAtTheWarehouse()
        click(text(R.string.continue_to_payment))
        var webUrl: String? = null
        compose.waitUntil(30_000) {
            webUrl = shadowOf(context as android.app.Application).nextStartedActivity?.dataString ?: webUrl
            webUrl != null
        }
        assertTrue(webUrl!!, webUrl!!.contains("/checkouts/"))
        pay(webUrl!!)
        compose.waitUntil(60_000) { compose.onAllNodesWithText(text(R.string.payment_successfull)).fetchSemanticsNodes().isNotEmpty() }
        waitFor(text(R.string.order_with_colon_ash_code), substring = true)
        click(text(R.string.continue_shopping))
        waitFor("New this season")
    }

    /** Pays on the shop's web checkout page, as the customer does in the browser tab. */
    private fun pay(webUrl: String) {
        val client = OkHttpClient.Builder().addInterceptor(ApiEnvironment.interceptor).build()
        client.newCall(Request.Builder().url(webUrl).post(ByteArray(0).toRequestBody()).build()).execute().close()
    }
}
