/*
 * Draws the checkout's suggested section: a gray heading, then a white card holding one route
 * protection offer. SuggestedUi only lays out the heading and the card.
 * RouteProtectionSuggestionUi reads the logo URL, the insurance amount and the added flag from
 * CheckOutState. It reports the user's choice through toggleRouteProtection and leaves any state
 * change to the caller. Which button shows depends only on isRouteProtected, so the
 * Add/Remove swap appears once the caller passes in updated state.
 */
package app.norsanor.checkout.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.norsanor.checkout.CheckOutState
import app.norsanor.resources.R

import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder

/**
 * Emits the heading and the card as sibling composables, so how they stack depends on the parent
 * layout the caller places them in.
 */
@Composable
fun SuggestedUi(
    state: CheckOutState,
    toggleRouteProtection: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(id = R.string.suggested),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
        color = Color.Gray,
        fontSize = 14.sp
    )
    Column(
        modifier = modifier.whiteBackground(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        RouteProtectionSuggestionUi(
            state = state,
            toggleRouteProtection = toggleRouteProtection
        )
    }
}

/**
 * Arranges the logo, the text pair and the price-and-action column in one row; SpaceBetween pins
 * the logo to the start and the action column to the end, with the text column taking the width
 * left between them.
 */
@Composable
fun RouteProtectionSuggestionUi(
    state: CheckOutState,
    toggleRouteProtection: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // This single value, 50, sets both the logo's size and the button's width, so both stay 50 dp
    // wide together.
    val imageSize = 50
    val context = LocalContext.current
    // Image loader with SVG support for the route protection logo
    val imageLoader = ImageLoader.Builder(context)
        .components(
            ComponentRegistry.Builder()
                .add(SvgDecoder.Factory())
                .build()
        )
        .build()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When routeProtection is null, the painter gets a null model, yet the image still takes
        // its 50 by 50 dp box in the row.
        Image(
            painter = rememberAsyncImagePainter(
                model = state.routeProtection?.protectedCartImageUrl,
                imageLoader = imageLoader,
            ),
            contentDescription = "placeholder",
            modifier = Modifier.size(imageSize.dp),
            alignment = Alignment.Center
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(stringResource(id = R.string.one_click_protect))
            Text(stringResource(id = R.string.instantly_resolve_shipping_issues))
        }
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The empty-string fallback keeps the Text and its bottom padding in place when there
            // is no offer, so the button does not shift upward.
            val insuranceAmount = state.routeProtection?.insuranceAmount ?: ""
            Text(
                text = insuranceAmount,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            // Exactly one button shows: when protection is not added, Add requests true; when it
            // is added, Remove requests false.
            if (!state.isRouteProtected) {
                // Zero content padding lets the 8 sp label fit inside the 50 by 30 dp button.
                Button(
                    onClick = { toggleRouteProtection(true) },
                    modifier = Modifier.size(width = imageSize.dp, height = 30.dp),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.add),
                        fontSize = 8.sp
                    )
                }
            } else {
                TextButton(
                    onClick = { toggleRouteProtection(false) },
                    modifier = Modifier.size(width = imageSize.dp, height = 30.dp),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.remove),
                        fontSize = 8.sp
                    )
                }
            }
        }
    }
}
