/*
 * Shows a homepage cell as a full-width image pager that moves to the next slide every
 * timeInterval seconds and wraps back to the first. The height comes from the cell's Height
 * setting, worked out from the display's pixel size and passed through pxToDp. The design theme
 * decides whether the frame is padded with rounded corners and whether the indicator's backdrop is
 * round or square. The auto-advance and the dot indicator share one PagerState, so a manual swipe
 * also restarts the timer.
 */
package app.norsanor.homepage.components

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.common.components.HorizontalPagerIndicator
import app.norsanor.common.utils.pxToDp
import app.norsanor.domain.model.norsanor.design.DesignTheme
import app.norsanor.domain.model.norsanor.homepage.Height
import app.norsanor.domain.model.norsanor.homepage.Slideshow
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun Slideshow(
    cell: Slideshow,
    modifier: Modifier = Modifier,
) {
    val images = cell.imagePaths
    val design = LocalNorsaNorDesign.current
    val isRounded = design.theme == DesignTheme.Rounded
    // This is the full display width from system Resources, not the width the parent layout gives
    // this cell.
    val width = Resources.getSystem().displayMetrics.widthPixels

    val pagerState =
        androidx.compose.foundation.pager
            .rememberPagerState(
                pageCount = { images.size },
            )
    val coroutineScope = rememberCoroutineScope()

    // On a 1080 px wide display, Medium is 1080 px (square), Large is 1620 px and Adapt with a
    // ratio of 0.5 is 540 px, before pxToDp; toInt drops any fraction.
    val height =
        when (cell.height) {
            Height.Medium -> pxToDp(width).dp
            Height.Adapt -> pxToDp((width * cell.defaultAspectRatio).toInt()).dp
            Height.Large -> pxToDp((width * 1.5).toInt()).dp
            Height.FullScreen -> pxToDp(Resources.getSystem().displayMetrics.heightPixels).dp
        }

    // The effect is keyed on currentPage, so any page change, by swipe or by auto-scroll, restarts
    // the wait of timeInterval seconds.
    LaunchedEffect(key1 = pagerState.currentPage) {
        delay(cell.timeInterval * 1000L)
        // The scroll runs in the remembered scope, so it is not cancelled when the page changes
        // partway through the animation and the effect restarts.
        coroutineScope.launch {
            // Move on to the next slide, wrapping around after the last one
            if (pagerState.pageCount > 0) {
                // With 3 slides on index 2, (2 + 1) % 3 gives 0, and the enclosing check keeps an
                // empty list away from a modulo by zero.
                pagerState.animateScrollToPage((pagerState.currentPage + 1) % pagerState.pageCount)
            }
        }
    }
    // Padding is applied before height, so in the rounded theme the cell is the computed height
    // plus 16 dp, and the 5 percent corner clip rounds the inner area.
    Box(
        modifier =
            modifier
                .then(
                    if (isRounded) {
                        Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .clip(RoundedCornerShape(5))
                    } else {
                        Modifier
                    },
                ).height(height)
                .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        HorizontalPager(
            state = pagerState,
        ) { page ->
            val imagePath = images[page]
            Image(
                painter =
                    rememberAsyncImagePainter(
                        ImageRequest
                            .Builder(LocalContext.current)
                            .data(imagePath)
                            .size(Size.ORIGINAL)
                            .build(),
                    ),
                contentDescription = null,
                modifier =
                    Modifier
                        .fillMaxSize(),
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        }
        // A single image shows no indicator.
        if (images.size > 1) {
            Box(
                modifier =
                    Modifier
                        .padding(bottom = 18.dp)
                        .background(Color.Gray.copy(alpha = 0.8f), if (isRounded) CircleShape else RectangleShape)
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    activeColor = Color.White,
                    inActiveColor = Color.DarkGray.copy(alpha = 0.5f),
                    shape = if (isRounded) CircleShape else RectangleShape,
                )
            }
        }
    }
}
