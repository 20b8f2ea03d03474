package app.norsanor.snacksquadltd.presentation.collection

import android.app.Application
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.BrowseApp
import app.norsanor.snacksquadltd.presentation.collection.filters.FiltersScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The "Shop All" collection of the stand-in store, sorted and then filtered through the client's filters provider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class CollectionScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val browse = BrowseApp()
    private val context = browse.app.context

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitForFirstProduct(title: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasTestTag("ProductListItem0") and hasText(title)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun collectionSortedThenFiltered() {
        browse.show("collectionId" to "gid://shopify/Collection/4005") {
            var filtering by remember { mutableStateOf(false) }
            if (filtering) {
                FiltersScreen(navigateUp = { filtering = false })
            } else {
                CollectionScreen(navigateUp = {}, openProduct = {}, filterClick = { filtering = true }, collectionName = "Shop All")
            }
        }
        waitFor("Merino Crew Tee")

        compose.onNodeWithContentDescription(context.getString(R.string.cd_sort_list)).performClick()
        compose.onNodeWithText(context.getString(R.string.price_high_to_low)).performClick()
        waitForFirstProduct("Rain Shell Jacket")

        compose.onNodeWithContentDescription(context.getString(R.string.filter)).performClick()
        waitFor("Colour")
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Blue (1)"))
        compose.onNodeWithText("Blue (1)").performClick()
        compose.onNodeWithContentDescription(context.getString(R.string.cd_back_arrow)).performClick()
        waitForFirstProduct("Enamel Camp Mug")
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("Rain Shell Jacket")).fetchSemanticsNodes().isEmpty() }
    }
}
