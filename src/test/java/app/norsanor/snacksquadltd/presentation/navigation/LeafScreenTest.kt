/*
 * Builds a NavHostController by hand with a Compose navigator and a graph holding one nested graph
 * for each of two tab roots, Home and Cart. Each nested graph has the same three leaf
 * destinations, whose routes LeafScreen builds from the root. The single test navigates by those
 * routes and reads back the back stack entry. It checks that Base64 arguments survive route
 * parsing, that an optional argument left out reads as null, and that the Cart checkout route
 * resolves to the literal cart/checkout.
 */
package app.norsanor.snacksquadltd.presentation.navigation

import android.app.Application
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.createGraph
import androidx.navigation.navigation
import androidx.test.core.app.ApplicationProvider
import app.norsanor.domain.util.fromBase64
import app.norsanor.domain.util.toBase64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Leaf routes under each tab root: Base64 arguments come back whole, and checkout sits at "cart/checkout". */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeafScreenTest {

    /**
     * The composable content is empty; only the destination labels are used to tell which leaf was
     * reached.
     */
    private val navController = NavHostController(ApplicationProvider.getApplicationContext()).apply {
        navigatorProvider.addNavigator(ComposeNavigator())
        graph = createGraph(startDestination = Screen.Home.route) {
            listOf(Screen.Home, Screen.Cart).forEach { root ->
                navigation(route = root.route, startDestination = LeafScreen.Home.createRoute(root)) {
                    composable(LeafScreen.Home.createRoute(root), "Home()") {}
                    composable(LeafScreen.ShowCollection.createRoute(root), "Collection()") {}
                    composable(LeafScreen.Checkout.createRoute(root), "Checkout()") {}
                }
            }
        }
    }

    @Test
    fun argumentsRoundTripAndCheckoutIsFoundByItsRoute() {
        val id = "gid://shopify/Collection/1"
        // The id holds slashes and a colon, and the name holds a non-ASCII mark; both go into the
        // route Base64-encoded and must decode back unchanged.
        navController.navigate(LeafScreen.ShowCollection.createRoute(Screen.Home, id.toBase64(), "Sale ✓".toBase64()))
        var entry = navController.currentBackStackEntry!!
        assertEquals("Collection()", entry.destination.label)
        assertEquals(id, entry.arguments?.getString("collectionId")?.fromBase64())
        assertEquals("Sale ✓", entry.arguments?.getString("collectionName")?.fromBase64())

        // Called without a name, the route leaves collectionName out, so it reads as null rather
        // than as an empty string.
        navController.navigate(LeafScreen.ShowCollection.createRoute(Screen.Home, "Ab".toBase64()))
        entry = navController.currentBackStackEntry!!
        assertEquals("Ab", entry.arguments?.getString("collectionId")?.fromBase64())
        assertNull(entry.arguments?.getString("collectionName"))

        navController.navigate(LeafScreen.Checkout.createRoute(Screen.Cart))
        // getBackStackEntry throws if no entry has this route, so this also checks the literal
        // route string.
        assertEquals("Checkout()", navController.getBackStackEntry("cart/checkout").destination.label)
    }
}
