package app.norsanor.snacksquadltd.jobs

import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.espresso.Espresso
import app.norsanor.datastore.DataStoreModule
import app.norsanor.resources.R
import com.shopify.checkoutsheetkit.ShopifyCheckoutSheetKit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The cart's jobs: view the cart, change a line's quantity and variant, remove a line after
 * confirming, move a line to the wishlist, and start checkout.
 */
class CartJobsTest : JobTest() {
    /** Adds a Rain Shell Jacket (S, £120.00, shown as $152.40 USD) from its product page and opens the cart tab. */
    private fun cartWithJacket() {
        scrollClick("Shop new")
        scrollClick("Rain Shell Jacket")
        waitFor("Size: S")
        click(context.getString(R.string.add_to_cart))
        waitFor(context.getString(R.string.info_item_added_to_cart))
        Espresso.pressBack()
        compose.waitForIdle()
        // The collection's quick-add buttons are described as "Cart" too: the tab is the one with the tab role.
        compose.onNode(hasContentDescription(context.getString(R.string.cd_cart_title)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        waitFor(context.getString(R.string.total_with_colon))
    }

    /** Stores [clientId], a stand-in store with other checkout settings, as the app's store; the app loads its platform. */
    private fun switchStore(clientId: String) = runBlocking {
        DataStoreModule.provideDataStoreManager(context).setClientId(clientId)
    }

    /** Opens the jacket line's picker that shows [label] and picks [value]. */
    private fun pick(label: String, value: String) {
        compose.onAllNodes(hasText(label) and hasAnyAncestor(hasText("Rain Shell Jacket")))[0].performClick()
        click(value)
    }

    private fun swipeJacket(left: Boolean) {
        compose.onAllNodesWithText("Rain Shell Jacket")[0].performTouchInput { if (left) swipeLeft() else swipeRight() }
        compose.waitForIdle()
    }

    @Test
    fun emptyCartSaysSo() {
        openTab(R.string.cd_cart_title)
        waitFor(context.getString(R.string.your_cart_is_empty))
    }

    @Test
    fun cartShowsTheAddedLineAndTotal() {
        cartWithJacket()
        waitFor("Rain Shell Jacket")
        // Prices show in the device country's currency (US).
        waitFor("$152.40 USD")
        waitFor("$190.50 USD")
    }

    @Test
    fun pickedQuantityChangesTheTotal() {
        cartWithJacket()
        pick("1", "2")
        waitFor("$304.80 USD")
    }

    @Test
    fun pickedSizeReplacesTheLinesVariant() {
        cartWithJacket()
        pick("Size: S", "L")
        waitFor("Size: L")
    }

    @Test
    fun lineIsRemovedOnlyAfterConfirming() {
        cartWithJacket()
        swipeJacket(left = true)
        waitFor(context.getString(R.string.remove_product_product_title, "Rain Shell Jacket"))
        click(context.getString(R.string.cancel))
        waitFor("Rain Shell Jacket")
        swipeJacket(left = true)
        click(context.getString(R.string.yes))
        waitFor(context.getString(R.string.your_cart_is_empty))
    }

    @Test
    fun lineMovedToTheWishlist() {
        cartWithJacket()
        swipeJacket(left = false)
        waitFor(context.getString(R.string.your_cart_is_empty))
        openTab(R.string.cd_wishlist_title)
        waitFor("Rain Shell Jacket")
    }

    @Test
    fun checkoutWaitsForTheTermsThenOpensTheAppsCheckout() {
        cartWithJacket()
        click(context.getString(R.string.checkout))
        assertTrue(compose.onAllNodesWithText(context.getString(R.string.continue_to_payment)).fetchSemanticsNodes().isEmpty())
        click("I agree to the terms of service")
        click(context.getString(R.string.checkout))
        waitFor(context.getString(R.string.continue_to_payment))
    }

    @Test
    fun storeWithoutCheckoutIntegrationsChecksOutInACustomTab() {
        switchStore("standin-web-checkout")
        cartWithJacket()
        click(context.getString(R.string.checkout))
        val intent = nextStartedActivity()
        assertTrue(intent.dataString!!.startsWith("https://harbourandpine.example/cart/c/"))
        assertTrue(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }

    @Test
    fun checkoutSheetKitPresentsTheCartsCheckout() {
        switchStore("standin-checkout-sheet")
        cartWithJacket()
        click(context.getString(R.string.checkout))
        val intent = nextStartedActivity()
        assertEquals(ShopifyCheckoutSheetKit.preloadedUrl, intent.dataString)
        assertFalse(intent.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }
}
