package app.norsanor.snacksquadltd

import android.app.Application
import android.util.Log
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.MainActivity
import app.norsanor.storelabcore.util.ApiEnvironment
import com.onesignal.OneSignal
import dagger.hilt.android.HiltAndroidApp
import io.sentry.Sentry
import io.sentry.SentryLevel
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import timber.log.Timber

/**
 * The app's process start: points the outside services at this machine when the client API's URL
 * does, then sets up Sentry, Timber and OneSignal from the string resources.
 */
@HiltAndroidApp(Application::class)
class NorsaNorApplication : Hilt_NorsaNorApplication() {

    override fun onCreate() {
        super.onCreate()
        ApiEnvironment.localServer = getString(R.string.data_service_url).toHttpUrlOrNull()
            ?.takeIf { it.host == "127.0.0.1" || it.host == "localhost" }

        // An empty DSN leaves the SDK disabled.
        Sentry.init { options ->
            options.dsn = getString(R.string.sentry_key)
            options.environment = getString(R.string.sentry_environment)
        }
        Timber.plant(SentryTree())

        // OneSignal talks only to its own host, which LOCAL cannot redirect: there it gets no app id.
        if (ApiEnvironment.current != ApiEnvironment.LOCAL) {
            OneSignal.initWithContext(this)
            OneSignal.setAppId(getString(R.string.onesignal_app_id))
        }
        OneSignal.setNotificationOpenedHandler { result ->
            startActivity(MainActivity.notificationIntent(this, result.notification.additionalData))
        }
    }

    /** Sends Timber's errors (`logToSentry`) to Sentry. */
    private class SentryTree : Timber.Tree() {
        override fun isLoggable(tag: String?, priority: Int) = priority >= Log.ERROR

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (t != null) Sentry.captureException(t) else Sentry.captureMessage(message, SentryLevel.ERROR)
        }
    }
}
