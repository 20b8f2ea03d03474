package app.norsanor.snacksquadltd.presentation.welcome

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.StandInApp
import app.norsanor.snacksquadltd.presentation.welcome.qr_scan.QrScanScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.camera.QrCamera

/** The first-run scan: a store's QR code stores its client id; other codes are refused. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QrScanScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()

    @Test
    fun storeCodeStoresItsClientIdAndOtherCodesAreRefused() {
        val model = app.welcomeViewModel()
        app.show { QrScanScreen(viewModel = model, navigateBack = {}) }
        compose.waitForIdle()

        QrCamera.show("just some text")
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(app.context.getString(R.string.invalid_qr))).fetchSemanticsNodes().isNotEmpty() }
        QrCamera.show("https://apps.example.com/open?store=harbour")
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(app.context.getString(R.string.no_client_id_in_qr))).fetchSemanticsNodes().isNotEmpty() }

        QrCamera.show("https://apps.example.com/open?client_id=harbour-and-pine")
        compose.waitUntil(20_000) { runBlocking { app.dataStore.getClientId().first() } == "harbour-and-pine" }
        assertEquals(null, model.message.value)
    }
}
