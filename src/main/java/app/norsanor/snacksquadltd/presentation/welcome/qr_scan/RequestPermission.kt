/*
 * Two composables that handle runtime permissions through Accompanist permission state.
 * RequestCameraPermission gates the QR scanner. When the camera permission is granted it shows
 * QrScanScreen. Otherwise it asks for the permission and shows an explanation with a button that
 * opens the app's system settings page. RequestNotificationPermission reacts to each change in
 * notification permission status. If the permission isn't granted, it either offers the settings
 * page in a snackbar or launches the system request. Both build the same settings intent from the
 * app's package name.
 */
package app.norsanor.snacksquadltd.presentation.welcome.qr_scan

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Camera
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.welcome.WelcomeViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import kotlinx.coroutines.launch

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestCameraPermission(
    viewModel: WelcomeViewModel,
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    // The status held here is observable state, so when the grant comes through, recomposition
    // switches the Scaffold content from the explanation to the scanner.
    val cameraPermissionState = rememberPermissionState(
        permission = Manifest.permission.CAMERA
    )
    Scaffold { paddingValues ->
        if (cameraPermissionState.status.isGranted) {
            // Leaving the scanner pops the navigation back stack, so this screen must have been
            // reached by navigation rather than shown as a start destination with nothing beneath
            // it.
            QrScanScreen(
                viewModel = viewModel,
                navigateBack = { navController.popBackStack() }
            )
        } else {
            // Keyed on Unit, the request fires once each time the denied branch enters
            // composition, not on every recomposition. If the user denies again, the settings
            // button below is the remaining way to grant access.
            LaunchedEffect(Unit) {
                cameraPermissionState.launchPermissionRequest()
            }
            Box(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 120.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Icon(
                        imageVector = Icons.Rounded.Camera,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        text = stringResource(R.string.need_camera_permission),
                        style = MaterialTheme.typography.titleLarge,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(stringResource(R.string.scan_a_qr_code))
                }
                // The context is read here in composable scope because the onClick lambda is not
                // composable and cannot read LocalContext itself.
                val context = LocalContext.current
                // A "package" URI built from this app's package name makes the details-settings
                // action open this app's own page, where the camera can be enabled by hand.
                Button(
                    onClick = {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.packageName, null)
                        )
                        ContextCompat.startActivity(context, intent, null)
                    },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(16.dp)
                ) { Text(stringResource(R.string.settings)) }
            }
        }
    }
}
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestNotificationPermission(snackBarHostState: SnackbarHostState) {
    val context = LocalContext.current
    // The snackbar coroutine runs in this remembered scope rather than in the effect's scope. It
    // therefore keeps going even when a status change restarts the effect.
    val coroutineScope = rememberCoroutineScope()

    val notificationPermissionState = rememberPermissionState(
        Manifest.permission.POST_NOTIFICATIONS
    )
    // The result callback is empty, so the outcome is not handled here. Reacting to it is left to
    // the status-keyed effect below.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()) { }

    // Keyed on status, this effect restarts whenever the permission status changes. An initial
    // denial, a later rationale state and a grant each produce a new run.
    LaunchedEffect(notificationPermissionState.status) {
        if (notificationPermissionState.status != PermissionStatus.Granted) {
            // When a rationale applies, the snackbar points to settings instead of asking again.
            // With no rationale, for example before the first request, the system dialog is
            // launched directly.
            if (notificationPermissionState.status.shouldShowRationale) {
                // Show a Snackbar to navigate to the settings page
                coroutineScope.launch {
                    // showSnackbar suspends until the snackbar is dismissed, times out after the
                    // short duration, or has its action tapped.
                    val result = snackBarHostState.showSnackbar(
                        message = "Grant Notification Permission",
                        actionLabel = "Go to settings",
                        withDismissAction = false,
                        duration = SnackbarDuration.Short
                    )
                    // Only tapping "Go to settings" opens the settings page. A dismissal or
                    // timeout ends the coroutine without doing anything.
                    if (result == SnackbarResult.ActionPerformed) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                        ContextCompat.startActivity(context, intent, null)
                    }
                }
            } else {
                // Directly launch the permission request if no rationale is needed
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}
