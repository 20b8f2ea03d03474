package app.norsanor.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.norsanor.core.di.Analytics
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.datastore.DataStoreModule
import app.norsanor.storelabcore.util.ApiEnvironment
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** Analytics events with the shared parameters, as the stand-in receives them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsRepositoryImplTest {
    /**
     * Builds the analytics repository from the app's analytics provider, session manager and data
     * store, then reads the events back from the local server's events endpoint to check what was
     * sent. The shop domain and player id are put in the data store first, and the sent parameters
     * must carry them as shop and notification_service_id. The session_id must then stay the same
     * across events, and logging while the server is stopped must not throw.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val dataStore = DataStoreModule.provideDataStoreManager(context)
    private val analytics = NorsaNorModule.provideAnalyticsRepository(
        Analytics.provideNorsaNorAnalytics(context), DataStoreModule.provideSessionManager(context), dataStore, context
    )

    @Test
    fun eventReceivedWithItsParameters() = runBlocking {
        val server = StandInServer(0).start()
        ApiEnvironment.localServer = server.url.toHttpUrl()
        dataStore.setShopDomain("harbour-and-pine.myshopify.com")
        dataStore.setOneSignalPlayerId("player-1")

        analytics.logSearchEvent("merino")

        // The same request is reused for each read; single() on the first read also checks that
        // exactly one event was sent.
        val request = Request.Builder().url(server.url + "api/v1/analytics/events").header("Authorization", "Bearer test").build()
        val events = Json.parseToJsonElement(OkHttpClient().newCall(request).execute().body!!.string()).jsonArray
        val event = events.single().jsonObject
        assertEquals("search", event["event"]!!.jsonPrimitive.content)
        val parameters = event["parameters"]!!.jsonObject.mapValues { it.value.jsonPrimitive.content }
        assertEquals("merino", parameters["search_term"])
        assertEquals("harbour-and-pine.myshopify.com", parameters["shop"])
        assertEquals("android", parameters["medium"])
        assertEquals("player-1", parameters["notification_service_id"])
        assertEquals("production", parameters["source"])
        // Its value is not fixed, so only its presence is checked here and its stability below.
        assertTrue(parameters["session_id"]!!.isNotBlank())

        // The next event is of the same session.
        analytics.logAppOpenEvent()
        // last() takes the newest event, since the list now holds the search event too.
        val next = Json.parseToJsonElement(OkHttpClient().newCall(request).execute().body!!.string()).jsonArray.last().jsonObject
        assertEquals(parameters["session_id"], next["parameters"]!!.jsonObject["session_id"]!!.jsonPrimitive.content)

        // A failing analytics backend drops the event instead of failing the caller.
        server.stop()
        // Passes if this returns without an exception; there is no assertion after it.
        analytics.logAppOpenEvent()
    }
}
