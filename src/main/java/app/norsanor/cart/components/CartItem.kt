/*
 * Renders one cart line as a card: a product image beside a details column with the price,
 * quantity picker, title, low-stock warning, line attributes, selling plan badge and variant
 * dropdowns. CartItem builds the card and hands all data and both callbacks to MetaSection, which
 * lays out the details. MetaSection then routes each product option to SingleVariant or
 * DoubleVariants, which both end in VariantDropDown. Quantity changes go up through
 * updateCartQuantity and option changes through updateVariant, so the caller owns all cart state
 * and this code only draws it.
 */
package app.norsanor.cart.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import app.norsanor.common.components.CustomImage
import app.norsanor.common.mapper.cornerRadius
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform

/**
 * The whole row is one click target for onClick, while quantity and option edits are passed
 * separately to MetaSection.
 */
@Composable
fun CartItem(
    item: CartProduct,
    platform: Platform?,
    onClick: () -> Unit,
    updateCartQuantity: (lineId: String, quantity: Int, attributes: List<Attribute>) -> Unit,
    updateVariant: (option: ProductVariant.SelectedOption) -> Unit,
    modifier: Modifier = Modifier
) {
    // The same design theme sets the corner radius for both the card and the image, so their
    // corners match.
    val norsaNorDesign = LocalNorsaNorDesign.current

    // The 4dp shadow and a 0.1dp light gray border mark out the card; its shape uses the theme
    // radius.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(cornerRadius(norsaNorDesign.theme)),
        shadowElevation = 4.dp,
        border = BorderStroke(0.1.dp, Color.LightGray)
    ) {
        Row(
            modifier = Modifier.clickable {
                onClick.invoke()
            },
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The image is 110dp wide and between 160dp and 200dp tall, so each card has a minimum
            // height whatever the details column holds.
            CustomImage(
                url = item.image,
                null,
                modifier = Modifier
                    .heightIn(min = 160.dp, max = 200.dp)
                    .width(110.dp),
                shape = RoundedCornerShape(cornerRadius(norsaNorDesign.theme)),
            )
            MetaSection(item, platform, updateCartQuantity, updateVariant)
        }
    }
}

/**
 * The parameters are passed through unchanged from CartItem; this composable only reads the
 * product.
 */
@Composable
private fun MetaSection(
    product: CartProduct,
    platform: Platform?,
    updateCartQuantity: (lineId: String, quantity: Int, attributes: List<Attribute>) -> Unit,
    updateVariant: (option: ProductVariant.SelectedOption) -> Unit
) {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ){
            // When platform is null, flexifyIntegration is passed as null; the product type is
            // also given to the formatter.
            val priceString = product.price.getCurrencyAmount(platform?.flexifyIntegration, product.productType)
            Text(
                text = priceString,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Start,
            )
            // The compare-at price shows only when it is strictly higher than the price, compared
            // as doubles. For example, 30.00 against 25.00 shows a struck-through 30.00, while
            // 25.00 against 25.00 shows nothing. The 8dp gap sits inside this branch, so no gap is
            // left when the price is hidden.
            product.compareAtPrice?.let { comparePriceItem ->
                if(comparePriceItem.amount.toDouble() > product.price.amount.toDouble()) {
                    Spacer(modifier = Modifier.width(8.dp))
                    val comparePrice = comparePriceItem.getCurrencyAmount(platform?.flexifyIntegration, product.productType)
                    Text(
                        text = comparePrice,
                        style = MaterialTheme.typography.titleSmall,
                        textAlign = TextAlign.Start,
                        fontWeight = FontWeight.ExtraBold,
                        color = Color.Gray,
                        textDecoration = TextDecoration.LineThrough
                    )
                }
            }
            // This weighted spacer takes all the free width in the row, so the quantity picker
            // always sits at the far end whatever the price text widths are.
            Spacer(modifier = Modifier.weight(1f))
            // Only the quantity comes from the picker; the line id and the current attributes are
            // sent back unchanged, so a quantity update keeps the line's attributes.
            QuantityDropdown(product) { quantity ->
                updateCartQuantity(product.lineId, quantity, product.attributes)
            }
        }

        Text(
            text = product.productTitle,
            style = MaterialTheme.typography.titleMedium
        )
        // The warning shows for any stock below 5, including 0 or a negative value. For example, a
        // count of 3 is formatted into the only_number_left string as its argument.
        if (product.quantityAvailable < 5) {
            Text(
                text = stringResource(
                    R.string.only_number_left,
                    product.quantityAvailable
                ),
                style = TextStyle(
                    color = Color.Red,
                    fontWeight = FontWeight.Bold,
                ),
                modifier = Modifier.padding(vertical = 4.dp)
            )
        }
        // Each attribute is drawn as its own "key: value" line, in list order; an empty list adds
        // nothing.
        product.attributes.forEach { attribute ->
            Text(
                text = "${attribute.key}: ${attribute.value}",
                style = MaterialTheme.typography.titleSmall
            )
        }
        // The first padding acts as an outer margin. The background is drawn with a 16dp rounded
        // shape, and the inner 8dp padding keeps the text off the pill's edge.
        product.sellingPlanName?.let {
            Text(
                text = it,
                style = MaterialTheme.typography.bodySmall,
                color = Color.White,
                modifier = Modifier.padding(vertical = 8.dp).background(color = Color(0xFF2D3748), shape = RoundedCornerShape(16.dp)).padding(8.dp)
            )
        }
        // Bottom arrangement inside a full-height column pushes the dropdowns to the bottom of the
        // space this column is given.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Variant dropdowns are laid out in rows of at most two; other option counts show none
            when (product.options.size) {
                1 -> {
                    SingleVariant(product.options.first(), product.selectedOptions, updateVariant)
                }

                2 -> {
                    DoubleVariants(
                        listOf(
                            product.options.first(),
                            product.options[1]
                        ), product.selectedOptions, updateVariant
                    )
                }

                // With three options, the first two share a row and the third gets its own
                // dropdown below them.
                3 -> {
                    DoubleVariants(
                        listOf(
                            product.options.first(),
                            product.options[1]
                        ), product.selectedOptions, updateVariant
                    )
                    SingleVariant(product.options[2], product.selectedOptions, updateVariant)
                }

                // With four options, there are two rows of two. Direct indexing up to [3] is sound
                // here only because the size was just matched.
                4 -> {
                    DoubleVariants(
                        listOf(
                            product.options.first(),
                            product.options[1]
                        ), product.selectedOptions, updateVariant
                    )
                    DoubleVariants(
                        listOf(
                            product.options[2],
                            product.options[3]
                        ), product.selectedOptions, updateVariant
                    )
                }
            }
        }
    }
}

/**
 * This composable adds no layout of its own, so a lone dropdown sizes itself rather than taking
 * half a row.
 */
@Composable
private fun SingleVariant(
    option: Product.Option,
    selectedOptions: List<ProductVariant.SelectedOption>,
    updateVariant: (option: ProductVariant.SelectedOption) -> Unit
) {
    VariantDropDown(option, selectedOptions, updateVariant)
}

/**
 * It reads only the first two entries of options, so the list must have at least two; any further
 * entries are ignored.
 */
@Composable
private fun DoubleVariants(
    options: List<Product.Option>,
    selectedOptions: List<ProductVariant.SelectedOption>,
    updateVariant: (option: ProductVariant.SelectedOption) -> Unit
) {
    // IntrinsicSize.Max sets the row height to its tallest child, which lets the divider's
    // fillMaxHeight match the taller dropdown instead of growing without bound.
    Row(
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Max)
    ) {
        // Both boxes use weight 1f, so they split the width left after the divider equally.
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            VariantDropDown(options.first(), selectedOptions, updateVariant)
        }
        // The padding comes before the width and the background, so the spacer takes 9dp in total.
        // Only its inner 1dp strip is painted, and it is inset 2dp at the top and bottom.
        Spacer(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .width(1.dp)
                .background(Color.LightGray)
        )
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            VariantDropDown(options[1], selectedOptions, updateVariant)
        }
    }
}
