/*
 * The legacy checkout operations that CheckoutRepositoryImpl sends, under the names it calls them
 * by; each payload selects the checkout (fragmentForCheckout) and its user errors.
 */
package app.shopify.data.repository

import app.shopify.data.helpers.fragmentForCheckout
import app.shopify.data.helpers.fragmentForMoney
import app.shopify.data.mapper.toStorefrontMailingAddress
import app.norsanor.domain.model.shopify.ShippingAddress
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * Only builds the mutation definition. Nothing is sent until a client runs it.
 */
internal fun CheckoutCreateMutation(input: Storefront.CheckoutCreateInput) = Storefront.MutationQueryDefinition {
    // The returned checkout carries the id that the other operations here take as checkoutId.
    it.checkoutCreate(input) { payload ->
        payload.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
    }
}

/** The variants of the first product that [query] (a product search) finds. */
internal fun RouteVariantQuery(query: String) = Storefront.QueryRootQueryDefinition { root ->
    root.products(first = 1, query = query) { products ->
        products.edges { productEdge ->
            productEdge.node { product ->
                product.variants(250) { variants ->
                    variants.edges { edge -> edge.node { it.price(fragmentForMoney()).image { image -> image.url() } } }
                }
            }
        }
    }
}

/**
 * checkoutId arrives as a plain string and is wrapped in ID, because the API takes a GraphQL ID.
 */
internal fun AddProductMutation(lineItems: List<Storefront.CheckoutLineItemInput>, checkoutId: String) =
    Storefront.MutationQueryDefinition {
        it.checkoutLineItemsAdd(lineItems, ID(checkoutId)) { payload ->
            payload.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
        }
    }

/**
 * lineItemIds already arrive as IDs, unlike checkoutId, which is wrapped here.
 */
internal fun RemoveProductMutation(checkoutId: String, lineItemIds: List<ID>) = Storefront.MutationQueryDefinition {
    it.checkoutLineItemsRemove(ID(checkoutId), lineItemIds) { payload ->
        payload.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
    }
}

/**
 * The caller supplies the payload selection. DiscountCodeApplyDefinition below has the matching
 * type.
 */
internal fun ApplyDiscountCodeMutation(
    checkoutId: String,
    discountCode: String,
    applyDiscountCodeQuery: Storefront.CheckoutDiscountCodeApplyV2PayloadQueryDefinition
) = Storefront.MutationQueryDefinition {
    // The SDK takes the code before the checkout id, which is the reverse of this function's
    // parameter order.
    it.checkoutDiscountCodeApplyV2(discountCode, ID(checkoutId), applyDiscountCodeQuery)
}

/**
 * Takes only the checkout id, because the remove mutation clears the discount code without naming
 * it.
 */
internal fun RemoveDiscountCodeMutation(
    checkoutId: String,
    removeDiscountCodeQuery: Storefront.CheckoutDiscountCodeRemovePayloadQueryDefinition
) = Storefront.MutationQueryDefinition { it.checkoutDiscountCodeRemove(ID(checkoutId), removeDiscountCodeQuery) }

/**
 * Appends one gift card per call by wrapping the code in a single-element list.
 */
internal fun ApplyGiftCardMutation(
    checkoutId: String,
    giftCard: String,
    applyGiftCardQuery: Storefront.CheckoutGiftCardsAppendPayloadQueryDefinition
) = Storefront.MutationQueryDefinition {
    it.checkoutGiftCardsAppend(listOf(giftCard), ID(checkoutId), applyGiftCardQuery)
}

/**
 * giftCardId identifies an applied gift card and is wrapped in ID, unlike the code string that
 * ApplyGiftCardMutation takes.
 */
internal fun RemoveGiftCardMutation(
    checkoutId: String,
    giftCardId: String,
    removeGiftCardQuery: Storefront.CheckoutGiftCardRemoveV2PayloadQueryDefinition
) = Storefront.MutationQueryDefinition {
    it.checkoutGiftCardRemoveV2(ID(giftCardId), ID(checkoutId), removeGiftCardQuery)
}

/** The checkout, with its available shipping rates. */
internal fun ShippingRatesQuery(checkoutId: String) =
    Storefront.QueryRootQueryDefinition { it.node(ID(checkoutId)) { node -> node.onCheckout(fragmentForCheckout()) } }

/**
 * shippingRateHandle picks one of the checkout's available shipping rates, which
 * ShippingRatesQuery returns.
 */
internal fun AddShippingMutation(
    checkoutId: String,
    shippingRateHandle: String,
    addShippingQuery: Storefront.CheckoutShippingLineUpdatePayloadQueryDefinition
) = Storefront.MutationQueryDefinition {
    it.checkoutShippingLineUpdate(ID(checkoutId), shippingRateHandle, addShippingQuery)
}

/**
 * Updates existing checkout lines with the given CheckoutLineItemUpdateInput values, using the
 * caller's payload selection.
 */
internal fun AddZapietMutation(
    checkoutId: String,
    lineItems: List<Storefront.CheckoutLineItemUpdateInput>,
    addZapietQuery: Storefront.CheckoutLineItemsUpdatePayloadQueryDefinition
) = Storefront.MutationQueryDefinition { it.checkoutLineItemsUpdate(ID(checkoutId), lineItems, addZapietQuery) }

/**
 * The domain address is converted with toStorefrontMailingAddress before it is sent.
 */
internal fun UpdateShippingAddressMutation(
    checkoutId: String,
    address: ShippingAddress,
    updateShippingQuery: Storefront.CheckoutShippingAddressUpdateV2PayloadQueryDefinition
) = Storefront.MutationQueryDefinition {
    it.checkoutShippingAddressUpdateV2(address.toStorefrontMailingAddress(), ID(checkoutId), updateShippingQuery)
}

/**
 * The caller builds the whole attributes input. This function only wraps checkoutId in ID.
 */
internal fun AddAttributesMutation(
    checkoutId: String,
    addAttributesArgs: Storefront.CheckoutAttributesUpdateV2Input,
    addAttributesQuery: Storefront.CheckoutAttributesUpdateV2PayloadQueryDefinition
) = Storefront.MutationQueryDefinition {
    it.checkoutAttributesUpdateV2(ID(checkoutId), addAttributesArgs, addAttributesQuery)
}

/**
 * Sets the checkout's email and returns whatever the given payload selection asks for.
 */
internal fun AddEmailMutation(
    checkoutId: String,
    email: String,
    addEmailQuery: Storefront.CheckoutEmailUpdateV2PayloadQueryDefinition
) = Storefront.MutationQueryDefinition { it.checkoutEmailUpdateV2(ID(checkoutId), email, addEmailQuery) }

/** The checkout, with its order once it is paid. */
internal fun OrderPollQuery(checkoutId: String) =
    Storefront.QueryRootQueryDefinition { it.node(ID(checkoutId)) { node -> node.onCheckout(fragmentForCheckout()) } }

/**
 * These payload selections are top-level values, built once when the file's statics are first used
 * and then shared by every request. Each matches the payload type of one mutation builder above.
 */
internal val DiscountCodeApplyDefinition = Storefront.CheckoutDiscountCodeApplyV2PayloadQueryDefinition {
    it.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
}

/**
 * The selection for RemoveDiscountCodeMutation.
 */
internal val DiscountCodeRemoveDefinition = Storefront.CheckoutDiscountCodeRemovePayloadQueryDefinition {
    it.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
}

/**
 * The selection for ApplyGiftCardMutation.
 */
internal val GiftCardApplyDefinition = Storefront.CheckoutGiftCardsAppendPayloadQueryDefinition {
    it.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
}

/**
 * The selection for RemoveGiftCardMutation.
 */
internal val GiftCardRemoveDefinition = Storefront.CheckoutGiftCardRemoveV2PayloadQueryDefinition {
    it.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
}

/**
 * The selection for AddShippingMutation.
 */
internal val ShippingLineUpdateDefinition = Storefront.CheckoutShippingLineUpdatePayloadQueryDefinition {
    it.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
}

/**
 * The selection for AddZapietMutation.
 */
internal val LineItemsUpdateDefinition = Storefront.CheckoutLineItemsUpdatePayloadQueryDefinition {
    it.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
}

/**
 * The selection for UpdateShippingAddressMutation.
 */
internal val ShippingAddressUpdateDefinition = Storefront.CheckoutShippingAddressUpdateV2PayloadQueryDefinition {
    it.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
}

/**
 * The selection for AddAttributesMutation.
 */
internal val CheckoutAttributesUpdateDefinition = Storefront.CheckoutAttributesUpdateV2PayloadQueryDefinition {
    it.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
}

/**
 * The selection for AddEmailMutation.
 */
internal val EmailUpdateDefinition = Storefront.CheckoutEmailUpdateV2PayloadQueryDefinition {
    it.checkout(fragmentForCheckout()).checkoutUserErrors { e -> e.message() }
}
