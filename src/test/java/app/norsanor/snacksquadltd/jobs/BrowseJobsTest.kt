/*
 * Drives the shop, cart and wishlist tabs through the Compose UI, waiting for product titles and
 * localized labels after each tap. Sorting and filtering go through the collection screen's sort
 * and filter buttons, and results are judged by the first grid item, tagged ProductListItem0. The
 * tab test runs twice: once on the default narrow screen and once on a wide configuration. The
 * helpers at the end open Shop All, run a search and wait for a given first product.
 */
package app.norsanor.snacksquadltd.jobs

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import app.norsanor.datastore.DataStoreModule
import app.norsanor.resources.R
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * The tabs and the shop and wishlist tabs' jobs: sort and filter a collection, the shop's
 * collection tree, search with recent searches, the wishlist and a back-in-stock notification
 * from a card and from a product page.
 */
class BrowseJobsTest : JobTest() {
    @Test
    fun eachTabKeepsItsPlace() {
        // Opens a collection inside the shop tab and visits the other tabs; the shop tab must then
        // come back on that collection rather than on its root.
        openTab(R.string.cd_shop_title)
        click("Gifts")
        waitFor("Canvas Tote Bag")
        openTab(R.string.cd_cart_title)
        waitFor(context.getString(R.string.your_cart_is_empty))
        openTab(R.string.cd_wishlist_title)
        waitFor(context.getString(R.string.wishlist_is_empty))
        openTab(R.string.cd_shop_title)
        waitFor("Canvas Tote Bag")
    }

    @Test
    @Config(qualifiers = "w900dp-h780dp-xhdpi")
    fun eachTabKeepsItsPlaceOnTheWideScreensRail() = eachTabKeepsItsPlace()

    @Test
    fun collectionSortedByPriceHighToLow() {
        openShopAll()
        compose.onNodeWithContentDescription(context.getString(R.string.cd_sort_list)).performClick()
        click(context.getString(R.string.price_high_to_low))
        // Sorted high to low, the jacket is the dearest product and leads the grid.
        waitForFirstProduct("Rain Shell Jacket")
    }

    @Test
    fun collectionFilteredByColour() {
        openShopAll()
        compose.onNodeWithContentDescription(context.getString(R.string.filter)).performClick()
        waitFor("Colour")
        // Scrolls the filter list until the option is composed, because a lazy list holds only the
        // items near the screen.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Blue (1)"))
        click("Blue (1)")
        compose.onNodeWithContentDescription(context.getString(R.string.cd_back_arrow)).performClick()
        waitForFirstProduct("Enamel Camp Mug")
        // The first item alone does not prove that other products were dropped, so the test also
        // waits for the jacket to leave the grid.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText("Rain Shell Jacket")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun filteredCollectionSortedByPriceKeepsTheFilter() {
        openShopAll()
        compose.onNodeWithContentDescription(context.getString(R.string.filter)).performClick()
        scrollListTo("Fjell Goods (4)", hasScrollToIndexAction())
        click("Fjell Goods (4)")
        compose.onNodeWithContentDescription(context.getString(R.string.cd_back_arrow)).performClick()
        waitForFirstProduct("Wool Beanie")
        compose.onNodeWithContentDescription(context.getString(R.string.cd_sort_list)).performClick()
        click(context.getString(R.string.price_high_to_low))
        // Unfiltered, this sort puts Rain Shell Jacket first (see
        // collectionSortedByPriceHighToLow), so Cold Brew Bottle leading shows that the vendor
        // filter survived.
        waitForFirstProduct("Cold Brew Bottle")
    }

    @Test
    fun shopSectionOpensASubCollection() {
        openTab(R.string.cd_shop_title)
        click("Departments")
        click("Kitchen & Coffee")
        waitFor("Hand Thrown Bowl")
        // Going back returns to the shop's tree, so the next tile can be tapped.
        Espresso.pressBack()
        // A tile with sub-collections of its own opens them on a screen of their own.
        click("Apparel")
        click("All apparel")
        waitFor("Merino Crew Tee")
    }

    @Test
    fun searchListsProductsAndIsRemembered() {
        search("coffee")
        waitFor("Single-Origin Coffee Beans")
        // After leaving the results, tapping the search bar again shows the recent searches
        // section.
        compose.onNodeWithContentDescription(context.getString(R.string.cd_back_arrow)).performClick()
        compose.onNodeWithTag(context.getString(R.string.test_tags_shop_search_bar)).performClick()
        waitFor(context.getString(R.string.recent_searches))
        click(context.getString(R.string.clear))
        // Clearing empties the history, and the clear button then disappears.
        compose.waitUntil(30_000) { compose.onAllNodes(hasText(context.getString(R.string.clear))).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun searchWithoutMatchesSaysSo() {
        search("kayak")
        waitFor(context.getString(R.string.no_products_found))
    }

    @Test
    fun heartedProductShowsInTheWishlistUntilUnhearted() {
        openTab(R.string.cd_shop_title)
        click("Gifts")
        waitFor("Wool Beanie")
        // The tagged box is the card's picture area; its heart button sits in the corner.
        val heartArea = context.getString(R.string.test_tags_home_page_featured_collection_product_underscore_product_count_heart_button, 1)
        // Searches the unmerged tree so that the heart's own node, inside the tagged picture area,
        // is found.
        compose.onNode(hasContentDescription("wishlist") and hasAnyAncestor(hasTestTag(heartArea)), useUnmergedTree = true).performClick()
        openTab(R.string.cd_wishlist_title)
        waitFor("Wool Beanie")
        // The item's heart shares the tab's description; the tab bar comes after the content.
        compose.onAllNodesWithContentDescription(context.getString(R.string.cd_wishlist_title))[0].performClick()
        waitFor(context.getString(R.string.wishlist_is_empty))
    }

    @Test
    fun outOfStockProductOffersNotifyMe() {
        // The push service has registered this device, as OneSignal does on a phone.
        runBlocking { DataStoreModule.provideDataStoreManager(context).setOneSignalPlayerId("standin-player") }
        openTab(R.string.cd_shop_title)
        click("Departments")
        click("Kitchen & Coffee")
        // The sold-out Cold Brew Bottle has one variant, so its card offers it.
        scrollListTo("Notify Me")
        click("Notify Me")
        waitFor("Notification Set")
        // The Hand Thrown Bowl's glazes are all sold out: its page offers it.
        scrollListTo("Hand Thrown Bowl")
        click("Hand Thrown Bowl")
        waitFor(context.getString(R.string.info_out_of_stock))
        click(context.getString(R.string.notify_me))
        waitFor(context.getString(R.string.notification_set))
    }

    /**
     * Opens the Shop All collection and waits until its products show.
     */
    private fun openShopAll() {
        openTab(R.string.cd_shop_title)
        click("Shop All")
        waitFor("Merino Crew Tee")
    }

    /**
     * Types the query into the shop tab's search bar and submits it with the bar's search button.
     */
    private fun search(query: String) {
        openTab(R.string.cd_shop_title)
        compose.onNodeWithTag(context.getString(R.string.test_tags_shop_search_bar)).performTextInput(query)
        compose.onNodeWithTag(context.getString(R.string.test_tags_shop_search_bar_search_button)).performClick()
    }

    /**
     * Waits up to 30 seconds for the grid's first item to carry the given title; the sort and
     * filter tests judge their results this way.
     */
    private fun waitForFirstProduct(title: String) = compose.waitUntil(30_000) {
        compose.onAllNodes(hasTestTag("ProductListItem0") and hasText(title)).fetchSemanticsNodes().isNotEmpty()
    }
}
