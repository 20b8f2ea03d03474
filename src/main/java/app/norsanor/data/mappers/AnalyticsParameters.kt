/*
 * Turns four shop and wishlist models into JSONObject analytics items that use shared keys such as
 * item_name, item_id, price and quantity, with each mapper filling only the fields its model
 * offers.
 */
package app.norsanor.data.mappers

import app.norsanor.domain.model.local.Wishlist
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.CheckoutLineItems
import app.norsanor.domain.model.shopify.CheckoutOrder
import org.json.JSONObject

fun CartProduct.getAnalyticsItem(itemListId: String = ""): JSONObject =
    JSONObject()
        .put("item_name", variantTitle)
        .put("item_id", productId)
        .put("price", price.amount.toDouble())
        .put("quantity", quantitySelected)
        .put("item_image", image ?: "")
        .put("affiliation", "Example Mobile App")
        .put("item_list_id", itemListId)

fun Wishlist.getAnalyticsItem(): JSONObject =
    JSONObject()
        .put("item_name", productTitle)
        .put("item_id", productId)
        .put("price", price)

fun CheckoutOrder.Item.getAnalyticsItem(): JSONObject =
    JSONObject()
        .put("item_id", itemId)
        .put("item_name", itemName)
        .put("coupon", coupon)
        .put("discount", discount)
        .put("index", index)
        .put("item_image", itemImage)
        .put("item_variant", itemVariant)
        .put("price", price)
        .put("quantity", quantity)

/**
 * The variant title is used when present, otherwise the line item title; the price amount is put
 * as is, not converted.
 */
fun CheckoutLineItems.getAnalyticsItem(): JSONObject =
    JSONObject()
        .put("item_name", variant.title ?: title)
        .put("item_id", variant.id)
        .put("price", variant.price.amount)
        .put("quantity", quantity)
