/*
 * Runs the account tab's journeys through the app's Compose UI, using JobTest's helpers to open
 * tabs, click, wait for text and catch started activities. Most tests begin with
 * signInFromTheAccountTab or openSignIn, so the sign-in screen and the signed-in hub are the
 * common starting points. Outgoing links are checked through the intent of the next started
 * activity instead of by leaving the app. Data is seeded only where a test needs it, as with the
 * notification saved to the database before the inbox opens.
 */
package app.norsanor.snacksquadltd.jobs

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.espresso.Espresso
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.domain.model.local.Notification
import app.norsanor.resources.R
import app.norsanor.room.PersistenceModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The account tab's jobs: sign in, forgot password and contact us, sign up, the account hub and
 * sign out, edit details and delete the account, orders and tracking, rewards, the notifications
 * inbox and managing subscriptions.
 */
class AccountJobsTest : JobTest() {
    /**
     * Types into the field whose test tag is the string that text gives for the resource id;
     * performTextInput adds to what the field already holds rather than replacing it.
     */
    private fun fill(tag: Int, value: String) = compose.onNodeWithTag(text(tag)).performTextInput(value)

    /** Opens the sign-in screen from the signed-out account tab and fills it in. */
    private fun openSignIn(password: String? = null) {
        openTab(R.string.cd_account_title)
        click(text(R.string.sign_in))
        waitFor(text(R.string.forgot_password))
        fill(R.string.test_tags_sign_in_email_field, "alex@example.com")
        // Without a password the form is left half filled, for tests that use its other buttons
        // first.
        if (password != null) fill(R.string.test_tags_sign_in_password_field, password)
    }

    /** Signs in from the account tab; the account hub shows the customer's name. */
    private fun signInFromTheAccountTab() {
        openTab(R.string.cd_account_title)
        signIn()
        // signIn comes from JobTest; the customer's name on the hub shows that sign-in finished.
        waitFor("Alex Morgan")
    }

    @Test
    fun signedInCustomerSeesTheirNameAndContactUsWritesToTheStore() {
        openSignIn()
        click(text(R.string.contact_us))
        // Contact us leaves the sign-in screen in place, so the password can still be typed after
        // the mailto intent.
        assertEquals("mailto:hello@harbourandpine.example", nextStartedActivity().dataString)
        fill(R.string.test_tags_sign_in_password_field, "trailmix42")
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_button)).performClick()
        waitFor("Alex Morgan")
    }

    @Test
    fun wrongPasswordIsRefused() {
        openSignIn("wrong-password")
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_button)).performClick()
        // The title and the forgot-password link still show, so the app stayed on the sign-in
        // screen.
        waitFor(text(R.string.log_in))
        waitFor(text(R.string.forgot_password))
    }

    @Test
    fun forgotPasswordSendsAResetLink() {
        openSignIn()
        click(text(R.string.forgot_password))
        waitFor("We've sent a link to reset your password to alex@example.com.")
    }

    @Test
    fun newCustomerIsAskedToSignInAndSignsInWithTheirPassword() {
        openSignIn()
        click(text(R.string.sign_up))
        fill(R.string.test_tags_sign_up_first_name_field, "Sam")
        fill(R.string.test_tags_sign_up_last_name_field, "Reid")
        fill(R.string.test_tags_sign_up_email_field, "sam@example.com")
        fill(R.string.test_tags_sign_up_password_field, "hiking 2025")
        fill(R.string.test_tags_sign_up_confirm_password_field, "hiking 2025")
        compose.onNodeWithTag(text(R.string.test_tags_sign_up_button)).performScrollTo().performClick()
        // Sign-up does not sign the customer in; it shows a message asking them to log in.
        waitFor(text(R.string.user_created_please_login))
        click(text(R.string.close))
        // Replaces the address that openSignIn typed, since typed input would be added to it.
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_email_field)).performTextReplacement("sam@example.com")
        // Typed as on a keyboard, the space before the rest.
        fill(R.string.test_tags_sign_in_password_field, "hiking ")
        fill(R.string.test_tags_sign_in_password_field, "2025")
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_button)).performClick()
        waitFor("Sam Reid")
    }

    @Test
    fun emptyFirstNameIsRefused() {
        openSignIn()
        click(text(R.string.sign_up))
        // Submitting the empty form shows the blank-name message.
        compose.onNodeWithTag(text(R.string.test_tags_sign_up_button)).performScrollTo().performClick()
        waitFor(text(R.string.name_cannot_be_blank))
    }

    @Test
    fun signedOutCustomerIsInvitedToJoin() {
        signInFromTheAccountTab()
        compose.onNodeWithTag(text(R.string.test_tags_account_sign_out_button)).performClick()
        // The sign-out text then shows more than once, and the last node with it is clicked to
        // confirm.
        compose.waitForIdle()
        compose.onAllNodesWithText(text(R.string.sign_out)).onLast().performClick()
        waitFor(text(R.string.come_join_us))
    }

    @Test
    fun editedNameIsSaved() {
        signInFromTheAccountTab()
        compose.onNodeWithTag(text(R.string.test_tags_account_my_details)).performClick()
        waitFor("Morgan")
        compose.onNodeWithTag(text(R.string.test_tags_account_my_details_first_name_field)).performTextReplacement("Alexa")
        click(text(R.string.update_details))
        waitFor(text(R.string.successfully_updated_details))
    }

    @Test
    fun deletedAccountIsSignedOut() {
        signInFromTheAccountTab()
        compose.onNodeWithTag(text(R.string.test_tags_account_my_details)).performClick()
        click(text(R.string.delete_my_account))
        click(text(R.string.delete))
        waitFor(text(R.string.come_join_us))
        // The store no longer knows the customer.
        signIn()
        // The same credentials now bring up an error text instead of the account hub.
        waitFor("Unidentified customer")
    }

    @Test
    fun ordersAreListedAndTrackingOpensTheStatusPage() {
        signInFromTheAccountTab()
        compose.onNodeWithTag(text(R.string.test_tags_account_my_orders)).performClick()
        // The order row joins the localized order label and the order number.
        waitFor("${text(R.string.order_number)} 1002")
        waitFor(text(R.string.order_is_being_processed))
        click(text(R.string.track_order))
        // Only the start of the status page URL is fixed; the rest is not checked.
        assertEquals(true, nextStartedActivity().dataString?.startsWith("https://harbourandpine.example/account/orders/"))
    }

    @Test
    fun rewardsShowPointsRedeemACouponAndShareTheReferral() {
        signInFromTheAccountTab()
        click(text(R.string.my_rewards))
        waitFor("1250")
        // The rewards load after the points and push the share row down; a tap before that lands elsewhere.
        waitFor(text(R.string.redeem))
        // Index 0 is the share icon in the list; the top bar's info icon is the last such node,
        // which rewardsInfoPageGoesBackToTheRewards uses.
        compose.onAllNodes(hasContentDescription(text(R.string.cd_item_icon)).and(hasClickAction()))[0].performClick()
        // The started activity wraps the share intent in EXTRA_INTENT, and that intent carries the
        // referral link as its text.
        val share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://harbourandpine.example/?ref=ALEX5001", share.getStringExtra(Intent.EXTRA_TEXT))
        click(text(R.string.redeem))
        // Redeeming yields a coupon code of which only the prefix is fixed, so the match is by
        // substring.
        waitFor("REWARD-", substring = true)
    }

    @Test
    fun rewardsInfoPageGoesBackToTheRewards() {
        signInFromTheAccountTab()
        click(text(R.string.my_rewards))
        waitFor(text(R.string.redeem))
        // The info icon sits in the top bar, after the list's share icon.
        compose.onAllNodes(hasContentDescription(text(R.string.cd_item_icon)).and(hasClickAction())).onLast().performClick()
        // Waits until the points label is gone, so the info page has replaced the rewards before
        // going back.
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text(R.string.your_points)).fetchSemanticsNodes().isEmpty() }
        Espresso.pressBack()
        waitFor(text(R.string.your_points))
    }

    @Test
    fun manageSubscriptionsOpensTheStoresSubscriptionsPage() {
        signInFromTheAccountTab()
        click(text(R.string.manage_subscriptions))
        assertEquals("https://harbourandpine.example/account/subscriptions", nextStartedActivity().dataString)
    }

    @Test
    fun receivedNotificationIsListedAndOpensItsCollection() {
        // Seeds the inbox through the app's own database and repository providers, blocking until
        // the row is saved, before the account tab is opened.
        val database = PersistenceModule.provideAppDatabase(context as Application)
        runBlocking {
            NorsaNorModule.provideNotificationRepository(PersistenceModule.provideNotificationDao(database)).saveNotification(
                Notification("n1", "Coffee week", "Fresh beans and mugs", promotionName = "Coffee", contentType = "COLLECTION", itemId = "gid://shopify/Collection/4003")
            )
        }
        signInFromTheAccountTab()
        compose.onNodeWithTag(text(R.string.test_tags_account_notifications)).performClick()
        click("Fresh beans and mugs")
        // The notification points at collection 4003, so tapping it opens that collection and
        // lists its products.
        waitFor("Enamel Camp Mug")
    }
}
