package app.norsanor.homepage

import android.app.Application
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.hilt.navigation.compose.hiltViewModel
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.homepage.components.CollectionNavigation
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.BrowseApp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Home tab with the stand-in client's design and homepage, as the home screen shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class HomepageScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val browse = BrowseApp()
    private var opened: CollectionNavigation? = null

    @Test
    fun cellsOfTheClientsHomepageOpenTheirCollections() {
        browse.show {
            val model: HomeViewModel = hiltViewModel()
            LaunchedEffect(Unit) { model.refresh() }
            val state by model.state.collectAsState()
            state.design?.let { NorsaNorTheme(it) { HomepageScreen(model, { opened = it }, {}, {}, {}) } }
        }
        val listTag = browse.app.context.getString(R.string.test_tags_home_page_list)
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("New this season")).fetchSemanticsNodes().isNotEmpty() }
        val list = compose.onNodeWithTag(listTag)
        list.performScrollToNode(hasText("Made by the harbour"))
        // The featured collection's products come from the Storefront.
        list.performScrollToNode(hasText("Apparel"))
        compose.waitUntil(60_000) { compose.onAllNodes(hasText("Rain Shell Jacket")).fetchSemanticsNodes().isNotEmpty() }
        list.performScrollToNode(hasText("Shop by range"))
        compose.onNodeWithText("Shop All").performClick()
        assertEquals(CollectionNavigation("gid://shopify/Collection/4005", "Shop All"), opened)
    }
}
