package app.norsanor.snacksquadltd.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import app.norsanor.snacksquadltd.presentation.home.SetSwipeRefreshHome
import app.norsanor.snacksquadltd.presentation.welcome.qr_scan.RequestCameraPermission
import app.norsanor.storelabcore.norsanor.SLAnalytics
import dagger.hilt.android.AndroidEntryPoint
import org.json.JSONObject

/**
 * The app's only activity: the first-run welcome while no store (client id) is stored, else the
 * store's home with its navigation. It starts the analytics session when shown and marks its
 * expiry when the app goes to the background.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Null until the store is read, so neither screen shows before it is known.
            val clientId by remember { viewModel.dataStoreManager.getClientId() }
                .collectAsStateWithLifecycle<String?>(initialValue = null)
            val id = clientId
            if (id != null) {
                if (id.isBlank()) {
                    RequestCameraPermission(viewModel = hiltViewModel(), navController = rememberNavController())
                } else {
                    SetSwipeRefreshHome()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.startSession()
    }

    override fun onStop() {
        super.onStop()
        viewModel.setSessionExpiry()
        viewModel.logAppBackgroundEvent()
        // A finished visit drops the notification's correlation id; the ViewModel is still alive here.
        if (isFinishing) viewModel.deleteCorrelationId()
    }

    companion object {
        /**
         * Opens the app from a tapped push. The push's fields named like analytics parameters reach
         * [MainViewModel] through its SavedStateHandle, under "additional_notification_data".
         */
        fun notificationIntent(context: Context, data: JSONObject?): Intent {
            val json = data ?: JSONObject()
            val extras = SLAnalytics.Parameter.entries.filter { json.has(it.name) }
                .associateWithTo(HashMap()) { json.getString(it.name) }
            return Intent(context, MainActivity::class.java)
                .putExtra("additional_notification_data", extras)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }
}
