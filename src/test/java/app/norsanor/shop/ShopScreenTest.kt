package app.norsanor.shop

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.BrowseApp
import app.norsanor.snacksquadltd.presentation.collection.CollectionScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Shop tab: the client's collection tree, a search that is remembered, and its results. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class ShopScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val browse = BrowseApp()
    private val context = browse.app.context

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun searchIsRememberedAndListsItsProducts() {
        // The route of the results carries the query, as the Search leaf does.
        browse.show("searchQuery" to "coffee") {
            var searched by remember { mutableStateOf<String?>(null) }
            if (searched == null) {
                ShopScreen(openSubCollectionScreen = {}, openCollection = { _, _ -> }, onSearchClicked = { searched = it })
            } else {
                CollectionScreen(navigateUp = { searched = null }, openProduct = {}, filterClick = {}, collectionName = searched)
            }
        }
        waitFor("New Arrivals")
        compose.onNodeWithText("Departments").performClick()
        waitFor("Kitchen & Coffee")

        val searchBar = compose.onNodeWithTag(context.getString(R.string.test_tags_shop_search_bar))
        searchBar.performClick()
        waitFor(context.getString(R.string.recent_searches))
        searchBar.performTextInput("coffee")
        compose.onNodeWithTag(context.getString(R.string.test_tags_shop_search_bar_search_button)).performClick()
        waitFor("Single-Origin Coffee Beans")
        assertEquals(setOf("coffee"), history())

        compose.onNodeWithContentDescription(context.getString(R.string.cd_back_arrow)).performClick()
        compose.onNodeWithTag(context.getString(R.string.test_tags_shop_search_bar)).performClick()
        waitFor("coffee")
        compose.onNodeWithText(context.getString(R.string.clear)).performClick()
        compose.waitUntil(10_000) { history().isEmpty() }
    }

    private fun history() = runBlocking { browse.app.dataStore.getSearchHistory().first() }
}
