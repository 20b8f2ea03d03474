package app.norsanor.common.components

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.norsanor.resources.R
import coil.compose.AsyncImage

/**
 * An image loaded from [url] that fills the space [modifier] leaves it, clipped to [shape]. The
 * placeholder image stands in while it loads and when it fails. [overlayColor] is laid over it at
 * 30% and [gradientColor] on top of that, so that text over the image stays readable.
 */
@Composable
fun CustomImage(
    url: String?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
    overlayColor: Color? = null,
    gradientColor: Brush? = null,
) {
    val placeholder = painterResource(R.drawable.placeholder_image)
    AsyncImage(
        model = url,
        contentDescription = contentDescription,
        modifier = modifier
            .fillMaxSize()
            .clip(shape)
            .drawWithContent {
                drawContent()
                overlayColor?.let { drawRect(it.copy(alpha = 0.3f)) }
                gradientColor?.let { drawRect(it) }
            },
        placeholder = placeholder,
        error = placeholder,
        fallback = placeholder,
        alignment = alignment,
        contentScale = contentScale,
    )
}
