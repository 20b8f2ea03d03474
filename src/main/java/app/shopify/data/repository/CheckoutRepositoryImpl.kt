/*
 * Implements the checkout repository on top of the Shopify Storefront GraphQL client, turning each
 * callback-based request into a suspending call that returns a Resource. Each of the fifteen
 * methods follows the same sequence. It reads the store language, the store country and the
 * current graph client from their flows, then builds a query or mutation with buildQuery or
 * buildMutation using that country and language. It then enqueues the request and suspends until
 * the handler object it passed in resumes the continuation. The class keeps no state between
 * calls, and three methods send queries (route variant, shipping rates, order polling) while the
 * twelve deprecated ones send checkout mutations.
 */
package app.shopify.data.repository

import app.shopify.data.GraphClientManager
import app.shopify.data.helpers.buildMutation
import app.shopify.data.helpers.buildQuery
import app.shopify.data.mapper.toStoreFrontAttributeInputs
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.CartProduct
import app.norsanor.domain.model.shopify.Checkout
import app.norsanor.domain.model.shopify.CheckoutLineItems
import app.norsanor.domain.model.shopify.CheckoutPayload
import app.norsanor.domain.model.shopify.RouteVariant
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.repository.CheckoutRepository
import app.norsanor.domain.repository.DataStoreManager

import com.shopify.buy3.RetryHandler
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Both dependencies arrive through constructor injection, and neither is cached here. Every method
 * re-reads language, country and client on each call, so a change in the data store or client
 * manager applies from the next request onward.
 */
class CheckoutRepositoryImpl @Inject constructor(
    private val graphClientManager: GraphClientManager,
    private val dataStoreManager: DataStoreManager
) : CheckoutRepository {

    /**
     * Turns a list of cart products into a new checkout, with one line item per product. The
     * result arrives as a Resource<CheckoutPayload> from CreateCheckoutResultHandler.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun createCheckOut(
        products: List<CartProduct>
    ): Resource<CheckoutPayload> {
        // Flow.first() suspends until the flow emits once and then stops collecting, so only the
        // current value is used. If the flow completes without emitting, first() throws
        // NoSuchElementException, which leaves this function as an exception rather than as a
        // Resource.
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        // The client is fetched after the store settings and before suspending, so the request
        // below is sent through whichever client the manager holds at this moment.
        val graphClient = graphClientManager.getGraphClient().first()
        // The coroutine stays suspended until CreateCheckoutResultHandler resumes it. A continuation
        // may be resumed only once, so that callback must resume it exactly once per request.
        return suspendCancellableCoroutine { continuation ->
            val input = Storefront.CheckoutCreateInput().setLineItemsInput(
                Input.value(
                    products.map {
                        // The constructor takes quantity first and variant ID second. A product
                        // with quantitySelected 2 and variantId "V" therefore becomes one line
                        // item asking for two units of V. Its attribute list goes through
                        // toStoreFrontAttributeInputs. An empty product list is still sent as an
                        // explicit empty line-item list, because it is wrapped in Input.value.
                        Storefront.CheckoutLineItemInput(it.quantitySelected, ID(it.variantId))
                            .setCustomAttributes(it.attributes.toStoreFrontAttributeInputs())
                    }
                )
            )
            // enqueue returns at once and the request runs asynchronously. That is why the result
            // comes back only through the handler's resumption of the continuation, and never as a
            // value of this block.
            graphClient
                .mutateGraph(buildMutation(country, language, CheckoutCreateMutation(input)))
                .enqueue(CreateCheckoutResultHandler(continuation))
        }
    }

    /**
     * insurancePrice is not part of the query. The search string only narrows products by type and
     * vendor, and the price goes to RouteVariantResultHandler, which works from the returned results.
     */
    override suspend fun getRouteVariant(insurancePrice: String): Resource<RouteVariant> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // The search string is fixed, so every call sends the same query whatever insurancePrice
        // is. Only the handler sees the price.
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .queryGraph(
                    buildQuery(
                        country,
                        language,
                        RouteVariantQuery("product_type:Insurance AND vendor:Route")
                    )
                )
                .enqueue(RouteVariantResultHandler(insurancePrice, continuation))
        }
    }

    /**
     * Adds exactly one unit of the given ID to an existing checkout. The quantity is fixed at 1,
     * so adding three units takes three calls.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun addProductToCheckout(
        checkoutId: String,
        productId: String
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // productId fills the same CheckoutLineItemInput slot that createCheckOut fills with a
        // variant ID, so callers must pass a variant ID here.
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        AddProductMutation(
                            listOf(Storefront.CheckoutLineItemInput(1, ID(productId))),
                            checkoutId
                        )
                    )
                )
                .enqueue(ProductToCheckoutCallback(continuation))
        }
    }

    /**
     * Removes line items from a checkout by their line-item IDs.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun removeProductFromCheckout(
        checkoutId: String,
        productId: String
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // Here productId goes into lineItemIds. It must be the ID of a line item already in the
        // checkout, not the variant ID used by addProductToCheckout. Only one ID is sent per call.
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        RemoveProductMutation(
                            checkoutId = checkoutId,
                            lineItemIds = listOf(ID(productId))
                        )
                    )
                )
                .enqueue(RemoveProductFromCheckoutResultHandler(continuation))
        }
    }

    /**
     * Sends the discount code string together with DiscountCodeApplyDefinition, and
     * DiscountCodeCallback resumes the caller with the resulting payload.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun applyDiscountCode(
        checkoutId: String,
        discountCode: String
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        ApplyDiscountCodeMutation(
                            checkoutId = checkoutId,
                            discountCode = discountCode,
                            applyDiscountCodeQuery = DiscountCodeApplyDefinition
                        )
                    )
                )
                .enqueue(DiscountCodeCallback(continuation))
        }
    }

    /**
     * Takes only the checkout ID, because no code is passed in. The mutation therefore does not
     * name which discount to remove.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun removeDiscountCode(checkoutId: String): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        RemoveDiscountCodeMutation(
                            checkoutId = checkoutId,
                            removeDiscountCodeQuery = DiscountCodeRemoveDefinition
                        )
                    )
                )
                .enqueue(RemoveDiscountCodeResultHandler(continuation))
        }
    }

    /**
     * Applies a gift card given as the code string the customer entered.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun applyGiftCard(
        checkoutId: String,
        giftCard: String
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        ApplyGiftCardMutation(
                            checkoutId = checkoutId,
                            giftCard = giftCard,
                            applyGiftCardQuery = GiftCardApplyDefinition
                        )
                    )
                )
                .enqueue(ApplyGiftCardResultHandler(continuation))
        }
    }

    /**
     * Unlike applyGiftCard, this takes giftCardId, which is an identifier rather than the code
     * string. A caller holding only the entered code cannot use it directly.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun removeGiftCard(
        checkoutId: String,
        giftCardId: String
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        RemoveGiftCardMutation(
                            checkoutId = checkoutId,
                            giftCardId = giftCardId,
                            removeGiftCardQuery = GiftCardRemoveDefinition
                        )
                    )
                )
                .enqueue(RemoveGiftCardResultHandler(continuation))
        }
    }

    /**
     * Unlike the other calls, this query is enqueued with a RetryHandler that waits 300 ms between
     * attempts. ShippingRatesRetryConfigurer decides whether a response is retried, and
     * ShippingRatesResultHandler receives the final result.
     */
    override suspend fun getShippingRatesForCheckout(checkoutId: String): Resource<Checkout> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // This is a query rather than a mutation, so it reads the checkout's available shipping
        // rates without changing the checkout. The rate handles it returns are what
        // addShippingToCheckout expects as shippingHandle.
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .queryGraph(
                    buildQuery(
                        country,
                        language,
                        ShippingRatesQuery(checkoutId)
                    )
                )
                .enqueue(
                    retryHandler = RetryHandler.build(
                        300L,
                        TimeUnit.MILLISECONDS,
                        ShippingRatesRetryConfigurer
                    ),
                    callback = ShippingRatesResultHandler(continuation)
                )
        }
    }

    /**
     * Selects one shipping rate for the checkout by its handle. The handle comes from the rates
     * returned by getShippingRatesForCheckout.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun addShippingToCheckout(
        checkoutId: String,
        shippingHandle: String
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        AddShippingMutation(
                            checkoutId = checkoutId,
                            shippingRateHandle = shippingHandle,
                            addShippingQuery = ShippingLineUpdateDefinition
                        )
                    )
                )
                .enqueue(ShippingToCheckoutCallback(continuation))
        }
    }

    /**
     * Tags every given line item with a "_ZapietId" custom attribute holding zapietId, sent as one
     * line-items update.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun addZapietToLineItems(
        zapietId: String,
        checkoutId: String,
        lineItems: List<CheckoutLineItems>
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        AddZapietMutation(
                            checkoutId = checkoutId,
                            lineItems = lineItems.map {
                                // Each item is rebuilt with its own ID, variant ID and quantity,
                                // so those values are resent unchanged. For three line items and
                                // zapietId "Z", three update inputs are sent, each carrying the
                                // single attribute _ZapietId=Z. The update input lists only that
                                // attribute, and none of the item's other custom attributes are
                                // copied into it.
                                Storefront.CheckoutLineItemUpdateInput()
                                    .setId(ID(it.id))
                                    .setVariantId(ID(it.variant.id))
                                    .setQuantity(it.quantity)
                                    .setCustomAttributes(
                                        listOf(
                                            Storefront.AttributeInput(
                                                "_ZapietId",
                                                zapietId
                                            )
                                        )
                                    )
                            },
                            addZapietQuery = LineItemsUpdateDefinition
                        )
                    )
                )
                .enqueue(ZapietToLineItemsCallback(continuation))
        }
    }

    /**
     * Sends the domain ShippingAddress to UpdateShippingAddressMutation as it is. Any conversion
     * to Storefront input types happens inside that mutation class, not here.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun updateCheckoutShippingAddress(
        checkoutId: String,
        updatedAddress: ShippingAddress
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        UpdateShippingAddressMutation(
                            checkoutId = checkoutId,
                            address = updatedAddress,
                            updateShippingQuery = ShippingAddressUpdateDefinition
                        )
                    )
                )
                .enqueue(UpdateCheckoutShippingAddressResultHandler(continuation))
        }
    }

    /**
     * Writes the given key/value pairs to the checkout as custom attributes through the V2
     * attributes-update input.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun addCustomCheckoutAttributes(
        checkoutId: String,
        attributes: Map<String, String>
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        AddAttributesMutation(
                            checkoutId = checkoutId,
                            addAttributesArgs = Storefront.CheckoutAttributesUpdateV2Input()
                                .setCustomAttributes(
                                    attributes.map {
                                        // Each map entry becomes one AttributeInput. Map keys are
                                        // unique, so no key is sent twice. The list follows the
                                        // map's iteration order, and an empty map sends an empty
                                        // attribute list.
                                        Storefront.AttributeInput(it.key, it.value)
                                    }
                                ),
                            addAttributesQuery = CheckoutAttributesUpdateDefinition
                        )
                    )
                )
                .enqueue(CustomCheckoutAttributesCallback(continuation))
        }
    }

    /**
     * Sets the checkout's email address through EmailUpdateDefinition.
     */
    @Deprecated(message = "Use Checkout Sheet Kit instead")
    override suspend fun addEmailToCheckout(
        checkoutId: String,
        email: String
    ): Resource<CheckoutPayload> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .mutateGraph(
                    buildMutation(
                        country,
                        language,
                        AddEmailMutation(
                            checkoutId = checkoutId,
                            email = email,
                            addEmailQuery = EmailUpdateDefinition
                        )
                    )
                )
                .enqueue(EmailToCheckoutCallback(continuation))
        }
    }

    /**
     * Each call enqueues a single OrderPollQuery with no RetryHandler, unlike
     * getShippingRatesForCheckout. Repeated polling therefore means calling this again, and
     * PollOrderResultHandler resumes each call once with a Resource<Checkout>.
     */
    override suspend fun pollForCompletedOrder(checkoutId: String): Resource<Checkout> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val graphClient = graphClientManager.getGraphClient().first()
        // This is a query, so polling reads the checkout's state without modifying it. Calling it
        // repeatedly does not change the checkout.
        return suspendCancellableCoroutine { continuation ->
            graphClient
                .queryGraph(
                    buildQuery(
                        country,
                        language,
                        OrderPollQuery(checkoutId)
                    )
                )
                .enqueue(PollOrderResultHandler(continuation))
        }
    }
}
