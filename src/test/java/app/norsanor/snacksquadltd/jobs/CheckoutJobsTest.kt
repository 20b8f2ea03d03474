package app.norsanor.snacksquadltd.jobs

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import app.norsanor.resources.R
import app.norsanor.storelabcore.util.ApiEnvironment
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The native checkout's jobs (the stand-in client has checkout integrations, so checkout is native):
 * sign-in from checkout, a Zapiet shipping address refused without its date, then saved with one
 * from the calendar, its country and province menus closed with back, and a saved address added
 * and made default, a shipping rate chosen, Zapiet pickup (refused without the collector's last
 * name) and local delivery, Route protection, discount codes and gift cards, and paying on the
 * web page up to the order confirmation.
 */
class CheckoutJobsTest : JobTest() {
    /**
     * Types [value] into the field labelled [label] and waits until a field shows it: the pickup and
     * delivery fields show what their model holds, which takes each change off the main thread, and
     * a field left before that sends its old text back.
     */
    private fun type(label: String, value: String) {
        compose.onNodeWithText(label).performTextInput(value)
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction() and hasText(value)).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Scrolls the screen's lazy list to [text] and clicks it. */
    private fun scrollListClick(text: String) {
        scrollTo(text)
        click(text)
    }

    /** Scrolls the screen's lazy list to [text], retrying while the list is still loading. */
    private fun scrollTo(text: String) = scrollListTo(text, hasScrollToNodeAction())

    /** Puts a Rain Shell Jacket in the cart and opens the app's checkout from the cart tab. */
    private fun openCheckout() {
        scrollClick("Shop new")
        scrollClick("Rain Shell Jacket")
        waitFor("Size: S")
        click(text(R.string.add_to_cart))
        waitFor(text(R.string.info_item_added_to_cart))
        compose.onAllNodesWithContentDescription(text(R.string.cd_back_arrow))[0].performClick()
        compose.onAllNodesWithContentDescription(text(R.string.cd_cart_title)).onLast().performClick()
        click("I agree to the terms of service")
        click(text(R.string.checkout))
        waitFor(text(R.string.continue_to_payment))
        waitUntilGone("I agree to the terms of service")
        // The Zapiet set-up ends by choosing pickup; a type chosen before that would be undone.
        waitFor(text(R.string.select))
    }

    /** Fills the address form; its country menu opens on a click and lists what the field's text matches. */
    private fun fillAddress() {
        type(text(R.string.address) + "*", "1 Quay Street")
        type(text(R.string.city), "Bristol")
        type(text(R.string.post_zip_code), "BS1 4DJ")
        type(text(R.string.first_name) + "*", "Sam")
        type(text(R.string.last_name) + "*", "Reid")
        val country = compose.onNodeWithText(text(R.string.country) + "*")
        country.performTextInput("United Kingdom")
        country.performClick()
        compose.onAllNodesWithText("United Kingdom").onLast().performClick()
    }

    /** In the calendar dialog: the first day that it offers, then OK. */
    private fun pickFirstOfferedDay() {
        val day = SemanticsMatcher("a day") { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text?.toIntOrNull() != null }
        compose.onAllNodes(day and isEnabled() and hasClickAction())[0].performClick()
        compose.onNodeWithTag("button_positive").performClick()
    }

    private fun waitUntilGone(text: String) = compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** On the pickup screen: picks the warehouse (no pickup date) and confirms it with the collector's name. */
    private fun pickUpAtTheWarehouse() {
        val warehouse = hasText("Harbour & Pine Warehouse")
        scrollTo("Harbour & Pine Warehouse")
        compose.onAllNodes(isSelectable() and hasAnySibling(warehouse)).onLast().performClick()
        type(text(R.string.first_name) + "*", "Sam")
        type(text(R.string.last_name) + "*", "Reid")
        scrollListClick(text(R.string.confirm_pickup_location))
        waitFor(text(R.string.continue_to_payment))
    }

    @Test
    fun signingInFromCheckoutFillsTheCustomersEmail() {
        openCheckout()
        signIn()
        // Back on the checkout, whose own email field (the sign-in form's has no asterisk) holds the customer's email.
        compose.waitUntil(30_000) {
            compose.onAllNodes(hasText(text(R.string.email) + "*") and hasText("alex@example.com")).fetchSemanticsNodes().isNotEmpty()
        }
        waitUntilGone(text(R.string.sign_in))
    }

    @Test
    fun shippingAddressNeedsADatePickedFromTheCalendar() {
        openCheckout()
        click(text(R.string.shipping))
        click(text(R.string.add))
        fillAddress()
        compose.onNodeWithText(text(R.string.save)).performScrollTo().performClick()
        waitFor("Please select shipping date")
        // The snackbar covers the Save button until it goes.
        waitUntilGone("Please select shipping date")
        compose.onNodeWithText(text(R.string.select_date)).performScrollTo().performClick()
        pickFirstOfferedDay()
        waitUntilGone(text(R.string.select_date))
        compose.onNodeWithText(text(R.string.save)).performScrollTo().performClick()
        // Back on checkout, whose shipping address is now set.
        waitFor(text(R.string.edit))
    }

    @Test
    fun countryAndProvinceMenusCloseOnBack() {
        openCheckout()
        click(text(R.string.shipping))
        click(text(R.string.add))
        compose.onNodeWithText(text(R.string.country) + "*").performClick()
        waitFor("Norway")
        Espresso.pressBack()
        waitUntilGone("Norway")
        compose.onNodeWithText(text(R.string.country) + "*").performClick()
        click("Canada")
        compose.onNodeWithText(text(R.string.province_state)).performClick()
        waitFor("Ontario")
        Espresso.pressBack()
        waitUntilGone("Ontario")
        // Still on the address form, whose country is kept.
        compose.onNode(hasText(text(R.string.country) + "*") and hasText("Canada")).assertIsDisplayed()
    }

    @Test
    fun savedAddressIsAddedThenMadeDefault() {
        openTab(R.string.cd_account_title)
        signIn()
        waitFor("Alex Morgan")
        openTab(R.string.cd_home_title)
        openCheckout()
        click(text(R.string.shipping))
        click(text(R.string.add))
        click(text(R.string.select_from_saved_addresses))
        click(text(R.string.add_shipping_address))
        fillAddress()
        compose.onNodeWithText(text(R.string.save)).performScrollTo().performClick()
        waitFor("Sam Reid")
        // The new address is the last; its edit button has an empty description.
        compose.onAllNodesWithContentDescription("").onLast().performClick()
        click(text(R.string.make_default_address))
        waitFor("Sam Reid")
        val row = compose.onNodeWithText("Sam Reid").fetchSemanticsNode().boundsInRoot
        compose.waitUntil(30_000) {
            compose.onNodeWithText(text(R.string.default_string)).fetchSemanticsNode().boundsInRoot.center.y in row.top..row.bottom
        }
    }

    @Test
    fun chosenShippingRateIsChargedInTheSummary() {
        openCheckout()
        click(text(R.string.select))
        pickUpAtTheWarehouse()
        val express = "Express (next working day)"
        scrollTo(express)
        waitUntilGone(text(R.string.please_wait))
        // The standard rate is free.
        waitFor("$0.00 USD")
        // The rates' radio buttons share one parent; Express's is the last.
        compose.onAllNodes(isSelectable() and hasAnySibling(hasText(express))).onLast().performClick()
        scrollListClick(text(R.string.show_more))
        waitFor(context.getString(R.string.shipping_details, express))
    }

    @Test
    fun localDeliveryToAnEligiblePostcodeOnAChosenDayAndSlot() {
        openCheckout()
        click(text(R.string.local_delivery))
        click(text(R.string.check))
        type(text(R.string.enter_postcode), "BS1 4DJ")
        compose.onNodeWithContentDescription("search").performClick()
        waitFor(text(R.string.your_are_eligible_for_delivery))
        compose.onAllNodes(hasAnySibling(hasText(text(R.string.choose_date_with_colon))) and hasClickAction()).onLast().performClick()
        pickFirstOfferedDay()
        waitFor(text(R.string.select_timeslot))
        compose.onAllNodes(isSelectable())[0].performClick()
        fillAddress()
        scrollListClick(text(R.string.save))
        // Back on checkout with the delivery date set, and rates for the address sent to the checkout.
        waitFor(text(R.string.edit))
        waitFor("Standard delivery (2-3 days)")
    }

    @Test
    fun pickupNeedsALocationThenReturnsToCheckout() {
        openCheckout()
        click(text(R.string.select))
        scrollListClick(text(R.string.confirm_pickup_location))
        waitFor("Please select pickup location")
        waitUntilGone("Please select pickup location")
        pickUpAtTheWarehouse()
    }

    @Test
    fun pickupWithoutTheCollectorsLastNameAsksForIt() {
        openCheckout()
        click(text(R.string.select))
        scrollTo("Harbour & Pine Warehouse")
        compose.onAllNodes(isSelectable() and hasAnySibling(hasText("Harbour & Pine Warehouse"))).onLast().performClick()
        type(text(R.string.first_name) + "*", "Sam")
        scrollListClick(text(R.string.confirm_pickup_location))
        waitFor(text(R.string.please_fill_in_last_name))
    }

    @Test
    fun addedRouteProtectionOffersRemove() {
        openCheckout()
        scrollTo(text(R.string.one_click_protect))
        compose.onAllNodesWithText(text(R.string.add)).onLast().performScrollTo().assertIsDisplayed().performClick()
        waitFor(text(R.string.remove))
    }

    @Test
    fun unknownDiscountIsRefusedAndAKnownOneApplied() {
        openCheckout()
        scrollTo(text(R.string.one_click_protect))
        scrollListClick(text(R.string.show_more))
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
        // The button takes a tap once the checkout has all that it needs.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(text(R.string.continue_to_payment)) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        click(text(R.string.continue_to_payment))
        val webUrl = nextStartedActivity().dataString!!
        assertTrue(webUrl, webUrl.contains("/checkouts/"))
        pay(webUrl)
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
