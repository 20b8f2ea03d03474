package app.norsanor.snacksquadltd

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.norsanor.datastore.DataStoreModule
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.jobs.JobTest
import app.norsanor.snacksquadltd.presentation.MainActivity
import app.norsanor.storelabcore.util.ApiEnvironment
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/**
 * The README's start command, not a test (its name keeps it out of `mvn test`): starts the stand-in
 * server, stores the app's own store (`client_id`), reports an online network, launches
 * [MainActivity], waits for the home screen (its tab bar's Home tab), prints its semantics tree and
 * writes a PNG of its windows (`-Dstart.png`, default target/start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        ApiEnvironment.localServer = StandInServer(0).start().url.toHttpUrl()
        val context = ApplicationProvider.getApplicationContext<Context>()
        JobTest.goOnline(context)
        runBlocking { DataStoreModule.provideDataStoreManager(context).setClientId(context.getString(R.string.client_id)) }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(60_000) {
                compose.onAllNodes(hasContentDescription(context.getString(R.string.cd_home_title))).fetchSemanticsNodes().isNotEmpty()
            }
            compose.waitForIdle()
            println(compose.onAllNodes(isRoot()).printToString(maxDepth = Int.MAX_VALUE))
            val file = File(System.getProperty("start.png") ?: "target/start.png")
            writeWindows(file)
            println("Screen written to ${file.absolutePath}")
        }
    }

    /** Draws every window's root view, at its place on the screen, into one PNG. */
    private fun writeWindows(file: File) {
        val windows = WindowManagerGlobal.getInstance().let { wm -> wm.viewRootNames.map(wm::getRootView) }
        val bitmap = Bitmap.createBitmap(windows.maxOf { it.width }, windows.maxOf { it.height }, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        windows.forEach { view ->
            val at = IntArray(2).also(view::getLocationOnScreen)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
