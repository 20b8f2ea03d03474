/*
 * Shows the product's media in a pager that fills two thirds of the height, and ties it to two
 * outside inputs: the chosen variant and the bottom sheet's state. An effect keyed on the
 * variant's image URL turns to the matching media. A tap checks the sheet first: it either lowers
 * an expanded sheet or reports the page to openSlider so the gallery opens there.
 */
package app.norsanor.productdetail.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.norsanor.common.components.CustomImage
import app.norsanor.common.components.HorizontalPagerIndicator
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.domain.model.shopify.Media
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import kotlinx.coroutines.launch

/**
 * The product's pictures (a video shows its still), one page each, above the sheet. Choosing a
 * variant turns to its picture. A tap lowers an expanded sheet, or else opens the gallery at the
 * picture tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductMediaSlider(
    product: Product,
    selectedVariant: ProductVariant?,
    scaffoldState: BottomSheetScaffoldState,
    openSlider: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val medias = product.medias
    // The page count follows medias.size, read through the lambda.
    val pagerState = rememberPagerState { medias.size }
    val scope = rememberCoroutineScope()
    // The effect is keyed on the image URL, not on the variant. Switching to a variant with the
    // same picture does not scroll, while a new URL restarts the effect and drops any animation
    // still running. It also runs on first composition.
    LaunchedEffect(selectedVariant?.imageUrl) {
        // For media URLs [a, b, c] and a variant image b, page is 1. When nothing matches, the
        // result is -1 and the pager stays where it is.
        val page = medias.indexOfFirst { it.url == selectedVariant?.imageUrl }
        if (page >= 0) pagerState.animateScrollToPage(page)
    }
    // fillMaxHeight(2f / 3) takes two thirds of the height offered by the parent.
    Box(modifier = modifier.fillMaxWidth().fillMaxHeight(2f / 3)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            val media = medias[page]
            CustomImage(
                url = if (media.type == Media.Type.VIDEO) media.previewUrl else media.url,
                contentDescription = product.title,
                modifier = Modifier.fillMaxSize().clickable {
                    // When the sheet is expanded, a tap only lowers it to its partial height and
                    // does not open the gallery. partialExpand is a suspending call, so it runs in
                    // the remembered scope.
                    if (scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
                        scope.launch { scaffoldState.bottomSheetState.partialExpand() }
                    } else {
                        openSlider(page)
                    }
                }
            )
        }
        // With one media item or none, no indicator is drawn.
        if (medias.size > 1) {
            HorizontalPagerIndicator(
                pagerState = pagerState,
                activeColor = NorsaNorTheme.colors.accentColor,
                inActiveColor = Color.LightGray,
                shape = CircleShape,
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)
            )
        }
    }
}
