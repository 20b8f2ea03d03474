package app.norsanor.snacksquadltd.jobs

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.norsanor.datastore.DataStoreModule
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.MainActivity
import app.norsanor.storelabcore.util.ApiEnvironment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandInServer
import kotlin.coroutines.CoroutineContext

/**
 * Jobs through [MainActivity] as the program joins them: a fresh in-process stand-in server, the
 * app's own store (`client_id`) stored, an online network, and the activity launched on its home
 * (its tab bar shown). Text is measured as on a device (native graphics), so a control that a
 * layout squeezes to no size is not displayed and its step fails.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class JobTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StandInServer(0).start()
    protected lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun launch() {
        keepComposeOnTheMainThread()
        goOnline(context)
        ApiEnvironment.localServer = server.url.toHttpUrl()
        // As a fresh install: the data store outlives each test's application in this JVM, and a
        // cart id left by the test before names a cart that this test's stand-in never made.
        clearData()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitUntil(30_000) {
            compose.onAllNodesWithContentDescription(context.getString(R.string.cd_home_title)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @After
    fun close() {
        scenario.close()
        // A change that a screen's coroutine made to the data store is made on the main thread,
        // whose queue Robolectric empties between tests; left there, it would hold up every later one.
        clearData()
        server.stop()
    }

    /** Clears the data store but for the app's store, running the main thread meanwhile (see [close]). */
    private fun clearData() {
        val cleared = CoroutineScope(Dispatchers.IO).launch {
            DataStoreModule.provideDataStoreManager(context).run { clearData(); setClientId(context.getString(R.string.client_id)) }
        }
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); cleared.isCompleted }
    }

    /**
     * The Compose rule resumes the screens' coroutines in place, on whatever thread resumes them, so a
     * state that a view model set on a worker composed and laid out the screen on that worker beside
     * the main thread. As on a device, they now run on the main thread: in place there, posted to it
     * from a worker. The rule's own frame deferral and apply notifications stay around them.
     */
    private fun keepComposeOnTheMainThread() {
        val environment = AndroidComposeTestRule::class.java.getDeclaredField("environment").apply { isAccessible = true }.get(compose)
        val frameClock = environment.javaClass.superclass.getDeclaredField("frameClock").apply { isAccessible = true }.get(environment)
        val interceptor = frameClock.javaClass.getMethod("getContinuationInterceptor").invoke(frameClock)
        interceptor.javaClass.getDeclaredField("parentDispatcher").apply { isAccessible = true }.set(interceptor, MainThreadDispatcher())
    }

    private class MainThreadDispatcher : CoroutineDispatcher() {
        private val main = Handler(Looper.getMainLooper())
        private val queue = ArrayDeque<Runnable>()
        private var running = false

        override fun dispatch(context: CoroutineContext, block: Runnable) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                main.post(block)
                return
            }
            queue.addLast(block)
            if (running) return
            running = true
            try {
                while (queue.isNotEmpty()) queue.removeFirst().run()
            } finally {
                running = false
            }
        }
    }

    /** Waits until a node shows [text] (or contains it, with [substring]). */
    fun waitFor(text: String, substring: Boolean = false) = compose.waitUntil(30_000) {
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits for the first node showing [text] and clicks it. */
    fun click(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        compose.onAllNodesWithText(text, substring)[0].performClick()
        compose.waitForIdle()
    }

    /** Scrolls the first list matching [list] (the product grid unless given) to [text], retrying while the list is still loading. */
    fun scrollListTo(text: String, list: SemanticsMatcher = hasTestTag("ProductList")) = compose.waitUntil(30_000) {
        runCatching { compose.onAllNodes(list).onFirst().performScrollToNode(hasText(text)) }.isSuccess
    }

    /** Opens sign-in from the screen shown and signs in as the stand-in's customer. */
    fun signIn() {
        click(text(R.string.sign_in))
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_email_field)).performTextInput("alex@example.com")
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_password_field)).performTextInput("trailmix42")
        compose.onNodeWithTag(text(R.string.test_tags_sign_in_button)).performClick()
    }

    /** Scrolls the list holding [text] until it shows, then clicks it. */
    fun scrollClick(text: String) {
        waitFor(text)
        compose.onAllNodesWithText(text)[0].performScrollTo().performClick()
        compose.waitForIdle()
    }

    fun text(id: Int): String = context.getString(id)

    /** Waits for the app to start an activity other than the system's permission dialog, and returns its Intent. */
    fun nextStartedActivity(): Intent {
        var started: Intent? = null
        compose.waitUntil(30_000) {
            compose.waitForIdle()
            started = generateSequence { shadowOf(context as Application).nextStartedActivity }
                .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
            started != null
        }
        return started!!
    }

    /** Opens the tab whose content description is the string [descriptionRes]. */
    fun openTab(descriptionRes: Int) {
        compose.onNodeWithContentDescription(context.getString(descriptionRes)).performClick()
        compose.waitForIdle()
    }

    companion object {
        /** Robolectric's default network lacks the internet capability, so the app would start offline. */
        fun goOnline(context: Context) {
            val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        }
    }
}
