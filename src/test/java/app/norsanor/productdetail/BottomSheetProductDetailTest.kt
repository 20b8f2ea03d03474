package app.norsanor.productdetail

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.BrowseApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The product page of the Merino Crew Tee, from the stand-in store with the client's page layout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w411dp-h891dp")
class BottomSheetProductDetailTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val browse = BrowseApp()
    private val context = browse.app.context

    private fun waitFor(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun pickedVariantIsAddedToTheCart() {
        browse.show("productId" to "gid://shopify/Product/7001") {
            BottomSheetProductDetail(
                navigateUp = {}, openSlider = { _, _ -> }, openProductDetail = {},
                openInfoScreen = { _, _, _, _ -> }, openPageScreen = { _, _ -> }, showProductReviews = { _, _ -> }
            )
        }
        waitFor("Merino Crew Tee")
        compose.onNodeWithText("L").performClick()
        waitFor("Size: L")
        // The embroidery thread is a required custom option: without it nothing is added (the
        // cart below holds a single line) and the sheet opens on the options.
        compose.onNodeWithText(context.getString(R.string.add_to_cart)).performClick()
        compose.waitUntil(60_000) {
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.Collapse)).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Gold").performClick()
        compose.onNodeWithText(context.getString(R.string.add_to_cart)).performClick()
        waitFor(context.getString(R.string.info_item_added_to_cart))

        val cart = runBlocking { GetCart(browse.app.dataStore, browse.app.carts)() }!!
        assertEquals(listOf("gid://shopify/ProductVariant/41003"), cart.products.map { it.variantId })
    }
}
