/*
 * Converts Shopify Buy SDK cart objects into the domain Cart and CartProduct models, and converts
 * domain attributes back into Storefront attribute inputs. toCart maps every cart line through
 * toCartProduct. Every amount goes through toMoney, so cart totals and line prices have the same
 * shape as product prices.
 */
package app.shopify.data.mapper

import app.norsanor.domain.model.shopify.Attribute
import app.norsanor.domain.model.shopify.Cart
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Product
import app.norsanor.domain.model.shopify.ProductVariant

import com.shopify.buy3.Storefront

/** Reads the selection of fragmentForCart. */
fun Storefront.Cart.toCart(): Cart = Cart(
    id = id.toString(),
    itemsCount = totalQuantity,
    products = lines.nodes.map { it.toCartProduct() },
    total = cost.totalAmount.toMoney(),
    checkoutUrl = checkoutUrl
)

/** The price is the line's unit price (a selling plan's included); untracked stock counts as unlimited. */
private fun Storefront.CartLine.toCartProduct(): CartProduct {
    // The line's merchandise is read as a product variant. Its product supplies the product id,
    // title, type and option list. The variant supplies its own id, title, stock, image and
    // selected options.
    val variant = merchandise
    // An attribute with a null value is kept under its key with an empty value rather than
    // dropped. A line with no selling plan allocation gets a null plan name.
    return CartProduct(
        lineId = id.toString(),
        productId = variant.product.id.toString(),
        productTitle = variant.product.title,
        productType = variant.product.productType,
        variantId = variant.id.toString(),
        variantTitle = variant.title,
        price = cost.amountPerQuantity.toMoney(),
        compareAtPrice = cost.compareAtAmountPerQuantity?.toMoney(),
        quantitySelected = quantity,
        quantityAvailable = variant.quantityAvailable ?: Int.MAX_VALUE,
        image = variant.image?.url,
        attributes = attributes.map { Attribute(it.key, it.value.orEmpty()) },
        sellingPlanName = sellingPlanAllocation?.sellingPlan?.name,
        options = variant.product.options.map { Product.Option(it.name, it.values) },
        selectedOptions = variant.selectedOptions.map { ProductVariant.SelectedOption(it.name, it.value) }
    )
}

/**
 * Reverses the attribute mapping in toCartProduct: each key and value pair becomes one
 * AttributeInput, in the same order. An empty list gives an empty list.
 */
fun List<Attribute>.toStoreFrontAttributeInputs(): List<Storefront.AttributeInput> =
    map { Storefront.AttributeInput(it.key, it.value) }
