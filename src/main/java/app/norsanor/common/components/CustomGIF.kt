package app.norsanor.common.components

import android.os.Build
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.imageLoader

/** An animated GIF from [imageUrl], filling its space. */
@Composable
fun CustomGIF(
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // The app's loader (and its HTTP client) with a decoder that keeps the animation.
    val imageLoader = remember(context) {
        context.imageLoader.newBuilder()
            .components {
                if (Build.VERSION.SDK_INT >= 28) add(ImageDecoderDecoder.Factory()) else add(GifDecoder.Factory())
            }
            .build()
    }
    AsyncImage(
        model = imageUrl,
        contentDescription = null,
        imageLoader = imageLoader,
        modifier = modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}
