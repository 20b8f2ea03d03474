/*
 * Drives the running app through Compose test rules and Robolectric shadows to check flows that
 * span the whole app: the first-run QR scan, the notification permission request, opening a legal
 * page, leaving the store from settings, and saving a new country and language. The tests share
 * the Robolectric application and a DataStore manager built from the same context. They write to
 * the manager before an action and read it back afterwards with first() inside runBlocking, to
 * check what the UI stored. Started activities are read from the application shadow's queue, so
 * each check takes the next Intent the app launched.
 */
package app.norsanor.snacksquadltd.jobs

import android.Manifest
import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import app.norsanor.datastore.DataStoreModule
import app.norsanor.resources.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import standin.camera.QrCamera

/**
 * The app-wide jobs: the first run's QR scan, the push-notification permission, the settings'
 * legal pages and exit store, and changing country and language.
 */
class SettingsJobsTest : JobTest() {
    /**
     * The shadow of this Application records permission grants and queues the activities the app
     * starts.
     */
    private val app = context as Application
    /**
     * Built from the test context, so a test can reset the client id or read back the saved
     * country and language.
     */
    private val dataStore = DataStoreModule.provideDataStoreManager(context)

    /**
     * Goes to the account tab and opens settings through its icon. It returns only once the refund
     * policy entry shows, so callers can click settings entries straight away.
     */
    private fun openSettings() {
        openTab(R.string.cd_account_title)
        compose.onNodeWithContentDescription(text(R.string.cd_settings)).performClick()
        waitFor(text(R.string.refund_policy))
    }

    /** Clicks [label] until the app starts an activity (the link needs the shop loaded), and returns its Intent. */
    private fun clickUntilStarted(label: String): Intent {
        var started: Intent? = null
        // Each poll clicks again and drains every queued started activity, keeping the first that
        // carries data; generateSequence stops when the queue returns null.
        compose.waitUntil(30_000) {
            compose.onNodeWithText(label).performClick()
            // Activities started without an address (such as at launch) are not the page.
            started = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.data != null }
            started != null
        }
        // Non-null here, because waitUntil returns only once the condition held and throws on
        // timeout.
        return started!!
    }

    @Test
    fun scannedStoreCodeOpensTheStore() {
        // Camera permission is granted up front, so the scan screen comes up rather than the
        // camera permission text.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // An empty client id sends the app back to the first-run scan.
        runBlocking { dataStore.setClientId("") }
        waitFor(text(R.string.please_scan_qr_code))
        // Three codes in order: plain text is rejected as invalid, a link without client_id is
        // rejected for that reason, and only the link with client_id loads the shop's home
        // content.
        QrCamera.show("just some text")
        waitFor(text(R.string.invalid_qr))
        QrCamera.show("https://apps.example.com/open?store=harbour")
        waitFor(text(R.string.no_client_id_in_qr))
        QrCamera.show("https://apps.example.com/open?client_id=snacksquadltd")
        waitFor("New this season")
    }

    @Test
    fun homeAsksForNotificationPermissionAndStartsTheSession() {
        // single() throws unless exactly one activity is resumed; that activity's shadow holds the
        // last permission request it made.
        val activity = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The session counts as started once a device id is stored; idling Compose before each
        // read lets pending work run.
        compose.waitUntil(30_000) { compose.waitForIdle(); runBlocking { dataStore.getDeviceId().first() }.isNotEmpty() }
        // Once refused, the home explains in a snackbar whose action opens the app's settings.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        // Recreating the activity makes the home check the permission again, now with the
        // rationale flag set.
        scenario.recreate()
        click("Go to settings")
        // The snackbar action must open the system's details page for the app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStartedActivity().action)
    }

    @Test
    fun legalPageOpensAndExitStoreReturnsToTheWelcome() {
        openSettings()
        // The refund policy entry must lead to the shop's policy page.
        assertEquals("https://harbourandpine.example/policies/refund-policy", clickUntilStarted(text(R.string.refund_policy)).dataString)
        click(text(R.string.exit_store))
        waitFor(text(R.string.need_camera_permission))
        // Exit store restarts with a cleared task and empties the stored client id, which is why
        // the welcome's camera permission text shows.
        assertTrue(nextStartedActivity().flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("", runBlocking { dataStore.getClientId().first() })
    }

    @Test
    fun chosenCountryAndLanguageAreStoredAndTheAppRestarts() {
        // Starting from GB and English gives both pickers a known value to change from.
        runBlocking { dataStore.updateUserUpdatedCountry("GB"); dataStore.updateUserUpdatedLanguage("EN") }
        openSettings()
        click(text(R.string.country_and_language))
        // For the country and then the language, the current value is clicked before the new one;
        // substring matching lets the labels carry extra text.
        click("United Kingdom - GB", substring = true)
        click("Germany - DE", substring = true)
        click("English", substring = true)
        click("Deutsch", substring = true)
        click(text(R.string.save))
        // Saving restarts the app with a cleared task.
        assertTrue(nextStartedActivity().flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Save stores the country before the language, so the language is awaited.
        compose.waitUntil(30_000) { compose.waitForIdle(); runBlocking { dataStore.getStoreLanguage().first() } == "DE" }
        // The country is stored first, so it is already there once the language is.
        assertEquals("DE", runBlocking { dataStore.getStoreCountry().first() })
    }
}
