/*
 * Builds the core manager on an IO scope with the data store and a resource provider, and checks
 * the platform it assembles for a client id from the client API on a local server. The client id
 * is read from the data store, and the platform appears later on the manager's platform flow.
 * loadPlatform answers a Resource directly, with a resource-string message for an unknown client
 * and for an unreachable API.
 */
package app.norsanor.domain

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.datastore.DataStoreModule
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.di.AppModule
import app.norsanor.storelabcore.checkout.RouteProtection
import app.norsanor.storelabcore.checkout.TermsCheckbox
import app.norsanor.storelabcore.checkout.Zapiet
import app.norsanor.storelabcore.filters.norsanor.NorsaNorFilters
import app.norsanor.storelabcore.loyalty.smile_io.SmileIO
import app.norsanor.storelabcore.norsanor.model.FeatureFlags
import app.norsanor.storelabcore.reviews.reviews_io.ReviewsIO
import app.norsanor.storelabcore.util.ApiEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The platform of the stored client, built from its record on the stand-in client API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NorsaNorCoreManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = StandInServer(0).start()
    private val dataStore = DataStoreModule.provideDataStoreManager(context)

    /**
     * A function rather than a field, so the manager is created only after the test has set the
     * client id and local() has set the server.
     */
    private fun manager() = NorsaNorModule.provideNorsaNorCoreManager(
        CoroutineScope(Dispatchers.IO), Dispatchers.IO, dataStore, AppModule.provideResourceProvider(context)
    )

    @Before
    fun local() {
        ApiEnvironment.localServer = server.url.toHttpUrl()
    }

    @Test
    fun platformFromStoredClientRecord() = runBlocking {
        dataStore.setClientId("snacksquadltd")
        // filterNotNull skips null values until the platform is built; the timeout fails the test
        // after 30 seconds instead of hanging if it never comes.
        val platform = withTimeout(30_000) { manager().platform.filterNotNull().first() }

        assertEquals("harbour-and-pine.myshopify.com", platform.client.shopifyDomain)
        assertTrue(platform.reviewsIntegration is ReviewsIO)
        assertTrue(platform.customerLoyaltyIntegration is SmileIO)
        assertTrue(platform.filtersIntegration is NorsaNorFilters)
        // The checkout integrations must come in this order, one of each.
        assertEquals(listOf(Zapiet::class, RouteProtection::class, TermsCheckbox::class), platform.checkoutIntegrations.map { it::class })
        assertNotNull(platform.subscriptionsIntegration)
        assertNotNull(platform.variantOptionsIntegration)
        val webView = FeatureFlags.FlagWebView(isEnabled = true, overrideCSS = "header, footer { display: none; }")
        // productPageWebView keeps its defaults, while the blog web view is enabled with CSS that
        // hides the header and footer.
        assertEquals(FeatureFlags(addToCart = true, blogWebView = webView, productPageWebView = FeatureFlags.FlagWebView()), platform.featureFlags)
        // What the Storefront client is built with.
        assertEquals("standin-storefront-token", dataStore.getStorefrontAccessToken().first())
    }

    @Test
    fun unknownClientAndClientApiDown() = runBlocking {
        val manager = manager()
        // Unlike the client repository, an unknown client gives a resource string here, not the
        // server's text.
        assertEquals(context.getString(R.string.no_shopify_client_provided), manager.loadPlatform("nobody").message)
        val down = StandInServer(0).start()
        ApiEnvironment.localServer = down.url.toHttpUrl()
        down.stop()
        assertEquals(context.getString(R.string.error_getting_shop_details), manager.loadPlatform("snacksquadltd").message)
    }
}
