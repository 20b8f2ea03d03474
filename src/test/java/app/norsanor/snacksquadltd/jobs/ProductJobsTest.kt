package app.norsanor.snacksquadltd.jobs

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.espresso.Espresso
import app.norsanor.resources.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The product page's jobs: view a product and pick a variant, custom options with a missing
 * required one highlighted, one-time or subscription, add to cart with the badge growing, the
 * gallery, product info rows, reviews, recommendation and featured collection rows and share.
 */
class ProductJobsTest : JobTest() {
    private val sheetList = hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    /** Opens the Merino Crew Tee from the "New Arrivals" collection. */
    private fun openTheTee() = openNewArrival("Merino Crew Tee", "Size: S")

    /** Opens [title] from the "New Arrivals" collection of the home's "Shop new" button. */
    private fun openNewArrival(title: String, firstOption: String) {
        scrollClick("Shop new")
        scrollClick(title)
        waitFor(firstOption)
    }

    private fun expandSheet() {
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.Expand))[0].performSemanticsAction(SemanticsActions.Expand)
        compose.waitForIdle()
    }

    /** Scrolls the product sheet's list to [text] and clicks it. */
    private fun scrollAndClick(text: String) {
        compose.onNode(sheetList).performScrollToNode(hasText(text))
        click(text)
    }

    private fun back() {
        Espresso.pressBack()
        compose.waitForIdle()
    }

    @Test
    fun pickedSizeAndColourShowTheirVariantsPrice() {
        openTheTee()
        expandSheet()
        // Prices show in the device country's currency (US).
        waitFor("$44.45 USD")
        click("L")
        // Each pick updates the variant picked before it, so the next pick waits for this one.
        waitFor("Size: L")
        click("Sand")
        waitFor("Colour: Sand")
        waitFor("$36.83 USD")
    }

    @Test
    fun missingThreadIsHighlightedUntilPicked() {
        openTheTee()
        // The thread's options load after the product shows; a tap before them adds the tee as it is.
        waitFor("Gold")
        click(context.getString(R.string.add_to_cart))
        // Nothing is added: the sheet opens on the required option, which waits for a choice.
        compose.waitUntil(30_000) {
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.Collapse)).fetchSemanticsNodes().isNotEmpty()
        }
        assertTrue(compose.onAllNodesWithText(context.getString(R.string.info_item_added_to_cart)).fetchSemanticsNodes().isEmpty())
        click("Gold")
        click(context.getString(R.string.add_to_cart))
        waitFor(context.getString(R.string.info_item_added_to_cart))
    }

    @Test
    fun subscriptionPlanGoesIntoTheCart() {
        openNewArrival("Single-Origin Coffee Beans", "Grind: Whole bean")
        expandSheet()
        scrollAndClick("Delivery every 2 weeks, 10% off")
        click(context.getString(R.string.add_to_cart))
        waitFor(context.getString(R.string.info_item_added_to_cart))
        back()
        compose.onNode(hasContentDescription(context.getString(R.string.cd_cart_title)) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).performClick()
        waitFor("Delivery every 2 weeks, 10% off")
    }

    @Test
    fun addedJacketShowsOnTheCartBadge() {
        openNewArrival("Rain Shell Jacket", "Size: S")
        click(context.getString(R.string.add_to_cart))
        waitFor(context.getString(R.string.info_item_added_to_cart))
        back()
        waitFor("1")
    }

    @Test
    fun pictureOpensTheGalleryFullScreen() {
        openTheTee()
        compose.onAllNodesWithContentDescription("Merino Crew Tee")[0].performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("Size: S").fetchSemanticsNodes().isEmpty() }
        back()
        waitFor("Size: S")
    }

    @Test
    fun infoRowsOpenMetafieldPageAndLink() {
        openTheTee()
        expandSheet()
        scrollAndClick("Materials")
        waitFor("100% merino wool")
        back()
        scrollAndClick("Size guide")
        waitFor("Chest (cm)", substring = true)
        back()
        scrollAndClick("Care and repairs")
        compose.waitForIdle()
        assertEquals("https://harbourandpine.example/pages/care", nextStartedActivity().dataString)
    }

    @Test
    fun reviewsRowShowsTheProductsReviews() {
        openTheTee()
        expandSheet()
        scrollAndClick(context.getString(R.string.product_reviews))
        waitFor("Lives in my pack")
        waitFor(context.getString(R.string.verified_customer), substring = true)
    }

    @Test
    fun pageRecommendsRelatedProductsAndShowsItsFeaturedCollection() {
        openTheTee()
        expandSheet()
        // Down the sheet to its last two items, which draw nothing until their products arrive.
        repeat(6) {
            compose.onNode(sheetList).performScrollToIndex(it)
            Thread.sleep(300)
        }
        waitFor("You may also like")
        waitFor("Rain Shell Jacket")
        waitFor("Wool Beanie")
    }

    @Test
    fun shareOffersTheProductsWebAddress() {
        openTheTee()
        compose.onAllNodesWithContentDescription(context.getString(R.string.cd_share))[0].performClick()
        compose.waitForIdle()
        val chooser = nextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://harbourandpine.example/products/merino-crew-tee", send.getStringExtra(Intent.EXTRA_TEXT))
    }
}
