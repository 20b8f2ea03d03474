/*
 * Renders the homepage header as either the client logo or the client name. It fills the incoming
 * bounds with 8dp padding and places a box whose width is a fraction of the available width.
 * Header settings from Homepage decide alignment, width and which branch is shown, while Platform
 * supplies the logo source and the name. Any null along either chain falls back to centered
 * alignment, the text branch or an empty name.
 */
package app.norsanor.homepage.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.norsanor.common.components.AutoSizeText
import app.norsanor.common.mapper.composeAlignment
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.norsanor.homepage.Homepage
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder

@Composable
fun HomeTopBarContent(
    homepage: Homepage,
    platform: Platform?,
    modifier: Modifier = Modifier
) {
    // BoxWithConstraints is used so maxWidth is known when sizing the logo box below.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .padding(8.dp),
        contentAlignment = homepage.header?.logoAlignment?.let { composeAlignment(it) }
            ?: Alignment.Center
    ) {
        val context = LocalContext.current
        // Logo width is a fraction of the available width
        val logoSize = maxWidth * (homepage.header?.logoSize ?: 0.9f)

        // SvgDecoder lets the async painter decode SVG logo sources as well as bitmap formats.
        val imageLoader = ImageLoader.Builder(context)
            .components {
                add(SvgDecoder.Factory())
            }
            .build()
        // Same mapping as the outer alignment, reused to position the logo or text inside the
        // narrower box.
        val logoBoxAlignment = homepage.header?.logoAlignment?.let { composeAlignment(it) }
            ?: Alignment.Center

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(logoSize),
            contentAlignment = logoBoxAlignment,
        ) {
            // Only an explicit true shows the image; a null header or null useLogo falls through
            // to the text.
            if (homepage.header?.useLogo == true) {
                Image(
                    painter = rememberAsyncImagePainter(
                        model = platform?.client?.logo,
                        imageLoader = imageLoader
                    ),
                    contentDescription = stringResource(R.string.cd_client_logo),
                    modifier = Modifier
                        .testTag(stringResource(R.string.test_tags_client_logo))
                        .fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            } else {
                // Shows an empty string when platform or its client is null.
                AutoSizeText(
                    text = platform?.client?.name ?: "",
                    style = TextStyle(
                        color = NorsaNorTheme.colors.navigationTitleText,
                        fontSize = MaterialTheme.typography.headlineMedium.fontSize,
                        fontFamily = MaterialTheme.typography.headlineMedium.fontFamily
                    )
                )
            }
        }
    }
}
