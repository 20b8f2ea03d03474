/*
 * Renders a home-page cell that shows an image with a heading, an optional message and buttons in
 * one of two layouts, and animates the cell as it scrolls into a lazy list. ImageWithTextOverlay
 * sizes the cell from the display's pixel metrics and estimates a message line limit. It also
 * watches the item's scroll position to update four remembered animation values, which one
 * modifier chain applies to whichever view the layout string selects. In both views a tap only
 * stores the tapped button; the next composition clears it and runs its action through
 * HandleClickAction with the collection, product and web callbacks.
 */
package app.norsanor.homepage.components

import android.content.res.Resources
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

import app.norsanor.common.components.CustomButton
import app.norsanor.common.components.CustomGIF
import app.norsanor.common.components.CustomImage
import app.norsanor.common.mapper.composeAlignment
import app.norsanor.common.mapper.composeHorizontalAlignment
import app.norsanor.common.mapper.composeHorizontalArrangement
import app.norsanor.common.mapper.composeTextAlignment
import app.norsanor.common.mapper.defaultInsets
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.common.utils.CollectVisibleItemInfo
import app.norsanor.common.utils.intentForUrl
import app.norsanor.common.utils.pxToDp
import app.norsanor.domain.model.norsanor.design.DesignTheme
import app.norsanor.domain.model.norsanor.homepage.Button
import app.norsanor.domain.model.norsanor.homepage.Height
import app.norsanor.domain.model.norsanor.homepage.ImageWithText
import app.norsanor.domain.model.norsanor.homepage.ImageWithText.AnimationType

/**
 * Entry point for one list item; index must be this cell's position in listState so the scroll
 * observation tracks the right item.
 */
@Composable
fun ImageWithTextOverlay(
    index: Int,
    cell: ImageWithText,
    listState: LazyListState,
    openCollections: (CollectionNavigation) -> Unit,
    openProduct: (String) -> Unit,
    modifier: Modifier = Modifier,
) {

    // Both values are physical pixels of the whole display, read from system resources rather than
    // the composition's context.
    val screenHeight = Resources.getSystem().displayMetrics.heightPixels
    val screenWidth = Resources.getSystem().displayMetrics.widthPixels
    val context = LocalContext.current


    // Medium is a square as wide as the screen, Large is 1.5 times the width, Adapt scales the
    // width by defaultAspectRatio and FullScreen takes the screen height. For example, a
    // 1080px-wide screen with ratio 0.5 gives pxToDp(540).
    val height = when (cell.height) {
        Height.Adapt -> pxToDp((cell.defaultAspectRatio * screenWidth).toInt()).dp
        Height.Medium -> pxToDp(screenWidth).dp
        Height.Large -> pxToDp((1.5 * screenWidth).toInt()).dp
        Height.FullScreen -> pxToDp(screenHeight).dp
    }

    // Estimate the maximum number of message lines from the cell's area
    val areaScore = (pxToDp(screenWidth) * height.value / 10000).dp

    // areaScore is width in dp times height in dp over 10000, so 400dp by 400dp gives 16. areaStep
    // is the first of 5, 10, …, 50 that exceeds it (here 20), or null once the score reaches 50.
    val areaStep = (5..50 step 5).firstOrNull { areaScore < it.dp }

    // areaStep is always a multiple of 5, so the three ranges below only ever match 10, 15 and 20.
    // Step 5, steps 25 to 50 and null all keep the score itself. Worked cases: score 16 gives step
    // 20 and 16/1.5 = 10 lines; score 7 gives step 10 and 1 line; score 32 gives step 35 and 32
    // lines.
    val maxLines = if (areaStep == null) {
        areaScore.value.toInt()
    } else {
        when (areaStep) {
            in 6..10 -> {
                (areaScore / 5).value.toInt()
            }

            in 11..15 -> {
                (areaScore / 2).value.toInt()
            }

            in 16..20 -> {
                (areaScore.value / 1.5).toInt()
            }

            else -> areaScore.value.toInt()
        }
    }


    // State to control the visibility and position of the title and description as per animation type
    val contentAlpha = remember { mutableFloatStateOf(1f) }
    // Remembered so values persist across recompositions. All four are applied to the view
    // whatever the animation type, so the ones not driven stay at their identity values.
    val slideUpOffset = remember { mutableIntStateOf(0) }
    val slideLeftOffset = remember { mutableIntStateOf(0) }
    val contentScale = remember { mutableFloatStateOf(1f) }

    // Observe the scroll position of this item to drive the animation
    when (cell.animation) {
        // Pushes the content down by up to a tenth of the item's size while the item is only
        // partly scrolled in, then settles it at 0.
        AnimationType.SlideUp -> {
            // The callback may receive null; then nothing is updated and the previous values stay.
            listState.CollectVisibleItemInfo(index) { visibleItem ->
                visibleItem?.let {
                    // Distance from the item's top edge to the viewport's end, i.e. how much of
                    // the item has entered from the bottom; ratio reaches 1 once its full height
                    // is inside.
                    val visibleOffset = listState.layoutInfo.viewportEndOffset - it.offset
                    val ratio = visibleOffset.toFloat() / it.size

                    val maxOffset = (it.size * 0.1).roundToInt() // Maximum offset in dp
                    if (ratio < 1f) {
                        // With size 1000 maxOffset is 100; ratio 0.25 gives 100 - 25 = 75, then
                        // shrinks to 0 as ratio approaches 1. The pixel-derived number is applied
                        // as dp below.
                        slideUpOffset.intValue = maxOffset - (maxOffset * ratio).roundToInt()
                    } else {
                        slideUpOffset.intValue = 0
                    }
                }
            }
        }

        // Fades the content in with how much of the item has entered the viewport.
        AnimationType.FadeIn -> {
            listState.CollectVisibleItemInfo(index) { visibleItem ->
                visibleItem?.let {
                    val visibleOffset = listState.layoutInfo.viewportEndOffset - it.offset
                    // Alpha follows the ratio directly, so 40% of the item visible gives 0.4. No
                    // clamping is done here, and the ratio keeps growing past 1 after the item is
                    // fully in.
                    contentAlpha.floatValue = visibleOffset.toFloat() / it.size
                }
            }
        }

        // Starts the content shifted to the left and moves it right to rest as the item enters.
        AnimationType.SlideLeft -> {
            listState.CollectVisibleItemInfo(index) { visibleItem ->
                visibleItem?.let {
                    val visibleOffset = listState.layoutInfo.viewportEndOffset - it.offset
                    val ratio = visibleOffset.toFloat() / it.size

                    // With size 1000 this is -100; ratio 0.25 gives -100 + 25 = -75, and the value
                    // rises to 0.
                    val maxOffset =
                        -(it.size * 0.1).roundToInt() // Maximum offset in dp (negative for left sliding)
                    if (ratio < 1f) {
                        // Map the ratio (ranging from 0 to 1) to the maxOffset range
                        slideLeftOffset.intValue = maxOffset - (maxOffset * ratio).roundToInt()
                    } else {
                        slideLeftOffset.intValue = 0
                    }
                }
            }
        }

        // Grows the content as the item enters, e.g. ratio 0.5 gives 0.85.
        AnimationType.FocusIn -> {
            listState.CollectVisibleItemInfo(index) { visibleItem ->
                visibleItem?.let {
                    val visibleOffset = listState.layoutInfo.viewportEndOffset - it.offset
                    val ratio = visibleOffset.toFloat() / it.size

                    if (ratio < 1f) {
                        // Scale from 0.7 up to 1.0 based on the ratio
                        contentScale.floatValue = (ratio * 0.3).toFloat() + 0.7f
                    } else {
                        contentScale.floatValue = 1f
                    }
                }
            }
        }

        // No collection is started, so alpha, offsets and scale keep 1, 0, 0 and 1 and the
        // modifiers have no visible effect.
        AnimationType.None -> {

        }
    }


    // Only the exact string "stacked" selects the stacked view. Any other value gets the overlap
    // view, the only one given maxLines.
    when (cell.layout) {
        "stacked" -> {
            // Modifier order is scale, then an alpha layer, then the offset. The same chain is
            // passed to both views.
            ImageWithTextStackedView(
                height,
                cell,
                openCollections,
                openProduct,
                { url ->
                    ContextCompat.startActivity(context, url.intentForUrl(), null)
                },
                modifier = modifier
                    .scale(contentScale.floatValue)
                    .graphicsLayer { alpha = contentAlpha.floatValue }
                    .offset(
                        y = slideUpOffset.intValue.dp,
                        x = slideLeftOffset.intValue.dp
                    )

            )
        }

        else -> {
            ImageWithTextOverlapView(
                height,
                cell,
                openCollections,
                openProduct,
                { url ->
                    ContextCompat.startActivity(context, url.intentForUrl(), null)
                },
                maxLines,
                modifier = modifier
                    .scale(contentScale.floatValue)
                    .graphicsLayer { alpha = contentAlpha.floatValue }
                    .offset(
                        y = slideUpOffset.intValue.dp,
                        x = slideLeftOffset.intValue.dp
                    )

            )
        }
    }


}

/**
 * Shows the text and buttons over the image inside a surface whose whole area is clickable.
 */
@Composable
fun ImageWithTextOverlapView(
    height: Dp,
    cell: ImageWithText,
    openCollections: (CollectionNavigation) -> Unit,
    openProduct: (String) -> Unit,
    openWeb: (String) -> Unit,
    maxLines: Int,
    modifier: Modifier = Modifier
) {


    // Taps store the button here instead of acting inside onClick; the block after the Surface
    // acts on it.
    var buttonClicked by remember { mutableStateOf<Button?>(null) }
    val design = LocalNorsaNorDesign.current

    // Five percent corner rounding for the Rounded theme, square corners otherwise; it is shared
    // with the image so both clip alike.
    val roundedcorner =
        if (design.theme == DesignTheme.Rounded) RoundedCornerShape(5) else RectangleShape

    // Theme-dependent insets are applied before the height, so the incoming animation modifiers
    // wrap the padded surface.
    Surface(
        modifier = modifier
            .padding(defaultInsets(design.theme).dp)
            .height(height)
            .clickable {
                // A tap on the cell itself runs the first button's action; the check after the
                // Surface turns it into a single action.
                buttonClicked = cell.buttons?.firstOrNull()
            },
        shape = roundedcorner
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = composeAlignment(cell.overlayAlignment)
        ) {
            // A substring test anywhere in the URL. The GIF path gets neither the gradient nor the
            // image alignment.
            if (cell.imageUrl.contains(".gif")) {
                CustomGIF(imageUrl = cell.imageUrl)
            } else {

                // A transparent-to-black vertical brush spanning 0 to 500 pixels is passed as
                // gradientColor, sitting behind the white text.
                CustomImage(
                    url = cell.imageUrl,
                    null,
                    gradientColor = Brush.verticalGradient(
                        colors = listOf(Color.Transparent, Color.Black),
                        startY = 0f,
                        endY = 500f
                    ),
                    alignment = composeAlignment(cell.imageAlignment),
                    shape = roundedcorner

                )
            }

            // Stacks heading, message and buttons from the bottom, with the column placed in the
            // Box by overlayAlignment.
            Column(
                verticalArrangement = Arrangement.Bottom,
                modifier = Modifier.padding(32.dp),
                horizontalAlignment = composeHorizontalAlignment(cell.overlayAlignment)
            ) {



                // The heading is always laid out, as an empty string when null, so it still takes
                // its top padding.
                Text(
                    text = cell.heading ?: "",
                    modifier = Modifier
                        .padding(
                            top = 8.dp
                        )
                        .fillMaxWidth(),
                    color = Color.White,
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = composeTextAlignment(cell.overlayAlignment)
                )

                // The message appears only when present and is cut to maxLines with an ellipsis.
                cell.message?.let {
                    Text(
                        text = cell.message ?: "",
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .fillMaxWidth(),
                        color = Color.White,
                        style = MaterialTheme.typography.bodyLarge,
                        textAlign = composeTextAlignment(cell.overlayAlignment),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = maxLines
                    )

                }
                // The row appears only for a non-empty list, which is also why the !! below cannot
                // fail.
                if (!cell.buttons.isNullOrEmpty()) {

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = composeHorizontalArrangement(cell.overlayAlignment)
                    ) {
                        // Buttons with null or empty text are skipped; the end padding spaces the
                        // ones shown.
                        cell.buttons!!.forEach { button ->
                            if (button.text?.isNotEmpty() == true) {
                                CustomButton(
                                    design = design.buttons,
                                    text = button.text ?: "",
                                    onClick = {
                                        buttonClicked = button
                                    },
                                    modifier = Modifier.padding(end = 8.dp)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Setting the value to null triggers one more recomposition in which it is null, so each tap
    // runs its action once.
    buttonClicked?.let { button ->

        buttonClicked = null
        // The tapped button's action runs.
        button.HandleClickAction(
            { openCollections(CollectionNavigation(it)) },
            openProduct,
            openWeb
        )
    }
}

/**
 * Places the image with its buttons at the bottom centre, then a black centred heading and message
 * below it. Only the buttons react to taps.
 */
@Composable
fun ImageWithTextStackedView(
    height: Dp,
    cell: ImageWithText,
    openCollections: (CollectionNavigation) -> Unit,
    openProduct: (String) -> Unit,
    openWeb: (String) -> Unit,
    modifier: Modifier = Modifier
) {

    // Same role as buttonClicked in the overlay view; there is no whole-cell click here.
    var buttonTap by remember { mutableStateOf<Button?>(null) }
    val design = LocalNorsaNorDesign.current

    val roundedcorner =
        if (design.theme == DesignTheme.Rounded) RoundedCornerShape(5) else RectangleShape


    // The 32dp padding comes after the incoming animation modifiers, so the scaled and offset area
    // includes it.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier
            .padding(32.dp)
    ) {

        // Only the image box takes the computed height; heading and message add to the total
        // height below it.
        Box(
            contentAlignment = Alignment.BottomCenter,
            modifier = Modifier.height(height)
        ) {
            // GIF URLs get no separate path here, so every URL goes to CustomImage.
            CustomImage(
                url = cell.imageUrl,
                null,
                gradientColor = Brush.verticalGradient(
                    colors = listOf(Color.Transparent, Color.Black),
                    startY = 0f,
                    endY = 500f
                ),
                alignment = composeAlignment(cell.imageAlignment),
                shape = roundedcorner
            )

            // Buttons sit centred over the bottom of the image, inset by 32dp, and are shown only
            // when the list is non-empty.
            if (!cell.buttons.isNullOrEmpty()) {

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(32.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Buttons without text are skipped, and no spacing is added between the rest.
                    cell.buttons!!.forEach { button ->
                        if (button.text?.isNotEmpty() == true) {

                            CustomButton(
                                design = design.buttons,
                                text = button.text ?: "",
                                onClick = {
                                    buttonTap = button
                                })
                        }
                    }
                }
            }
        }

        // Black text in a smaller headline style, always centred, regardless of overlayAlignment.
        Text(
            text = cell.heading ?: "",
            modifier = Modifier
                .padding(
                    top = 8.dp
                )
                .fillMaxWidth(),
            color = Color.Black,
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center
        )

        // Unlike the overlay view, the message has no line limit, since it does not share space
        // with the image.
        cell.message?.let {
            Text(
                text = cell.message ?: "",
                modifier = Modifier.padding(
                    vertical = 8.dp
                ),
                color = Color.Black,
                style = MaterialTheme.typography.bodyLarge,
                textAlign = TextAlign.Center
            )
        }


    }

    // Same single-shot pattern as the overlay view: clear the flag, then act on the tapped button.
    buttonTap?.let { button ->

        buttonTap = null
        // The collection identifier is wrapped in CollectionNavigation before reaching
        // openCollections; product and web callbacks pass through unchanged.
        button.HandleClickAction(
            { openCollections(CollectionNavigation(it)) },
            openProduct,
            openWeb
        )
    }


}
