/*
 * Shows the product's pictures full screen on black, one per pager page, with a close button at
 * the top and a page indicator at the bottom. A single pager state drives both the pages and the
 * indicator, so swiping moves the dots. Closing goes back through navigateUp.
 */
package app.norsanor.productdetail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.norsanor.common.components.CustomImage
import app.norsanor.common.components.HorizontalPagerIndicator
import app.norsanor.resources.R

/** The product's pictures full screen, one page each, opened at [startIndex]. */
@Composable
fun ProductMediaGallery(
    imageUrls: List<String>,
    startIndex: Int,
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The page count comes from imageUrls.size through the lambda. startIndex sets only the first
    // page, because the remembered state keeps its place across recompositions.
    val pagerState = rememberPagerState(initialPage = startIndex) { imageUrls.size }
    Box(modifier = modifier.fillMaxSize().background(Color.Black)) {
        // ContentScale.Fit shows each whole picture, letterboxed on the black background.
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            CustomImage(
                url = imageUrls[page],
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit
            )
        }
        // Drawn after the pager inside the Box, the button sits on top of it and gets taps first.
        // statusBarsPadding keeps it clear of the status bar. Its close icon reuses the back-arrow
        // description.
        IconButton(onClick = navigateUp, modifier = Modifier.statusBarsPadding().padding(8.dp)) {
            Icon(Icons.Filled.Close, contentDescription = stringResource(R.string.cd_back_arrow), tint = Color.White)
        }
        // Unlike in the slider, the indicator is shown even when there is a single picture.
        HorizontalPagerIndicator(
            pagerState = pagerState,
            activeColor = Color.White,
            inActiveColor = Color.Gray,
            shape = CircleShape,
            modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp)
        )
    }
}
