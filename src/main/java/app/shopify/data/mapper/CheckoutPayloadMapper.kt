/*
 * Converts Storefront checkout mutation payloads into the app's CheckoutPayload, and a list of
 * checkout user errors into one string. Each payload extension follows the same path: the returned
 * checkout goes through toCheckout, and each user error is reduced to its message text in the
 * order the payload lists them.
 */
package app.shopify.data.mapper

import app.norsanor.domain.model.shopify.CheckoutPayload

import com.shopify.buy3.Storefront

@Deprecated(message = "Use Checkout Sheet Kit instead")
fun Storefront.CheckoutCreatePayload.toCheckoutPayload(): CheckoutPayload {
    // An empty user-error list maps to an empty errors list, and the checkout is mapped in either
    // case, so a payload that has errors still yields a CheckoutPayload.
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

@Deprecated(message = "Use Checkout Sheet Kit instead")
fun Storefront.CheckoutLineItemsAddPayload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

/**
 * The remove, discount code, gift card, shipping line, line item update, shipping address,
 * attributes and email payloads all use this same body, so a change to how errors are read must be
 * repeated in each of them.
 */
fun Storefront.CheckoutLineItemsRemovePayload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

fun Storefront.CheckoutDiscountCodeApplyV2Payload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

fun Storefront.CheckoutDiscountCodeRemovePayload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

fun Storefront.CheckoutGiftCardsAppendPayload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

fun Storefront.CheckoutGiftCardRemoveV2Payload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

fun Storefront.CheckoutShippingLineUpdatePayload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

fun Storefront.CheckoutLineItemsUpdatePayload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

fun Storefront.CheckoutShippingAddressUpdateV2Payload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

fun Storefront.CheckoutAttributesUpdateV2Payload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

fun Storefront.CheckoutEmailUpdateV2Payload.toCheckoutPayload(): CheckoutPayload {
    return CheckoutPayload(
        checkout = checkout.toCheckout(),
        errors = checkoutUserErrors.map { it.message }
    )
}

/**
 * Joins the messages with List.toString, so two errors read as "[First, Second]" and an empty list
 * reads as "[]"; any other detail on each error is dropped.
 */
fun List<Storefront.CheckoutUserError>.toErrorsString(): String {
    return map { it.message }.toString()
}
