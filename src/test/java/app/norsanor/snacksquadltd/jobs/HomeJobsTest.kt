package app.norsanor.snacksquadltd.jobs

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.norsanor.domain.util.toBase64
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The home tab's jobs: the homepage cells, the personalised rows, a collection opened from a
 * homepage button or a link and a product from another button, quick add to cart from its card,
 * counted in the cart tab's badge, and the blog.
 */
class HomeJobsTest : JobTest() {
    @Test
    fun homeShowsTheStoresHomepageCells() {
        waitFor("New this season")
        scrollHomeTo("Made by the harbour")
        // The featured collection's products come from the Storefront.
        scrollHomeTo("Rain Shell Jacket")
        scrollHomeTo("Kitchen & Coffee")
        scrollHomeTo("Shop by range")
    }

    @Test
    fun viewedProductShowsInRecentlyViewedAndPickedForYou() {
        scrollHomeTo("Rain Shell Jacket")
        click("Rain Shell Jacket")
        waitFor(context.getString(R.string.add_to_cart))
        compose.onAllNodes(hasContentDescription(context.getString(R.string.cd_back_arrow)))[0].performClick()
        scrollHomeTo("Recently viewed")
        scrollHomeTo("Picked for you")
    }

    @Test
    fun homepageButtonOpensItsCollection() {
        openNewArrivals()
        scrollListTo(context.getString(R.string.no_of_items, 4))
    }

    @Test
    fun secondHomepageButtonOpensItsProduct() {
        scrollHomeTo("The tee")
        click("The tee")
        waitFor("Size: S")
    }

    @Test
    fun linkOpensItsCollection() {
        scenario.close()
        val link = text(R.string.client_deeplink_scheme) + "://open/collection/" + "gid://shopify/Collection/4003".toBase64()
        scenario = ActivityScenario.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link), context, MainActivity::class.java))
        waitFor("Enamel Camp Mug")
    }

    @Test
    fun quickAddPutsTheProductInTheCart() {
        openNewArrivals()
        waitFor("View Details")
        click("Add to Cart")
        compose.waitUntil(30_000) {
            compose.onAllNodes(hasContentDescription(context.getString(R.string.cd_cart_title)) and hasText("1"))
                .fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun blogArticleOpensInACustomTab() {
        scrollHomeTo("From the journal")
        waitFor("Brewing coffee at camp")
        click(context.getString(R.string.view_all))
        waitFor("Journal")
        click("Caring for merino")
        assertEquals("https://harbourandpine.example/blogs/journal/caring-for-merino", nextStartedActivity().dataString)
    }

    /** Opens "New Arrivals" with the first button of the "New this season" cell, below the slideshow. */
    private fun openNewArrivals() {
        scrollHomeTo("Shop new")
        click("Shop new")
        waitFor("Linen Apron")
    }

    /** Scrolls the homepage list until a cell shows [text]; cells may still be loading. */
    private fun scrollHomeTo(text: String) = scrollListTo(text, hasTestTag(context.getString(R.string.test_tags_home_page_list)))

}
