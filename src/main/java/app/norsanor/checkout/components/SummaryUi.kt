/*
 * Renders the checkout summary card: a total row, and below it a collapsible section with the
 * price breakdown, discount-code and gift-card entry, and a horizontal list of line items.
 * SummaryUi reads all checkout data from CheckOutState and hands the apply/remove callbacks down
 * to the child composables. Those children keep only their own text-field state and never change
 * the checkout themselves; every change goes out through the callbacks. The only state SummaryUi
 * owns is the expanded flag, which the bottom button flips. When the platform's flexify
 * integration adds a sale price and the shipping form is empty, a prompt replaces the whole card.
 */
package app.norsanor.checkout.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Redeem
import androidx.compose.material.icons.outlined.Sell
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.norsanor.checkout.CheckOutState
import app.norsanor.domain.model.shopify.CheckoutDiscountCodes
import app.norsanor.domain.model.shopify.CheckoutLineItems
import app.norsanor.domain.model.shopify.GiftCard
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform
import coil.ImageLoader
import coil.decode.SvgDecoder

/**
 * The "summary" header is emitted before the early-return check, so it is shown in both outcomes.
 * The header sits outside the card Column, so the caller's layout decides where it goes relative
 * to the card.
 */
@Composable
fun SummaryUi(
    state: CheckOutState,
    applyGiftCard: (String) -> Unit,
    removeGiftCard: (String) -> Unit,
    applyDiscountCode: (String) -> Unit,
    removeDiscountCode: () -> Unit,
    platform: Platform?,
    shippingAddress: ShippingAddress,
    modifier: Modifier = Modifier
) {

    // Each transition is wrapped in remember so it is built once and the same object is reused on
    // every recomposition.
    val fadeInSpec: EnterTransition = remember {
        fadeIn(
            animationSpec = TweenSpec(
                durationMillis = FADE_IN_ANIMATION_DURATION,
                easing = FastOutLinearInEasing
            )
        )
    }
    // The expand and collapse tweens use default easing, while the fades set their own easing
    // curves.
    val expandSpec: EnterTransition = remember { expandVertically(tween(EXPAND_ANIMATION_DURATION)) }

    val fadeOutSpec: ExitTransition = remember {
        fadeOut(
            animationSpec = TweenSpec(
                durationMillis = FADE_OUT_ANIMATION_DURATION,
                easing = LinearOutSlowInEasing,
            )
        )
    }
    val collapseSpec: ExitTransition = remember { shrinkVertically(tween(COLLAPSE_ANIMATION_DURATION)) }

    // Starts collapsed, so only the total and the toggle button are visible at first. Held with
    // plain remember, so the flag returns to false whenever this composable leaves composition.
    var isExpanded by remember { mutableStateOf(false) }

    Text(
        text = stringResource(R.string.summary),
        fontSize = 14.sp,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
        color = Color.Gray
    )

    // Without a shipping address the summary cannot be priced for this integration
    val flexifyIntegration = platform?.flexifyIntegration
    // All three conditions must hold for the prompt: a null platform or a null integration skips
    // it, and so does a false addSalePrice.
    if (flexifyIntegration != null && flexifyIntegration.addSalePrice && shippingAddress.isFormEmpty()) {
        Text(
            text = stringResource(R.string.please_add_shipping_address_to_view_summary),
            fontSize = 14.sp,
            modifier = Modifier
                .padding(bottom = 8.dp)
                .whiteBackground()
                .fillMaxWidth()
                .padding(16.dp),
            color = Color.Gray
        )
        // Returning here skips the card Column entirely, so neither the total nor the details are
        // composed while the prompt is shown.
        return
    }

    Column(
        modifier = Modifier
            .padding(bottom = 8.dp)
            .whiteBackground(),
        verticalArrangement = Arrangement.Top
    ) {

        // With an empty shipping form the total shows the subtotal; otherwise it shows paymentDue.
        // Either one falls back to "-" when the checkout or that price is null.
        if (shippingAddress.isFormEmpty()) TotalPrice(state.checkout?.subTotalPrice?.getCurrencyAmount() ?: "-")
        else TotalPrice(state.checkout?.paymentDue?.getCurrencyAmount() ?: "-")

        Divider(
            thickness = 0.5.dp,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
        )

        // The enter transition runs expand and fade-in together, and the exit runs shrink and
        // fade-out together. With the constants below, the fade-in lasts 350 ms and the expand 300
        // ms, so the content finishes fading 50 ms after its height has settled.
        AnimatedVisibility(
            visible = isExpanded,
            enter = expandSpec + fadeInSpec,
            exit = collapseSpec + fadeOutSpec
        ) {

            // The children appear top to bottom in this order: breakdown, divider, discount codes,
            // gift cards, items. Reordering these calls reorders the expanded section.
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                PriceBreakdown(state)

                Divider(
                    thickness = 0.5.dp,
                    modifier = Modifier
                        .padding(start = 16.dp, end = 16.dp)
                )

                // The discount and gift-card fields live inside the animated block, so any text
                // typed into them is only on screen while the section is expanded.
                DiscountCodes(state, applyDiscountCode, removeDiscountCode)
                GiftCards(state, applyGiftCard, removeGiftCard)
                CheckOutItems(state)
            }
        }


        Divider(
            thickness = 0.5.dp,
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
        )

        // Flipping the flag drives both the AnimatedVisibility above and the label below from the
        // same state.
        TextButton(
            onClick = {
                isExpanded = !isExpanded
            },
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
                .padding(8.dp)
        ) {
            // The label reads "hide" while expanded and "show more" while collapsed.
            Text(
                text = if (isExpanded) stringResource(R.string.hide) else stringResource(
                    R.string.show_more
                )
            )
        }
    }
}

/**
 * All four durations are in milliseconds, because they are passed as tween durationMillis.
 */
const val FADE_IN_ANIMATION_DURATION = 350
const val FADE_OUT_ANIMATION_DURATION = 300
const val EXPAND_ANIMATION_DURATION = 300
const val COLLAPSE_ANIMATION_DURATION = 300

/**
 * Shows the fixed "total" label and the given string at opposite ends of one row. No formatting
 * happens here, so the caller must pass a ready-made amount or a placeholder such as "-".
 */
@Composable
fun TotalPrice(
    totalString: String,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(
            text = stringResource(R.string.total),
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold
        )
        Text(
            text = totalString,
            fontSize = 18.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}

/**
 * The subtotal and tax rows are always present and fall back to "-". The shipping and discount
 * rows are added only when their value on the checkout is non-null.
 */
@Composable
fun PriceBreakdown(
    state: CheckOutState,
    modifier: Modifier = Modifier
) {
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier
            .padding(bottom = 8.dp)
    ) {

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.sub_total),
                fontSize = 14.sp,
            )
            Text(
                text = state.checkout?.subTotalPrice?.getCurrencyAmount() ?: "-",
                fontSize = 14.sp,
            )
        }

        // With no shipping line, for example before a rate is chosen, the row is left out entirely
        // rather than shown with "-".
        state.checkout?.shippingLine?.let {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
            ) {
                // The shipping_details string resource takes the line's title as its format
                // argument. The price is displayed exactly as the shipping line supplies it.
                Text(
                    text = stringResource(R.string.shipping_details, it.title),
                    fontSize = 14.sp,
                )
                Text(
                    text = it.price,
                    fontSize = 14.sp,
                )
            }
        }

        state.checkout?.totalDiscount?.let {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 8.dp, end = 16.dp)
            ) {
                Text(
                    text = stringResource(R.string.total_discount),
                    fontSize = 14.sp,
                )
                // The discount is interpolated as-is after a "- " prefix, without the
                // getCurrencyAmount call used for subtotal and tax, so its shown format depends on
                // how the value renders as text.
                Text(
                    text = "- $it",
                    fontSize = 14.sp,
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.tax),
                fontSize = 14.sp,
            )
            Text(
                text = state.checkout?.totalTax?.getCurrencyAmount() ?: "-",
                fontSize = 14.sp,
            )
        }
    }
}

/**
 * Collects a discount code from the user and lists the codes already applied as removable chips.
 * Applying and removing go only through the supplied callbacks.
 */
@Composable
fun DiscountCodes(
    state: CheckOutState,
    applyDiscountCode: (String) -> Unit,
    removeDiscountCode: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The typed text is local to this composable and is never written to CheckOutState directly.
    var discountCode by remember { mutableStateOf(TextFieldValue("")) }
    // A missing checkout yields an empty list, so the chip row is simply empty.
    val appliedDiscountCodes: List<CheckoutDiscountCodes> = state.checkout?.appliedDiscountCodes ?: listOf()

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
    ) {

        TextField(
            value = discountCode,
            onValueChange = { discountCode = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp)
                .height(55.dp),
            label = {
                Text(stringResource(R.string.discount_code))
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            singleLine = true,
            trailingIcon = {
                TextButton(
                    modifier = Modifier,
                    onClick = {
                        if (discountCode.text.isNotEmpty()) {
                            // Only non-empty text is sent, which makes tapping Apply on an empty
                            // field do nothing. The field is cleared right after the callback
                            // returns, before any result comes back in the state.
                            applyDiscountCode(discountCode.text)
                            discountCode = TextFieldValue("")
                        }

                    }) {
                    Text(stringResource(R.string.apply))
                }
            },
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.LightGray.copy(alpha = 0.2F),
                unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2F),
                focusedTextColor = Color.Black,
                focusedLabelColor = Color.Black,
                unfocusedIndicatorColor = Color.Black,
                focusedIndicatorColor = Color.Black,
            )
        )

        // Applied codes come from the checkout, not from the field, so a chip appears only after
        // the applied code shows up in a new state.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(
                start = 8.dp,
                end = 8.dp
            )
        ) {
            // Every chip gets the same no-argument removeDiscountCode, so the chip that was tapped
            // does not tell the caller which code to remove.
            items(appliedDiscountCodes) { appliedCode ->
                DiscountChip(
                    icon = Icons.Outlined.Sell,
                    text = appliedCode.code,
                    removeClicked = removeDiscountCode
                )
            }
        }
    }
}

/**
 * Works like DiscountCodes, but removal is per card: each chip passes its own card id to
 * removeGiftCard.
 */
@Composable
fun GiftCards(
    state: CheckOutState,
    applyGiftCard: (String) -> Unit,
    removeGiftCard: (String) -> Unit,
    modifier: Modifier = Modifier
) {

    // Falls back to an empty list when there is no checkout, so the chip row is empty.
    val appliedGiftCards: List<GiftCard> = state.checkout?.appliedGiftCards ?: listOf()
    var giftCard by remember { mutableStateOf(TextFieldValue("")) }

    Column(
        verticalArrangement = Arrangement.Top,
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp)
    ) {

        TextField(
            value = giftCard,
            onValueChange = { giftCard = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp)
                .height(55.dp),
            label = {
                Text(stringResource(R.string.gift_card))
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            singleLine = true,
            trailingIcon = {
                TextButton(
                    modifier = Modifier,
                    onClick = {
                        if (giftCard.text.isNotEmpty()) {
                            // Same rule as the discount field: empty text is ignored, and the
                            // field is cleared as soon as the text has been passed on.
                            applyGiftCard(giftCard.text)
                            giftCard = TextFieldValue("")
                        }
                    }) {
                    Text(stringResource(R.string.apply))
                }
            },
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.LightGray.copy(alpha = 0.2F),
                unfocusedContainerColor = Color.LightGray.copy(alpha = 0.2F),
                focusedTextColor = Color.Black,
                focusedLabelColor = Color.Black,
                unfocusedIndicatorColor = Color.Black,
                focusedIndicatorColor = Color.Black,
            )
        )

        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.padding(
                start = 8.dp,
                end = 8.dp
            )
        ) {
            // The chip shows the amount taken from the card, or nothing when that is null, while
            // removal is keyed by the card id, not by the displayed text.
            items(appliedGiftCards) { appliedGiftCard ->
                DiscountChip(
                    icon = Icons.Outlined.Redeem,
                    text = appliedGiftCard.amountUsed.orEmpty(),
                    removeClicked = { removeGiftCard(appliedGiftCard.id) }
                )
            }
        }
    }
}

/**
 * Shows a count heading and then a horizontal row of the checkout's line items. Each item is drawn
 * by CheckOutItem with an image loader that can also decode SVG.
 */
@Composable
fun CheckOutItems(
    state: CheckOutState,
    modifier: Modifier = Modifier
) {
    // With no checkout the list is empty, the heading reads 0 followed by the items text, and the
    // row has no entries.
    val lineItems: List<CheckoutLineItems> = state.checkout?.lineItems ?: listOf()
    val context = LocalContext.current
    // SVG product images need their own decoder
    val loader = ImageLoader.Builder(context)
        .components {
            add(SvgDecoder.Factory())
        }
        .build()
    // Both branches build the same string: the count directly followed by the items resource, with
    // no separator added here. For example, three line items give "3" joined to the resource text.
    val itemsText = when {
        lineItems.size > 1 -> lineItems.size.toString() + stringResource(R.string.items)
        else -> (lineItems.size.toString() + stringResource(R.string.items))
    }

    Text(
        text = itemsText,
        modifier = Modifier.padding(16.dp),
        style = MaterialTheme.typography.titleMedium
    )
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            )
    ) {
        // The single loader built above is passed to every CheckOutItem in this row.
        items(lineItems) { lineItem ->
            CheckOutItem(lineItem, loader)
        }
    }
}

/**
 * A stateless chip showing an icon, a text and a close button. The parent decides what the text
 * says and what removal does.
 */
@Composable
fun DiscountChip(
    icon: ImageVector,
    text: String,
    removeClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = modifier
            .background(
                color = Color.LightGray,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(8.dp)
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "discount icon",
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .size(20.dp)
        )
        // The text may be empty, as when a gift card has no amountUsed; the chip then shows only
        // the icon and the close button.
        Text(
            text = text,
            fontSize = 14.sp,
            modifier = Modifier.padding(start = 4.dp, end = 4.dp)
        )

        // Tapping the close button calls removeClicked directly. The chip does not disappear by
        // itself; it stays until the parent's list no longer contains its entry.
        IconButton(
            onClick = removeClicked,
            modifier = Modifier
                .padding(start = 4.dp, end = 4.dp)
                .size(20.dp)
        ) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = "remove code",
                modifier = Modifier.size(20.dp)
            )
        }
    }
}
