package app.norsanor.snacksquadltd.jobs

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.norsanor.resources.R
import org.junit.Test

/** The shop and wishlist tabs' jobs: search products (job 10) and the wishlist (job 11). */
class BrowseJobsTest : JobTest() {
    @Test
    fun searchShowsTheMatchingProducts() {
        openTab(R.string.cd_shop_title)
        compose.onNodeWithTag(context.getString(R.string.test_tags_shop_search_bar)).performTextInput("beanie")
        compose.onNodeWithTag(context.getString(R.string.test_tags_shop_search_bar_search_button)).performClick()
        waitFor("Wool Beanie")
    }

    @Test
    fun emptyWishlistSaysSo() {
        openTab(R.string.cd_wishlist_title)
        waitFor(context.getString(R.string.wishlist_is_empty))
    }
}
