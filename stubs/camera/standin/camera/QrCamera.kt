/*
 * Stands in for the device camera with its QR decoder, which Robolectric has not got: a preview
 * area that hands the app the text of each QR code given to [QrCamera.show], as the decoder hands
 * it the text of a code held before the lens.
 */
package standin.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

object QrCamera {
    private val codes = Channel<String>(Channel.UNLIMITED)

    /** Holds a QR code with [text] before the camera; the next preview on screen reads it once. */
    fun show(text: String) {
        codes.trySend(text)
    }

    /** The camera's preview; [onScanned] gets the text of each QR code read. */
    @Composable
    fun Preview(onScanned: (String) -> Unit, modifier: Modifier = Modifier) {
        val scanned by rememberUpdatedState(onScanned)
        LaunchedEffect(Unit) {
            codes.receiveAsFlow().collect { scanned(it) }
        }
        Box(modifier.background(Color.Black))
    }
}
