package app.norsanor.wishlist

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.norsanor.domain.model.local.Wishlist
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.BrowseApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Wishlist tab with one saved product. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class WishlistScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val browse = BrowseApp()
    private val context = browse.app.context
    private var opened: String? = null

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun savedProductOpensItsPageAndLeavesWithItsHeart() {
        runBlocking { browse.savedProducts.addToWishlist(Wishlist("gid://shopify/Product/7003", "Wool Beanie", "18.00", "GBP")) }
        browse.show { WishlistScreen { opened = it } }
        waitFor("Wool Beanie")
        compose.onNodeWithText("18.00", substring = true).assertExists()

        compose.onNodeWithText(context.getString(R.string.move_to_cart)).performClick()
        assertEquals("gid://shopify/Product/7003", opened)

        compose.onNodeWithContentDescription(context.getString(R.string.cd_wishlist_title)).performClick()
        waitFor(context.getString(R.string.wishlist_is_empty))
    }
}
