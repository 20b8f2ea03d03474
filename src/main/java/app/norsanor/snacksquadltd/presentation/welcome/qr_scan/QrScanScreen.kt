/*
 * Shows the camera scanner that feeds WelcomeViewModel. Each text the preview reads goes to
 * onQrCodeScanned, which checks it on a background dispatcher. It then either stores the client id
 * and clears the message, or sets a message. The screen collects that message and shows it instead
 * of the prompt, so after a good scan the prompt returns. The back button only calls navigateBack.
 */
package app.norsanor.snacksquadltd.presentation.welcome.qr_scan

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.welcome.WelcomeViewModel

import standin.camera.QrCamera

/**
 * The camera preview full screen; each QR code read goes to the view model. The prompt at the
 * bottom turns into the reason when a code opens no store.
 */
@Composable
fun QrScanScreen(
    viewModel: WelcomeViewModel,
    navigateBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val message by viewModel.message.collectAsStateWithLifecycle()
    // Box draws its children in order, so the preview lies beneath the back button and the text.
    Box(modifier = modifier.fillMaxSize()) {
        // The view model only launches a coroutine per call, so the preview's callback returns at
        // once.
        QrCamera.Preview(onScanned = viewModel::onQrCodeScanned, modifier = Modifier.fillMaxSize())
        IconButton(onClick = navigateBack, modifier = Modifier.align(Alignment.TopStart).padding(8.dp)) {
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                contentDescription = stringResource(R.string.cd_back_arrow),
                tint = Color.White
            )
        }
        Text(
            text = message ?: stringResource(R.string.please_scan_qr_code),
            modifier = Modifier.align(Alignment.BottomCenter).padding(32.dp),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium
        )
    }
}
