/*
 * Stand-in for the Shopify Mobile Buy SDK's generated Storefront schema (com.shopify.buy3.Storefront),
 * which no registry here serves. Written from this project's callers, with only what they use:
 * selection builders that write GraphQL text, input objects, enums and JSON-backed responses.
 * To add a member: a builder method calls `field(name, args) { ...sub-selection... }` (or `on(type)`),
 * and a response getter reads its key with `string`/`obj`/`list`; nullable getters are plain vals
 * (so callers may smart-cast them), non-null ones are `get()`ters that fail only when read.
 */
package com.shopify.buy3

import com.shopify.graphql.support.AbstractInput
import com.shopify.graphql.support.AbstractQuery
import com.shopify.graphql.support.AbstractResponse
import com.shopify.graphql.support.ID
import com.shopify.graphql.support.Input
import com.shopify.graphql.support.put
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

object Storefront {
    /** A query document, run `@inContext(country:, language:)` when those are given. */
    fun query(country: CountryCode? = null, language: LanguageCode? = null, definition: QueryRootQueryDefinition) =
        QueryRootQuery(operation("query", country, language)).apply { selectionSet { definition.define(this) } }

    /** A mutation document, run `@inContext(country:, language:)` when those are given. */
    fun mutation(country: CountryCode? = null, language: LanguageCode? = null, definition: MutationQueryDefinition) =
        MutationQuery(operation("mutation", country, language)).apply { selectionSet { definition.define(this) } }

    private fun operation(kind: String, country: CountryCode?, language: LanguageCode?): StringBuilder {
        val context = listOfNotNull(country?.let { "country: $it" }, language?.let { "language: $it" })
        return StringBuilder(kind).apply { if (context.isNotEmpty()) context.joinTo(this, ", ", " @inContext(", ")") }
    }

    /** Field arguments without the optional ones left null. */
    private fun args(vararg args: Pair<String, Any?>) = args.filter { it.second != null }.toMap()

    // Selection builders

    fun interface QueryRootQueryDefinition { fun define(query: QueryRootQuery) }
    fun interface MutationQueryDefinition { fun define(query: MutationQuery) }
    fun interface NodeQueryDefinition { fun define(query: NodeQuery) }
    fun interface CartQueryDefinition { fun define(query: CartQuery) }
    fun interface ArticleQueryDefinition { fun define(query: ArticleQuery) }
    fun interface BlogQueryDefinition { fun define(query: BlogQuery) }
    fun interface CartUserErrorQueryDefinition { fun define(query: CartUserErrorQuery) }
    fun interface CartCreateArgumentsDefinition { fun define(args: CartCreateArguments) }
    fun interface CartCreatePayloadQueryDefinition { fun define(query: CartCreatePayloadQuery) }
    fun interface CartBuyerIdentityUpdatePayloadQueryDefinition {
        fun define(query: CartBuyerIdentityUpdatePayloadQuery)
    }
    fun interface CartLinesAddPayloadQueryDefinition { fun define(query: CartLinesAddPayloadQuery) }
    fun interface CartLinesUpdatePayloadQueryDefinition { fun define(query: CartLinesUpdatePayloadQuery) }
    fun interface CartLinesRemovePayloadQueryDefinition { fun define(query: CartLinesRemovePayloadQuery) }
    fun interface MoneyV2QueryDefinition { fun define(query: MoneyV2Query) }
    fun interface AttributeQueryDefinition { fun define(query: AttributeQuery) }
    fun interface ImageQueryDefinition { fun define(query: ImageQuery) }
    fun interface ImageConnectionQueryDefinition { fun define(query: ImageConnectionQuery) }
    fun interface PageInfoQueryDefinition { fun define(query: PageInfoQuery) }
    fun interface CartCostQueryDefinition { fun define(query: CartCostQuery) }
    fun interface CartLineConnectionQueryDefinition { fun define(query: CartLineConnectionQuery) }
    fun interface CartLineQueryDefinition { fun define(query: CartLineQuery) }
    fun interface CartLineCostQueryDefinition { fun define(query: CartLineCostQuery) }
    fun interface MerchandiseQueryDefinition { fun define(query: MerchandiseQuery) }
    fun interface SellingPlanQueryDefinition { fun define(query: SellingPlanQuery) }
    fun interface SellingPlanConnectionQueryDefinition { fun define(query: SellingPlanConnectionQuery) }
    fun interface SellingPlanGroupQueryDefinition { fun define(query: SellingPlanGroupQuery) }
    fun interface SellingPlanGroupConnectionQueryDefinition { fun define(query: SellingPlanGroupConnectionQuery) }
    fun interface SellingPlanAllocationQueryDefinition { fun define(query: SellingPlanAllocationQuery) }
    fun interface SellingPlanAllocationConnectionQueryDefinition {
        fun define(query: SellingPlanAllocationConnectionQuery)
    }
    fun interface ProductQueryDefinition { fun define(query: ProductQuery) }
    fun interface ProductConnectionQueryDefinition { fun define(query: ProductConnectionQuery) }
    fun interface ProductEdgeQueryDefinition { fun define(query: ProductEdgeQuery) }
    fun interface ProductOptionQueryDefinition { fun define(query: ProductOptionQuery) }
    fun interface ProductVariantQueryDefinition { fun define(query: ProductVariantQuery) }
    fun interface ProductVariantConnectionQueryDefinition { fun define(query: ProductVariantConnectionQuery) }
    fun interface ProductVariantEdgeQueryDefinition { fun define(query: ProductVariantEdgeQuery) }
    fun interface SelectedOptionQueryDefinition { fun define(query: SelectedOptionQuery) }
    fun interface MetafieldQueryDefinition { fun define(query: MetafieldQuery) }
    fun interface CollectionQueryDefinition { fun define(query: CollectionQuery) }
    fun interface ArticleConnectionQueryDefinition { fun define(query: ArticleConnectionQuery) }
    fun interface ArticleAuthorQueryDefinition { fun define(query: ArticleAuthorQuery) }
    fun interface PageQueryDefinition { fun define(query: PageQuery) }
    fun interface ShopQueryDefinition { fun define(query: ShopQuery) }
    fun interface ShopPolicyQueryDefinition { fun define(query: ShopPolicyQuery) }
    fun interface LocalizationQueryDefinition { fun define(query: LocalizationQuery) }
    fun interface CountryQueryDefinition { fun define(query: CountryQuery) }
    fun interface CurrencyQueryDefinition { fun define(query: CurrencyQuery) }
    fun interface LanguageQueryDefinition { fun define(query: LanguageQuery) }
    fun interface CustomerQueryDefinition { fun define(query: CustomerQuery) }
    fun interface CustomerAccessTokenQueryDefinition { fun define(query: CustomerAccessTokenQuery) }
    fun interface CustomerUserErrorQueryDefinition { fun define(query: CustomerUserErrorQuery) }
    fun interface MailingAddressQueryDefinition { fun define(query: MailingAddressQuery) }
    fun interface MailingAddressConnectionQueryDefinition { fun define(query: MailingAddressConnectionQuery) }
    fun interface OrderQueryDefinition { fun define(query: OrderQuery) }
    fun interface OrderConnectionQueryDefinition { fun define(query: OrderConnectionQuery) }
    fun interface OrderEdgeQueryDefinition { fun define(query: OrderEdgeQuery) }
    fun interface OrderLineItemQueryDefinition { fun define(query: OrderLineItemQuery) }
    fun interface OrderLineItemConnectionQueryDefinition { fun define(query: OrderLineItemConnectionQuery) }
    fun interface CheckoutQueryDefinition { fun define(query: CheckoutQuery) }
    fun interface CheckoutUserErrorQueryDefinition { fun define(query: CheckoutUserErrorQuery) }
    fun interface CheckoutLineItemQueryDefinition { fun define(query: CheckoutLineItemQuery) }
    fun interface CheckoutLineItemConnectionQueryDefinition { fun define(query: CheckoutLineItemConnectionQuery) }
    fun interface CheckoutLineItemEdgeQueryDefinition { fun define(query: CheckoutLineItemEdgeQuery) }
    fun interface DiscountAllocationQueryDefinition { fun define(query: DiscountAllocationQuery) }
    fun interface ShippingRateQueryDefinition { fun define(query: ShippingRateQuery) }
    fun interface AvailableShippingRatesQueryDefinition { fun define(query: AvailableShippingRatesQuery) }
    fun interface AppliedGiftCardQueryDefinition { fun define(query: AppliedGiftCardQuery) }
    fun interface DiscountApplicationQueryDefinition { fun define(query: DiscountApplicationQuery) }
    fun interface DiscountApplicationConnectionQueryDefinition {
        fun define(query: DiscountApplicationConnectionQuery)
    }
    fun interface DiscountCodeApplicationQueryDefinition { fun define(query: DiscountCodeApplicationQuery) }
    fun interface AutomaticDiscountApplicationQueryDefinition { fun define(query: AutomaticDiscountApplicationQuery) }
    fun interface CheckoutCreatePayloadQueryDefinition { fun define(query: CheckoutCreatePayloadQuery) }
    fun interface CheckoutLineItemsAddPayloadQueryDefinition { fun define(query: CheckoutLineItemsAddPayloadQuery) }
    fun interface CheckoutLineItemsRemovePayloadQueryDefinition {
        fun define(query: CheckoutLineItemsRemovePayloadQuery)
    }
    fun interface CheckoutLineItemsUpdatePayloadQueryDefinition {
        fun define(query: CheckoutLineItemsUpdatePayloadQuery)
    }
    fun interface CheckoutDiscountCodeApplyV2PayloadQueryDefinition {
        fun define(query: CheckoutDiscountCodeApplyV2PayloadQuery)
    }
    fun interface CheckoutDiscountCodeRemovePayloadQueryDefinition {
        fun define(query: CheckoutDiscountCodeRemovePayloadQuery)
    }
    fun interface CheckoutGiftCardsAppendPayloadQueryDefinition {
        fun define(query: CheckoutGiftCardsAppendPayloadQuery)
    }
    fun interface CheckoutGiftCardRemoveV2PayloadQueryDefinition {
        fun define(query: CheckoutGiftCardRemoveV2PayloadQuery)
    }
    fun interface CheckoutShippingLineUpdatePayloadQueryDefinition {
        fun define(query: CheckoutShippingLineUpdatePayloadQuery)
    }
    fun interface CheckoutShippingAddressUpdateV2PayloadQueryDefinition {
        fun define(query: CheckoutShippingAddressUpdateV2PayloadQuery)
    }
    fun interface CheckoutAttributesUpdateV2PayloadQueryDefinition {
        fun define(query: CheckoutAttributesUpdateV2PayloadQuery)
    }
    fun interface CheckoutEmailUpdateV2PayloadQueryDefinition { fun define(query: CheckoutEmailUpdateV2PayloadQuery) }
    fun interface CustomerAccessTokenCreatePayloadQueryDefinition {
        fun define(query: CustomerAccessTokenCreatePayloadQuery)
    }
    fun interface CustomerCreatePayloadQueryDefinition { fun define(query: CustomerCreatePayloadQuery) }
    fun interface CustomerUpdatePayloadQueryDefinition { fun define(query: CustomerUpdatePayloadQuery) }
    fun interface CustomerAddressCreatePayloadQueryDefinition { fun define(query: CustomerAddressCreatePayloadQuery) }
    fun interface CustomerAddressUpdatePayloadQueryDefinition { fun define(query: CustomerAddressUpdatePayloadQuery) }
    fun interface CustomerAddressDeletePayloadQueryDefinition { fun define(query: CustomerAddressDeletePayloadQuery) }
    fun interface CustomerDefaultAddressUpdatePayloadQueryDefinition {
        fun define(query: CustomerDefaultAddressUpdatePayloadQuery)
    }

    class QueryRootQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun node(id: ID, definition: NodeQueryDefinition) =
            apply { field("node", mapOf("id" to id)) { definition.define(NodeQuery(doc)) } }

        fun cart(id: ID, definition: CartQueryDefinition) =
            apply { field("cart", mapOf("id" to id)) { definition.define(CartQuery(doc)) } }

        fun nodes(ids: List<ID>, definition: NodeQueryDefinition) =
            apply { field("nodes", mapOf("ids" to ids)) { definition.define(NodeQuery(doc)) } }

        fun product(id: ID, definition: ProductQueryDefinition) =
            apply { field("product", mapOf("id" to id)) { definition.define(ProductQuery(doc)) } }

        fun products(
            first: Int,
            after: String? = null,
            sortKey: ProductSortKeys? = null,
            reverse: Boolean? = null,
            query: String? = null,
            definition: ProductConnectionQueryDefinition
        ) = apply {
            val args =
                args("first" to first, "after" to after, "sortKey" to sortKey, "reverse" to reverse, "query" to query)
            field("products", args) { definition.define(ProductConnectionQuery(doc)) }
        }

        fun productRecommendations(
            productId: ID,
            intent: ProductRecommendationIntent,
            definition: ProductQueryDefinition
        ) = apply {
            val args = mapOf("productId" to productId, "intent" to intent)
            field("productRecommendations", args) { definition.define(ProductQuery(doc)) }
        }

        fun collection(id: ID, definition: CollectionQueryDefinition) =
            apply { field("collection", mapOf("id" to id)) { definition.define(CollectionQuery(doc)) } }

        fun page(handle: String, definition: PageQueryDefinition) =
            apply { field("page", mapOf("handle" to handle)) { definition.define(PageQuery(doc)) } }

        fun shop(definition: ShopQueryDefinition) = apply { field("shop") { definition.define(ShopQuery(doc)) } }

        fun localization(definition: LocalizationQueryDefinition) =
            apply { field("localization") { definition.define(LocalizationQuery(doc)) } }

        fun customer(customerAccessToken: String, definition: CustomerQueryDefinition) = apply {
            field("customer", mapOf("customerAccessToken" to customerAccessToken)) {
                definition.define(CustomerQuery(doc))
            }
        }
    }

    class MutationQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun cartCreate(arguments: CartCreateArgumentsDefinition, definition: CartCreatePayloadQueryDefinition) =
            apply {
                val args = CartCreateArguments().also(arguments::define).fields
                field("cartCreate", args) { definition.define(CartCreatePayloadQuery(doc)) }
            }

        fun cartBuyerIdentityUpdate(
            cartId: ID,
            buyerIdentity: CartBuyerIdentityInput,
            definition: CartBuyerIdentityUpdatePayloadQueryDefinition
        ) = apply {
            val args = mapOf("cartId" to cartId, "buyerIdentity" to buyerIdentity)
            field("cartBuyerIdentityUpdate", args) { definition.define(CartBuyerIdentityUpdatePayloadQuery(doc)) }
        }

        fun cartLinesAdd(cartId: ID, lines: List<CartLineInput>, definition: CartLinesAddPayloadQueryDefinition) =
            apply {
                val args = mapOf("cartId" to cartId, "lines" to lines)
                field("cartLinesAdd", args) { definition.define(CartLinesAddPayloadQuery(doc)) }
            }

        fun cartLinesUpdate(
            cartId: ID,
            lines: List<CartLineUpdateInput>,
            definition: CartLinesUpdatePayloadQueryDefinition
        ) = apply {
            val args = mapOf("cartId" to cartId, "lines" to lines)
            field("cartLinesUpdate", args) { definition.define(CartLinesUpdatePayloadQuery(doc)) }
        }

        fun cartLinesRemove(cartId: ID, lineIds: List<ID>, definition: CartLinesRemovePayloadQueryDefinition) =
            apply {
                val args = mapOf("cartId" to cartId, "lineIds" to lineIds)
                field("cartLinesRemove", args) { definition.define(CartLinesRemovePayloadQuery(doc)) }
            }

        fun checkoutCreate(input: CheckoutCreateInput, definition: CheckoutCreatePayloadQueryDefinition) = apply {
            field("checkoutCreate", mapOf("input" to input)) {
                definition.define(CheckoutCreatePayloadQuery(doc))
            }
        }

        fun checkoutLineItemsAdd(
            lineItems: List<CheckoutLineItemInput>,
            checkoutId: ID,
            definition: CheckoutLineItemsAddPayloadQueryDefinition
        ) = apply {
            val args = mapOf("lineItems" to lineItems, "checkoutId" to checkoutId)
            field("checkoutLineItemsAdd", args) { definition.define(CheckoutLineItemsAddPayloadQuery(doc)) }
        }

        fun checkoutLineItemsRemove(
            checkoutId: ID,
            lineItemIds: List<ID>,
            definition: CheckoutLineItemsRemovePayloadQueryDefinition
        ) = apply {
            val args = mapOf("checkoutId" to checkoutId, "lineItemIds" to lineItemIds)
            field("checkoutLineItemsRemove", args) { definition.define(CheckoutLineItemsRemovePayloadQuery(doc)) }
        }

        fun checkoutLineItemsUpdate(
            checkoutId: ID,
            lineItems: List<CheckoutLineItemUpdateInput>,
            definition: CheckoutLineItemsUpdatePayloadQueryDefinition
        ) = apply {
            val args = mapOf("checkoutId" to checkoutId, "lineItems" to lineItems)
            field("checkoutLineItemsUpdate", args) { definition.define(CheckoutLineItemsUpdatePayloadQuery(doc)) }
        }

        fun checkoutDiscountCodeApplyV2(
            discountCode: String,
            checkoutId: ID,
            definition: CheckoutDiscountCodeApplyV2PayloadQueryDefinition
        ) = apply {
            val args = mapOf("discountCode" to discountCode, "checkoutId" to checkoutId)
            field("checkoutDiscountCodeApplyV2", args) {
                definition.define(CheckoutDiscountCodeApplyV2PayloadQuery(doc))
            }
        }

        fun checkoutDiscountCodeRemove(checkoutId: ID, definition: CheckoutDiscountCodeRemovePayloadQueryDefinition) =
            apply {
                val args = mapOf("checkoutId" to checkoutId)
                field("checkoutDiscountCodeRemove", args) {
                    definition.define(CheckoutDiscountCodeRemovePayloadQuery(doc))
                }
            }

        fun checkoutGiftCardsAppend(
            giftCardCodes: List<String>,
            checkoutId: ID,
            definition: CheckoutGiftCardsAppendPayloadQueryDefinition
        ) = apply {
            val args = mapOf("giftCardCodes" to giftCardCodes, "checkoutId" to checkoutId)
            field("checkoutGiftCardsAppend", args) { definition.define(CheckoutGiftCardsAppendPayloadQuery(doc)) }
        }

        fun checkoutGiftCardRemoveV2(
            appliedGiftCardId: ID,
            checkoutId: ID,
            definition: CheckoutGiftCardRemoveV2PayloadQueryDefinition
        ) = apply {
            val args = mapOf("appliedGiftCardId" to appliedGiftCardId, "checkoutId" to checkoutId)
            field("checkoutGiftCardRemoveV2", args) { definition.define(CheckoutGiftCardRemoveV2PayloadQuery(doc)) }
        }

        fun checkoutShippingLineUpdate(
            checkoutId: ID,
            shippingRateHandle: String,
            definition: CheckoutShippingLineUpdatePayloadQueryDefinition
        ) = apply {
            val args = mapOf("checkoutId" to checkoutId, "shippingRateHandle" to shippingRateHandle)
            field("checkoutShippingLineUpdate", args) { definition.define(CheckoutShippingLineUpdatePayloadQuery(doc)) }
        }

        fun checkoutShippingAddressUpdateV2(
            shippingAddress: MailingAddressInput,
            checkoutId: ID,
            definition: CheckoutShippingAddressUpdateV2PayloadQueryDefinition
        ) = apply {
            val args = mapOf("shippingAddress" to shippingAddress, "checkoutId" to checkoutId)
            field("checkoutShippingAddressUpdateV2", args) {
                definition.define(CheckoutShippingAddressUpdateV2PayloadQuery(doc))
            }
        }

        fun checkoutAttributesUpdateV2(
            checkoutId: ID,
            input: CheckoutAttributesUpdateV2Input,
            definition: CheckoutAttributesUpdateV2PayloadQueryDefinition
        ) = apply {
            val args = mapOf("checkoutId" to checkoutId, "input" to input)
            field("checkoutAttributesUpdateV2", args) { definition.define(CheckoutAttributesUpdateV2PayloadQuery(doc)) }
        }

        fun checkoutEmailUpdateV2(
            checkoutId: ID,
            email: String,
            definition: CheckoutEmailUpdateV2PayloadQueryDefinition
        ) = apply {
            val args = mapOf("checkoutId" to checkoutId, "email" to email)
            field("checkoutEmailUpdateV2", args) { definition.define(CheckoutEmailUpdateV2PayloadQuery(doc)) }
        }

        fun customerAccessTokenCreate(
            input: CustomerAccessTokenCreateInput,
            definition: CustomerAccessTokenCreatePayloadQueryDefinition
        ) = apply {
            field("customerAccessTokenCreate", mapOf("input" to input)) {
                definition.define(CustomerAccessTokenCreatePayloadQuery(doc))
            }
        }

        fun customerCreate(input: CustomerCreateInput, definition: CustomerCreatePayloadQueryDefinition) = apply {
            field("customerCreate", mapOf("input" to input)) {
                definition.define(CustomerCreatePayloadQuery(doc))
            }
        }

        fun customerUpdate(
            customerAccessToken: String,
            customer: CustomerUpdateInput,
            definition: CustomerUpdatePayloadQueryDefinition
        ) = apply {
            val args = mapOf("customerAccessToken" to customerAccessToken, "customer" to customer)
            field("customerUpdate", args) { definition.define(CustomerUpdatePayloadQuery(doc)) }
        }

        fun customerAddressCreate(
            customerAccessToken: String,
            address: MailingAddressInput,
            definition: CustomerAddressCreatePayloadQueryDefinition
        ) = apply {
            val args = mapOf("customerAccessToken" to customerAccessToken, "address" to address)
            field("customerAddressCreate", args) { definition.define(CustomerAddressCreatePayloadQuery(doc)) }
        }

        fun customerAddressUpdate(
            customerAccessToken: String,
            id: ID,
            address: MailingAddressInput,
            definition: CustomerAddressUpdatePayloadQueryDefinition
        ) = apply {
            val args = mapOf("customerAccessToken" to customerAccessToken, "id" to id, "address" to address)
            field("customerAddressUpdate", args) { definition.define(CustomerAddressUpdatePayloadQuery(doc)) }
        }

        fun customerAddressDelete(
            id: ID,
            customerAccessToken: String,
            definition: CustomerAddressDeletePayloadQueryDefinition
        ) = apply {
            val args = mapOf("id" to id, "customerAccessToken" to customerAccessToken)
            field("customerAddressDelete", args) { definition.define(CustomerAddressDeletePayloadQuery(doc)) }
        }

        fun customerDefaultAddressUpdate(
            customerAccessToken: String,
            addressId: ID,
            definition: CustomerDefaultAddressUpdatePayloadQueryDefinition
        ) = apply {
            val args = mapOf("customerAccessToken" to customerAccessToken, "addressId" to addressId)
            field("customerDefaultAddressUpdate", args) {
                definition.define(CustomerDefaultAddressUpdatePayloadQuery(doc))
            }
        }
    }

    class CartCreateArguments internal constructor() : AbstractInput() {
        fun input(input: CartInput) = put("input", input)
    }

    /** The selection on any of the cart mutations' payloads. */
    abstract class AbstractCartPayloadQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun cart(definition: CartQueryDefinition) = apply { field("cart") { definition.define(CartQuery(doc)) } }

        fun userErrors(definition: CartUserErrorQueryDefinition) =
            apply { field("userErrors") { definition.define(CartUserErrorQuery(doc)) } }
    }

    class CartCreatePayloadQuery internal constructor(doc: StringBuilder) : AbstractCartPayloadQuery(doc)
    class CartBuyerIdentityUpdatePayloadQuery internal constructor(doc: StringBuilder) : AbstractCartPayloadQuery(doc)
    class CartLinesAddPayloadQuery internal constructor(doc: StringBuilder) : AbstractCartPayloadQuery(doc)
    class CartLinesUpdatePayloadQuery internal constructor(doc: StringBuilder) : AbstractCartPayloadQuery(doc)
    class CartLinesRemovePayloadQuery internal constructor(doc: StringBuilder) : AbstractCartPayloadQuery(doc)

    class CartUserErrorQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun message() = apply { field("message") }
    }

    class NodeQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun onArticle(definition: ArticleQueryDefinition) =
            apply { on("Article") { definition.define(ArticleQuery(doc)) } }

        fun onBlog(definition: BlogQueryDefinition) = apply { on("Blog") { definition.define(BlogQuery(doc)) } }

        fun onProduct(definition: ProductQueryDefinition) =
            apply { on("Product") { definition.define(ProductQuery(doc)) } }

        fun onCheckout(definition: CheckoutQueryDefinition) =
            apply { on("Checkout") { definition.define(CheckoutQuery(doc)) } }
    }

    /** The selection on any of the legacy checkout mutations' payloads. */
    abstract class AbstractCheckoutPayloadQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun checkout(definition: CheckoutQueryDefinition) =
            apply { field("checkout") { definition.define(CheckoutQuery(doc)) } }

        fun checkoutUserErrors(definition: CheckoutUserErrorQueryDefinition) =
            apply { field("checkoutUserErrors") { definition.define(CheckoutUserErrorQuery(doc)) } }
    }

    class CheckoutCreatePayloadQuery internal constructor(doc: StringBuilder) : AbstractCheckoutPayloadQuery(doc)
    class CheckoutLineItemsAddPayloadQuery internal constructor(doc: StringBuilder) : AbstractCheckoutPayloadQuery(doc)
    class CheckoutLineItemsRemovePayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCheckoutPayloadQuery(doc)
    class CheckoutLineItemsUpdatePayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCheckoutPayloadQuery(doc)
    class CheckoutDiscountCodeApplyV2PayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCheckoutPayloadQuery(doc)
    class CheckoutDiscountCodeRemovePayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCheckoutPayloadQuery(doc)
    class CheckoutGiftCardsAppendPayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCheckoutPayloadQuery(doc)
    class CheckoutGiftCardRemoveV2PayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCheckoutPayloadQuery(doc)
    class CheckoutShippingLineUpdatePayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCheckoutPayloadQuery(doc)
    class CheckoutShippingAddressUpdateV2PayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCheckoutPayloadQuery(doc)
    class CheckoutAttributesUpdateV2PayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCheckoutPayloadQuery(doc)
    class CheckoutEmailUpdateV2PayloadQuery internal constructor(doc: StringBuilder) : AbstractCheckoutPayloadQuery(doc)

    class CheckoutUserErrorQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun message() = apply { field("message") }
    }

    /** The selection on any of the customer mutations' payloads. */
    abstract class AbstractCustomerPayloadQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun customerUserErrors(definition: CustomerUserErrorQueryDefinition) =
            apply { field("customerUserErrors") { definition.define(CustomerUserErrorQuery(doc)) } }

        protected fun customerField(name: String, definition: CustomerQueryDefinition) =
            field(name) { definition.define(CustomerQuery(doc)) }

        protected fun addressField(name: String, definition: MailingAddressQueryDefinition) =
            field(name) { definition.define(MailingAddressQuery(doc)) }
    }

    class CustomerAccessTokenCreatePayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCustomerPayloadQuery(doc) {
        fun customerAccessToken(definition: CustomerAccessTokenQueryDefinition) =
            apply { field("customerAccessToken") { definition.define(CustomerAccessTokenQuery(doc)) } }
    }

    class CustomerCreatePayloadQuery internal constructor(doc: StringBuilder) : AbstractCustomerPayloadQuery(doc) {
        fun customer(definition: CustomerQueryDefinition) = apply { customerField("customer", definition) }
    }

    class CustomerUpdatePayloadQuery internal constructor(doc: StringBuilder) : AbstractCustomerPayloadQuery(doc) {
        fun customer(definition: CustomerQueryDefinition) = apply { customerField("customer", definition) }
    }

    class CustomerDefaultAddressUpdatePayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCustomerPayloadQuery(doc) {
        fun customer(definition: CustomerQueryDefinition) = apply { customerField("customer", definition) }
    }

    class CustomerAddressCreatePayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCustomerPayloadQuery(doc) {
        fun customerAddress(definition: MailingAddressQueryDefinition) =
            apply { addressField("customerAddress", definition) }
    }

    class CustomerAddressUpdatePayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCustomerPayloadQuery(doc) {
        fun customerAddress(definition: MailingAddressQueryDefinition) =
            apply { addressField("customerAddress", definition) }
    }

    class CustomerAddressDeletePayloadQuery internal constructor(doc: StringBuilder) :
        AbstractCustomerPayloadQuery(doc) {
        fun deletedCustomerAddressId() = apply { field("deletedCustomerAddressId") }
    }

    class CustomerUserErrorQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun message() = apply { field("message") }
    }

    class CustomerAccessTokenQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun accessToken() = apply { field("accessToken") }
        fun expiresAt() = apply { field("expiresAt") }
    }

    /** Selections on a type with an `id` also select it, as the SDK's do. */
    abstract class IdentifiedQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        init {
            field("id")
        }
    }

    class MoneyV2Query internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun amount() = apply { field("amount") }
        fun currencyCode() = apply { field("currencyCode") }
    }

    class AttributeQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun key() = apply { field("key") }
        fun value() = apply { field("value") }
    }

    class ImageQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun url() = apply { field("url") }
    }

    class ImageConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun nodes(definition: ImageQueryDefinition) = apply { field("nodes") { definition.define(ImageQuery(doc)) } }
    }

    class PageInfoQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun hasNextPage() = apply { field("hasNextPage") }
        fun endCursor() = apply { field("endCursor") }
    }

    class CartQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun checkoutUrl() = apply { field("checkoutUrl") }
        fun totalQuantity() = apply { field("totalQuantity") }
        fun cost(definition: CartCostQueryDefinition) =
            apply { field("cost") { definition.define(CartCostQuery(doc)) } }

        fun lines(first: Int, definition: CartLineConnectionQueryDefinition) =
            apply { field("lines", mapOf("first" to first)) { definition.define(CartLineConnectionQuery(doc)) } }
    }

    class CartCostQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun totalAmount(definition: MoneyV2QueryDefinition) =
            apply { field("totalAmount") { definition.define(MoneyV2Query(doc)) } }
    }

    class CartLineConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun nodes(definition: CartLineQueryDefinition) =
            apply { field("nodes") { definition.define(CartLineQuery(doc)) } }
    }

    class CartLineQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun quantity() = apply { field("quantity") }

        fun attributes(definition: AttributeQueryDefinition) =
            apply { field("attributes") { definition.define(AttributeQuery(doc)) } }

        fun cost(definition: CartLineCostQueryDefinition) =
            apply { field("cost") { definition.define(CartLineCostQuery(doc)) } }

        fun merchandise(definition: MerchandiseQueryDefinition) =
            apply { field("merchandise") { definition.define(MerchandiseQuery(doc)) } }

        fun sellingPlanAllocation(definition: SellingPlanAllocationQueryDefinition) =
            apply { field("sellingPlanAllocation") { definition.define(SellingPlanAllocationQuery(doc)) } }
    }

    class CartLineCostQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun amountPerQuantity(definition: MoneyV2QueryDefinition) =
            apply { field("amountPerQuantity") { definition.define(MoneyV2Query(doc)) } }

        fun compareAtAmountPerQuantity(definition: MoneyV2QueryDefinition) =
            apply { field("compareAtAmountPerQuantity") { definition.define(MoneyV2Query(doc)) } }
    }

    class MerchandiseQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun onProductVariant(definition: ProductVariantQueryDefinition) =
            apply { on("ProductVariant") { definition.define(ProductVariantQuery(doc)) } }
    }

    class SellingPlanQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun name() = apply { field("name") }
    }

    class SellingPlanConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun nodes(definition: SellingPlanQueryDefinition) =
            apply { field("nodes") { definition.define(SellingPlanQuery(doc)) } }
    }

    class SellingPlanGroupQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun name() = apply { field("name") }

        fun sellingPlans(first: Int, definition: SellingPlanConnectionQueryDefinition) = apply {
            field("sellingPlans", mapOf("first" to first)) {
                definition.define(SellingPlanConnectionQuery(doc))
            }
        }
    }

    class SellingPlanGroupConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun nodes(definition: SellingPlanGroupQueryDefinition) =
            apply { field("nodes") { definition.define(SellingPlanGroupQuery(doc)) } }
    }

    class SellingPlanAllocationQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun sellingPlan(definition: SellingPlanQueryDefinition) =
            apply { field("sellingPlan") { definition.define(SellingPlanQuery(doc)) } }
    }

    class SellingPlanAllocationConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun nodes(definition: SellingPlanAllocationQueryDefinition) =
            apply { field("nodes") { definition.define(SellingPlanAllocationQuery(doc)) } }
    }

    class ProductQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun title() = apply { field("title") }
        fun handle() = apply { field("handle") }
        fun vendor() = apply { field("vendor") }
        fun productType() = apply { field("productType") }
        fun tags() = apply { field("tags") }
        fun descriptionHtml() = apply { field("descriptionHtml") }
        fun onlineStoreUrl() = apply { field("onlineStoreUrl") }
        fun requiresSellingPlan() = apply { field("requiresSellingPlan") }

        fun images(first: Int, definition: ImageConnectionQueryDefinition) =
            apply { field("images", mapOf("first" to first)) { definition.define(ImageConnectionQuery(doc)) } }

        fun options(definition: ProductOptionQueryDefinition) =
            apply { field("options") { definition.define(ProductOptionQuery(doc)) } }

        fun variants(first: Int, definition: ProductVariantConnectionQueryDefinition) = apply {
            field("variants", mapOf("first" to first)) { definition.define(ProductVariantConnectionQuery(doc)) }
        }

        fun variantBySelectedOptions(
            selectedOptions: List<SelectedOptionInput>,
            definition: ProductVariantQueryDefinition
        ) = apply {
            field("variantBySelectedOptions", mapOf("selectedOptions" to selectedOptions)) {
                definition.define(ProductVariantQuery(doc))
            }
        }

        fun sellingPlanGroups(first: Int, definition: SellingPlanGroupConnectionQueryDefinition) = apply {
            field("sellingPlanGroups", mapOf("first" to first)) {
                definition.define(SellingPlanGroupConnectionQuery(doc))
            }
        }

        fun metafields(identifiers: List<HasMetafieldsIdentifier>, definition: MetafieldQueryDefinition) = apply {
            field("metafields", mapOf("identifiers" to identifiers)) {
                definition.define(MetafieldQuery(doc))
            }
        }
    }

    class ProductConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun edges(definition: ProductEdgeQueryDefinition) =
            apply { field("edges") { definition.define(ProductEdgeQuery(doc)) } }

        fun pageInfo(definition: PageInfoQueryDefinition) =
            apply { field("pageInfo") { definition.define(PageInfoQuery(doc)) } }
    }

    class ProductEdgeQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun node(definition: ProductQueryDefinition) = apply { field("node") { definition.define(ProductQuery(doc)) } }
    }

    class ProductOptionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun name() = apply { field("name") }
        fun values() = apply { field("values") }
    }

    class ProductVariantQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun title() = apply { field("title") }
        fun sku() = apply { field("sku") }
        fun availableForSale() = apply { field("availableForSale") }
        fun quantityAvailable() = apply { field("quantityAvailable") }
        fun requiresShipping() = apply { field("requiresShipping") }
        fun price(definition: MoneyV2QueryDefinition) =
            apply { field("price") { definition.define(MoneyV2Query(doc)) } }

        fun compareAtPrice(definition: MoneyV2QueryDefinition) =
            apply { field("compareAtPrice") { definition.define(MoneyV2Query(doc)) } }

        fun selectedOptions(definition: SelectedOptionQueryDefinition) =
            apply { field("selectedOptions") { definition.define(SelectedOptionQuery(doc)) } }

        fun image(definition: ImageQueryDefinition) = apply { field("image") { definition.define(ImageQuery(doc)) } }

        fun product(definition: ProductQueryDefinition) =
            apply { field("product") { definition.define(ProductQuery(doc)) } }

        fun sellingPlanAllocations(first: Int, definition: SellingPlanAllocationConnectionQueryDefinition) = apply {
            field("sellingPlanAllocations", mapOf("first" to first)) {
                definition.define(SellingPlanAllocationConnectionQuery(doc))
            }
        }
    }

    class ProductVariantConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun edges(definition: ProductVariantEdgeQueryDefinition) =
            apply { field("edges") { definition.define(ProductVariantEdgeQuery(doc)) } }
    }

    class ProductVariantEdgeQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun node(definition: ProductVariantQueryDefinition) =
            apply { field("node") { definition.define(ProductVariantQuery(doc)) } }
    }

    class SelectedOptionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun name() = apply { field("name") }
        fun value() = apply { field("value") }
    }

    class MetafieldQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun key() = apply { field("key") }
        fun value() = apply { field("value") }
    }

    class CollectionQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun handle() = apply { field("handle") }
        fun title() = apply { field("title") }
        fun image(definition: ImageQueryDefinition) = apply { field("image") { definition.define(ImageQuery(doc)) } }

        fun products(
            first: Int,
            after: String? = null,
            sortKey: ProductCollectionSortKeys? = null,
            reverse: Boolean? = null,
            definition: ProductConnectionQueryDefinition
        ) = apply {
            val args = args("first" to first, "after" to after, "sortKey" to sortKey, "reverse" to reverse)
            field("products", args) { definition.define(ProductConnectionQuery(doc)) }
        }
    }

    class ArticleQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun title() = apply { field("title") }
        fun excerpt() = apply { field("excerpt") }
        fun publishedAt() = apply { field("publishedAt") }
        fun onlineStoreUrl() = apply { field("onlineStoreUrl") }
        fun contentHtml() = apply { field("contentHtml") }
        fun image(definition: ImageQueryDefinition) = apply { field("image") { definition.define(ImageQuery(doc)) } }

        fun authorV2(definition: ArticleAuthorQueryDefinition) =
            apply { field("authorV2") { definition.define(ArticleAuthorQuery(doc)) } }

        fun blog(definition: BlogQueryDefinition) = apply { field("blog") { definition.define(BlogQuery(doc)) } }
    }

    class ArticleAuthorQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun name() = apply { field("name") }
    }

    class BlogQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun title() = apply { field("title") }
        fun handle() = apply { field("handle") }

        fun articles(first: Int, definition: ArticleConnectionQueryDefinition) =
            apply { field("articles", mapOf("first" to first)) { definition.define(ArticleConnectionQuery(doc)) } }
    }

    class ArticleConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun nodes(definition: ArticleQueryDefinition) =
            apply { field("nodes") { definition.define(ArticleQuery(doc)) } }
    }

    class PageQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun title() = apply { field("title") }
        fun handle() = apply { field("handle") }
        fun body() = apply { field("body") }
    }

    class ShopQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun name() = apply { field("name") }
        fun shipsToCountries() = apply { field("shipsToCountries") }

        fun privacyPolicy(definition: ShopPolicyQueryDefinition) =
            apply { field("privacyPolicy") { definition.define(ShopPolicyQuery(doc)) } }

        fun refundPolicy(definition: ShopPolicyQueryDefinition) =
            apply { field("refundPolicy") { definition.define(ShopPolicyQuery(doc)) } }

        fun termsOfService(definition: ShopPolicyQueryDefinition) =
            apply { field("termsOfService") { definition.define(ShopPolicyQuery(doc)) } }
    }

    class ShopPolicyQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun title() = apply { field("title") }
        fun url() = apply { field("url") }
    }

    class LocalizationQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun availableCountries(definition: CountryQueryDefinition) =
            apply { field("availableCountries") { definition.define(CountryQuery(doc)) } }
    }

    class CountryQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun isoCode() = apply { field("isoCode") }
        fun name() = apply { field("name") }
        fun currency(definition: CurrencyQueryDefinition) =
            apply { field("currency") { definition.define(CurrencyQuery(doc)) } }

        fun availableLanguages(definition: LanguageQueryDefinition) =
            apply { field("availableLanguages") { definition.define(LanguageQuery(doc)) } }
    }

    class CurrencyQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun isoCode() = apply { field("isoCode") }
        fun name() = apply { field("name") }
        fun symbol() = apply { field("symbol") }
    }

    class LanguageQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun isoCode() = apply { field("isoCode") }
        fun name() = apply { field("name") }
        fun endonymName() = apply { field("endonymName") }
    }

    class CustomerQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun email() = apply { field("email") }
        fun phone() = apply { field("phone") }
        fun firstName() = apply { field("firstName") }
        fun lastName() = apply { field("lastName") }

        fun defaultAddress(definition: MailingAddressQueryDefinition) =
            apply { field("defaultAddress") { definition.define(MailingAddressQuery(doc)) } }

        fun addresses(first: Int, after: String? = null, definition: MailingAddressConnectionQueryDefinition) = apply {
            field("addresses", args("first" to first, "after" to after)) {
                definition.define(MailingAddressConnectionQuery(doc))
            }
        }

        fun orders(
            first: Int,
            sortKey: OrderSortKeys? = null,
            reverse: Boolean? = null,
            definition: OrderConnectionQueryDefinition
        ) = apply {
            val args = args("first" to first, "sortKey" to sortKey, "reverse" to reverse)
            field("orders", args) { definition.define(OrderConnectionQuery(doc)) }
        }
    }

    class MailingAddressQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun address1() = apply { field("address1") }
        fun address2() = apply { field("address2") }
        fun city() = apply { field("city") }
        fun company() = apply { field("company") }
        fun country() = apply { field("country") }
        fun firstName() = apply { field("firstName") }
        fun lastName() = apply { field("lastName") }
        fun phone() = apply { field("phone") }
        fun province() = apply { field("province") }
        fun zip() = apply { field("zip") }
    }

    class MailingAddressConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun nodes(definition: MailingAddressQueryDefinition) =
            apply { field("nodes") { definition.define(MailingAddressQuery(doc)) } }
    }

    class OrderQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun orderNumber() = apply { field("orderNumber") }
        fun processedAt() = apply { field("processedAt") }
        fun statusUrl() = apply { field("statusUrl") }
        fun cancelReason() = apply { field("cancelReason") }
        fun fulfillmentStatus() = apply { field("fulfillmentStatus") }

        fun totalShippingPrice(definition: MoneyV2QueryDefinition) =
            apply { field("totalShippingPrice") { definition.define(MoneyV2Query(doc)) } }

        fun subtotalPrice(definition: MoneyV2QueryDefinition) =
            apply { field("subtotalPrice") { definition.define(MoneyV2Query(doc)) } }

        fun totalTax(definition: MoneyV2QueryDefinition) =
            apply { field("totalTax") { definition.define(MoneyV2Query(doc)) } }

        fun lineItems(first: Int, definition: OrderLineItemConnectionQueryDefinition) = apply {
            field("lineItems", mapOf("first" to first)) {
                definition.define(OrderLineItemConnectionQuery(doc))
            }
        }
    }

    class OrderConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun edges(definition: OrderEdgeQueryDefinition) =
            apply { field("edges") { definition.define(OrderEdgeQuery(doc)) } }
    }

    class OrderEdgeQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun node(definition: OrderQueryDefinition) = apply { field("node") { definition.define(OrderQuery(doc)) } }
    }

    class OrderLineItemConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun nodes(definition: OrderLineItemQueryDefinition) =
            apply { field("nodes") { definition.define(OrderLineItemQuery(doc)) } }
    }

    class OrderLineItemQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun variant(definition: ProductVariantQueryDefinition) =
            apply { field("variant") { definition.define(ProductVariantQuery(doc)) } }
    }

    class CheckoutQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun webUrl() = apply { field("webUrl") }
        fun ready() = apply { field("ready") }
        fun email() = apply { field("email") }
        fun currencyCode() = apply { field("currencyCode") }
        fun createdAt() = apply { field("createdAt") }
        fun updatedAt() = apply { field("updatedAt") }
        fun completedAt() = apply { field("completedAt") }
        fun order(definition: OrderQueryDefinition) = apply { field("order") { definition.define(OrderQuery(doc)) } }
        fun totalTax(definition: MoneyV2QueryDefinition) = apply { money("totalTax", definition) }
        fun totalPrice(definition: MoneyV2QueryDefinition) = apply { money("totalPrice", definition) }
        fun paymentDue(definition: MoneyV2QueryDefinition) = apply { money("paymentDue", definition) }
        fun subtotalPrice(definition: MoneyV2QueryDefinition) = apply { money("subtotalPrice", definition) }

        fun lineItems(first: Int, definition: CheckoutLineItemConnectionQueryDefinition) = apply {
            field("lineItems", mapOf("first" to first)) { definition.define(CheckoutLineItemConnectionQuery(doc)) }
        }

        fun shippingAddress(definition: MailingAddressQueryDefinition) =
            apply { field("shippingAddress") { definition.define(MailingAddressQuery(doc)) } }

        fun shippingLine(definition: ShippingRateQueryDefinition) =
            apply { field("shippingLine") { definition.define(ShippingRateQuery(doc)) } }

        fun appliedGiftCards(definition: AppliedGiftCardQueryDefinition) =
            apply { field("appliedGiftCards") { definition.define(AppliedGiftCardQuery(doc)) } }

        fun availableShippingRates(definition: AvailableShippingRatesQueryDefinition) =
            apply { field("availableShippingRates") { definition.define(AvailableShippingRatesQuery(doc)) } }

        fun customAttributes(definition: AttributeQueryDefinition) =
            apply { field("customAttributes") { definition.define(AttributeQuery(doc)) } }

        fun discountApplications(first: Int, definition: DiscountApplicationConnectionQueryDefinition) = apply {
            field("discountApplications", mapOf("first" to first)) {
                definition.define(DiscountApplicationConnectionQuery(doc))
            }
        }

        fun shippingDiscountAllocations(definition: DiscountAllocationQueryDefinition) =
            apply { field("shippingDiscountAllocations") { definition.define(DiscountAllocationQuery(doc)) } }

        private fun money(name: String, definition: MoneyV2QueryDefinition) =
            field(name) { definition.define(MoneyV2Query(doc)) }
    }

    class CheckoutLineItemConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun edges(definition: CheckoutLineItemEdgeQueryDefinition) =
            apply { field("edges") { definition.define(CheckoutLineItemEdgeQuery(doc)) } }
    }

    class CheckoutLineItemEdgeQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun node(definition: CheckoutLineItemQueryDefinition) =
            apply { field("node") { definition.define(CheckoutLineItemQuery(doc)) } }
    }

    class CheckoutLineItemQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun quantity() = apply { field("quantity") }
        fun title() = apply { field("title") }

        fun variant(definition: ProductVariantQueryDefinition) =
            apply { field("variant") { definition.define(ProductVariantQuery(doc)) } }

        fun discountAllocations(definition: DiscountAllocationQueryDefinition) =
            apply { field("discountAllocations") { definition.define(DiscountAllocationQuery(doc)) } }
    }

    class DiscountAllocationQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun allocatedAmount(definition: MoneyV2QueryDefinition) =
            apply { field("allocatedAmount") { definition.define(MoneyV2Query(doc)) } }
    }

    class ShippingRateQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun handle() = apply { field("handle") }
        fun title() = apply { field("title") }
        fun price(definition: MoneyV2QueryDefinition) =
            apply { field("price") { definition.define(MoneyV2Query(doc)) } }
    }

    class AvailableShippingRatesQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun ready() = apply { field("ready") }

        fun shippingRates(definition: ShippingRateQueryDefinition) =
            apply { field("shippingRates") { definition.define(ShippingRateQuery(doc)) } }
    }

    class AppliedGiftCardQuery internal constructor(doc: StringBuilder) : IdentifiedQuery(doc) {
        fun balance(definition: MoneyV2QueryDefinition) =
            apply { field("balance") { definition.define(MoneyV2Query(doc)) } }

        fun presentmentAmountUsed(definition: MoneyV2QueryDefinition) =
            apply { field("presentmentAmountUsed") { definition.define(MoneyV2Query(doc)) } }
    }

    class DiscountApplicationConnectionQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun nodes(definition: DiscountApplicationQueryDefinition) =
            apply { field("nodes") { definition.define(DiscountApplicationQuery(doc)) } }
    }

    class DiscountApplicationQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun onDiscountCodeApplication(definition: DiscountCodeApplicationQueryDefinition) =
            apply { on("DiscountCodeApplication") { definition.define(DiscountCodeApplicationQuery(doc)) } }

        fun onAutomaticDiscountApplication(definition: AutomaticDiscountApplicationQueryDefinition) =
            apply { on("AutomaticDiscountApplication") { definition.define(AutomaticDiscountApplicationQuery(doc)) } }
    }

    class DiscountCodeApplicationQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun code() = apply { field("code") }
        fun applicable() = apply { field("applicable") }
    }

    class AutomaticDiscountApplicationQuery internal constructor(doc: StringBuilder) : AbstractQuery(doc) {
        fun title() = apply { field("title") }
    }

    // Input objects: the constructor takes the required fields, setters return the input itself.

    class AttributeInput(key: String, value: String?) : AbstractInput("key" to key, "value" to value)

    class SelectedOptionInput(name: String, value: String) : AbstractInput("name" to name, "value" to value)

    class HasMetafieldsIdentifier(namespace: String, key: String) :
        AbstractInput("namespace" to namespace, "key" to key)

    class CartInput : AbstractInput() {
        fun setLinesInput(lines: Input<List<CartLineInput>>) = put("lines", lines)
        fun setBuyerIdentity(buyerIdentity: CartBuyerIdentityInput?) = put("buyerIdentity", buyerIdentity)
    }

    class CartLineInput(merchandiseId: ID) : AbstractInput("merchandiseId" to merchandiseId) {
        fun setQuantityInput(quantity: Input<Int>) = put("quantity", quantity)
        fun setAttributes(attributes: List<AttributeInput>?) = put("attributes", attributes)
        fun setSellingPlanId(sellingPlanId: ID?) = put("sellingPlanId", sellingPlanId)
    }

    class CartLineUpdateInput(id: ID) : AbstractInput("id" to id) {
        fun setQuantityInput(quantity: Input<Int>) = put("quantity", quantity)
        fun setAttributes(attributes: List<AttributeInput>?) = put("attributes", attributes)
        fun setMerchandiseId(merchandiseId: ID?) = put("merchandiseId", merchandiseId)
    }

    class CartBuyerIdentityInput : AbstractInput() {
        fun setEmail(email: String?) = put("email", email)
        fun setPhone(phone: String?) = put("phone", phone)
        fun setCustomerAccessToken(token: String?) = put("customerAccessToken", token)
        fun setCountryCode(countryCode: CountryCode?) = put("countryCode", countryCode)
        fun setDeliveryAddressPreferences(preferences: List<DeliveryAddressInput>?) =
            put("deliveryAddressPreferences", preferences)
    }

    class DeliveryAddressInput : AbstractInput() {
        fun setCustomerAddressId(id: ID?) = put("customerAddressId", id)
    }

    class CheckoutCreateInput : AbstractInput() {
        fun setLineItemsInput(lineItems: Input<List<CheckoutLineItemInput>>) = put("lineItems", lineItems)
    }

    class CheckoutLineItemInput(quantity: Int, variantId: ID) :
        AbstractInput("quantity" to quantity, "variantId" to variantId) {
        fun setCustomAttributes(attributes: List<AttributeInput>?) = put("customAttributes", attributes)
    }

    class CheckoutLineItemUpdateInput : AbstractInput() {
        fun setId(id: ID?) = put("id", id)
        fun setVariantId(variantId: ID?) = put("variantId", variantId)
        fun setQuantity(quantity: Int?) = put("quantity", quantity)
        fun setCustomAttributes(attributes: List<AttributeInput>?) = put("customAttributes", attributes)
    }

    class CheckoutAttributesUpdateV2Input : AbstractInput() {
        fun setCustomAttributes(attributes: List<AttributeInput>?) = put("customAttributes", attributes)
    }

    class MailingAddressInput : AbstractInput() {
        fun setAddress1(address1: String?) = put("address1", address1)
        fun setAddress2(address2: String?) = put("address2", address2)
        fun setCity(city: String?) = put("city", city)
        fun setProvince(province: String?) = put("province", province)
        fun setCountry(country: String?) = put("country", country)
        fun setZip(zip: String?) = put("zip", zip)
        fun setFirstName(firstName: String?) = put("firstName", firstName)
        fun setLastName(lastName: String?) = put("lastName", lastName)
        fun setCompany(company: String?) = put("company", company)
        fun setPhone(phone: String?) = put("phone", phone)
    }

    class CustomerAccessTokenCreateInput(email: String, password: String) :
        AbstractInput("email" to email, "password" to password)

    class CustomerCreateInput(email: String, password: String) :
        AbstractInput("email" to email, "password" to password) {
        fun setFirstName(firstName: String?) = put("firstName", firstName)
        fun setLastName(lastName: String?) = put("lastName", lastName)
        fun setAcceptsMarketing(acceptsMarketing: Boolean?) = put("acceptsMarketing", acceptsMarketing)
    }

    class CustomerUpdateInput : AbstractInput() {
        fun setEmail(email: String?) = put("email", email)
        fun setPhone(phone: String?) = put("phone", phone)
        fun setFirstName(firstName: String?) = put("firstName", firstName)
        fun setLastName(lastName: String?) = put("lastName", lastName)
    }

    // Responses

    class QueryRoot(json: JsonObject) : AbstractResponse(json) {
        val node = obj("node", ::toNode)
        val cart = obj("cart", ::Cart)
        val customer = obj("customer", ::Customer)
        val products: ProductConnection get() = obj("products", ::ProductConnection)!!
        val nodes: List<Node?> get() = nullableList("nodes", ::toNode)!!
        val product = obj("product", ::Product)
        val productRecommendations = list("productRecommendations", ::Product)
        val collection = obj("collection", ::Collection)
        val page = obj("page", ::Page)
        val shop: Shop get() = obj("shop", ::Shop)!!
        val localization: Localization get() = obj("localization", ::Localization)!!
    }

    class Mutation(json: JsonObject) : AbstractResponse(json) {
        val cartCreate = obj("cartCreate", ::CartCreatePayload)
        val cartLinesAdd = obj("cartLinesAdd", ::CartLinesAddPayload)
        val cartLinesUpdate = obj("cartLinesUpdate", ::CartLinesUpdatePayload)
        val cartLinesRemove = obj("cartLinesRemove", ::CartLinesRemovePayload)
        val checkoutCreate = obj("checkoutCreate", ::CheckoutCreatePayload)
        val checkoutLineItemsAdd = obj("checkoutLineItemsAdd", ::CheckoutLineItemsAddPayload)
        val checkoutLineItemsRemove = obj("checkoutLineItemsRemove", ::CheckoutLineItemsRemovePayload)
        val checkoutLineItemsUpdate = obj("checkoutLineItemsUpdate", ::CheckoutLineItemsUpdatePayload)
        val checkoutDiscountCodeApplyV2 = obj("checkoutDiscountCodeApplyV2", ::CheckoutDiscountCodeApplyV2Payload)
        val checkoutDiscountCodeRemove = obj("checkoutDiscountCodeRemove", ::CheckoutDiscountCodeRemovePayload)
        val checkoutGiftCardsAppend = obj("checkoutGiftCardsAppend", ::CheckoutGiftCardsAppendPayload)
        val checkoutGiftCardRemoveV2 = obj("checkoutGiftCardRemoveV2", ::CheckoutGiftCardRemoveV2Payload)
        val checkoutShippingLineUpdate = obj("checkoutShippingLineUpdate", ::CheckoutShippingLineUpdatePayload)
        val checkoutShippingAddressUpdateV2 =
            obj("checkoutShippingAddressUpdateV2", ::CheckoutShippingAddressUpdateV2Payload)
        val checkoutAttributesUpdateV2 = obj("checkoutAttributesUpdateV2", ::CheckoutAttributesUpdateV2Payload)
        val checkoutEmailUpdateV2 = obj("checkoutEmailUpdateV2", ::CheckoutEmailUpdateV2Payload)
        val customerAccessTokenCreate = obj("customerAccessTokenCreate", ::CustomerAccessTokenCreatePayload)
        val customerCreate = obj("customerCreate", ::CustomerCreatePayload)
        val customerUpdate = obj("customerUpdate", ::CustomerUpdatePayload)
        val customerAddressCreate = obj("customerAddressCreate", ::CustomerAddressCreatePayload)
        val customerAddressUpdate = obj("customerAddressUpdate", ::CustomerAddressUpdatePayload)
        val customerAddressDelete = obj("customerAddressDelete", ::CustomerAddressDeletePayload)
        val customerDefaultAddressUpdate = obj("customerDefaultAddressUpdate", ::CustomerDefaultAddressUpdatePayload)
    }

    /** An object implementing the `Node` interface; [toNode] picks its class by `__typename`. */
    interface Node

    private fun toNode(json: JsonObject): Node = when ((json["__typename"] as? JsonPrimitive)?.contentOrNull) {
        "Article" -> Article(json)
        "Blog" -> Blog(json)
        "Product" -> Product(json)
        "Checkout" -> Checkout(json)
        else -> UnknownNode(json)
    }

    /** A node of a type that has no class here. */
    class UnknownNode(json: JsonObject) : AbstractResponse(json), Node

    class Article(json: JsonObject) : AbstractResponse(json), Node {
        val id: ID get() = ID(string("id"))
        val title: String get() = string("title")!!
        val excerpt = string("excerpt")
        val publishedAt: String get() = string("publishedAt")!!
        val onlineStoreUrl = string("onlineStoreUrl")
        val contentHtml: String get() = string("contentHtml")!!
        val image = obj("image", ::Image)
        val authorV2 = obj("authorV2", ::ArticleAuthor)
        val blog: Blog get() = obj("blog", ::Blog)!!
    }

    class ArticleAuthor(json: JsonObject) : AbstractResponse(json) {
        val name: String get() = string("name")!!
    }

    class Blog(json: JsonObject) : AbstractResponse(json), Node {
        val id: ID get() = ID(string("id"))
        val title: String get() = string("title")!!
        val handle: String get() = string("handle")!!
        val articles: ArticleConnection get() = obj("articles", ::ArticleConnection)!!
    }

    class ArticleConnection(json: JsonObject) : AbstractResponse(json) {
        val nodes: List<Article> get() = list("nodes", ::Article)!!
    }

    class Page(json: JsonObject) : AbstractResponse(json), Node {
        val id: ID get() = ID(string("id"))
        val title: String get() = string("title")!!
        val handle: String get() = string("handle")!!
        val body: String get() = string("body")!!
    }

    class Shop(json: JsonObject) : AbstractResponse(json) {
        val name: String get() = string("name")!!
        /**
         * Kotlin's valueOf throws IllegalArgumentException for a code not in CountryCode below, so
         * a single unlisted country fails the whole list, where the SDK would map that code to
         * UNKNOWN_VALUE.
         */
        val shipsToCountries: List<CountryCode> get() = strings("shipsToCountries")!!.map(CountryCode::valueOf)
        val privacyPolicy = obj("privacyPolicy", ::ShopPolicy)
        val refundPolicy = obj("refundPolicy", ::ShopPolicy)
        val termsOfService = obj("termsOfService", ::ShopPolicy)
    }

    class ShopPolicy(json: JsonObject) : AbstractResponse(json) {
        val title: String get() = string("title")!!
        val url: String get() = string("url")!!
    }

    class Cart(json: JsonObject) : AbstractResponse(json) {
        val id: ID get() = ID(string("id"))
        val checkoutUrl: String get() = string("checkoutUrl")!!
        val totalQuantity: Int get() = string("totalQuantity")!!.toInt()
        val cost: CartCost get() = obj("cost", ::CartCost)!!
        val lines: CartLineConnection get() = obj("lines", ::CartLineConnection)!!
    }

    class CartCost(json: JsonObject) : AbstractResponse(json) {
        val totalAmount: MoneyV2 get() = obj("totalAmount", ::MoneyV2)!!
    }

    class CartLineConnection(json: JsonObject) : AbstractResponse(json) {
        val nodes: List<CartLine> get() = list("nodes", ::CartLine)!!
    }

    class CartLine(json: JsonObject) : AbstractResponse(json) {
        val id: ID get() = ID(string("id"))
        val quantity: Int get() = string("quantity")!!.toInt()
        val attributes: List<Attribute> get() = list("attributes", ::Attribute)!!
        val cost: CartLineCost get() = obj("cost", ::CartLineCost)!!
        val merchandise: ProductVariant get() = obj("merchandise", ::ProductVariant)!!
        val sellingPlanAllocation = obj("sellingPlanAllocation", ::SellingPlanAllocation)
    }

    class CartLineCost(json: JsonObject) : AbstractResponse(json) {
        val amountPerQuantity: MoneyV2 get() = obj("amountPerQuantity", ::MoneyV2)!!
        val compareAtAmountPerQuantity = obj("compareAtAmountPerQuantity", ::MoneyV2)
    }

    class SellingPlanAllocation(json: JsonObject) : AbstractResponse(json) {
        val sellingPlan: SellingPlan get() = obj("sellingPlan", ::SellingPlan)!!
    }

    class SellingPlanAllocationConnection(json: JsonObject) : AbstractResponse(json) {
        val nodes: List<SellingPlanAllocation> get() = list("nodes", ::SellingPlanAllocation)!!
    }

    class SellingPlan(json: JsonObject) : AbstractResponse(json) {
        val id: ID get() = ID(string("id"))
        val name: String get() = string("name")!!
    }

    class SellingPlanConnection(json: JsonObject) : AbstractResponse(json) {
        val nodes: List<SellingPlan> get() = list("nodes", ::SellingPlan)!!
    }

    class SellingPlanGroup(json: JsonObject) : AbstractResponse(json) {
        val name: String get() = string("name")!!
        val sellingPlans: SellingPlanConnection get() = obj("sellingPlans", ::SellingPlanConnection)!!
    }

    class SellingPlanGroupConnection(json: JsonObject) : AbstractResponse(json) {
        val nodes: List<SellingPlanGroup> get() = list("nodes", ::SellingPlanGroup)!!
    }

    abstract class AbstractCartPayload(json: JsonObject) : AbstractResponse(json) {
        val cart = obj("cart", ::Cart)
    }

    class CartCreatePayload(json: JsonObject) : AbstractCartPayload(json)
    class CartLinesAddPayload(json: JsonObject) : AbstractCartPayload(json)
    class CartLinesUpdatePayload(json: JsonObject) : AbstractCartPayload(json)
    class CartLinesRemovePayload(json: JsonObject) : AbstractCartPayload(json)

    abstract class AbstractCheckoutPayload(json: JsonObject) : AbstractResponse(json) {
        val checkout: Checkout get() = obj("checkout", ::Checkout)!!
        val checkoutUserErrors: List<CheckoutUserError> get() = list("checkoutUserErrors", ::CheckoutUserError)!!
    }

    class CheckoutCreatePayload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutLineItemsAddPayload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutLineItemsRemovePayload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutLineItemsUpdatePayload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutDiscountCodeApplyV2Payload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutDiscountCodeRemovePayload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutGiftCardsAppendPayload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutGiftCardRemoveV2Payload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutShippingLineUpdatePayload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutShippingAddressUpdateV2Payload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutAttributesUpdateV2Payload(json: JsonObject) : AbstractCheckoutPayload(json)
    class CheckoutEmailUpdateV2Payload(json: JsonObject) : AbstractCheckoutPayload(json)

    class CheckoutUserError(json: JsonObject) : AbstractResponse(json) {
        val message: String get() = string("message")!!
    }

    class CustomerUserError(json: JsonObject) : AbstractResponse(json) {
        val message: String get() = string("message")!!
    }

    class CustomerAccessTokenCreatePayload(json: JsonObject) : AbstractResponse(json) {
        val customerAccessToken = obj("customerAccessToken", ::CustomerAccessToken)
        val customerUserErrors: List<CustomerUserError> get() = list("customerUserErrors", ::CustomerUserError)!!
    }

    class CustomerCreatePayload(json: JsonObject) : AbstractResponse(json) {
        val customer = obj("customer", ::Customer)
        val customerUserErrors: List<CustomerUserError> get() = list("customerUserErrors", ::CustomerUserError)!!
    }

    class CustomerUpdatePayload(json: JsonObject) : AbstractResponse(json) {
        val customer: Customer get() = obj("customer", ::Customer)!!
        val customerUserErrors: List<CustomerUserError> get() = list("customerUserErrors", ::CustomerUserError)!!
    }

    class CustomerAddressCreatePayload(json: JsonObject) : AbstractResponse(json) {
        val customerAddress = obj("customerAddress", ::MailingAddress)
        val customerUserErrors: List<CustomerUserError> get() = list("customerUserErrors", ::CustomerUserError)!!
    }

    class CustomerAddressUpdatePayload(json: JsonObject) : AbstractResponse(json) {
        val customerAddress = obj("customerAddress", ::MailingAddress)
        val customerUserErrors: List<CustomerUserError> get() = list("customerUserErrors", ::CustomerUserError)!!
    }

    class CustomerAddressDeletePayload(json: JsonObject) : AbstractResponse(json) {
        val deletedCustomerAddressId = string("deletedCustomerAddressId")
        val customerUserErrors: List<CustomerUserError> get() = list("customerUserErrors", ::CustomerUserError)!!
    }

    class CustomerDefaultAddressUpdatePayload(json: JsonObject) : AbstractResponse(json) {
        val customer = obj("customer", ::Customer)
        val customerUserErrors: List<CustomerUserError> get() = list("customerUserErrors", ::CustomerUserError)!!
    }

    class CustomerAccessToken(json: JsonObject) : AbstractResponse(json) {
        val accessToken: String get() = string("accessToken")!!
        val expiresAt: String get() = string("expiresAt")!!
    }

    class Customer(json: JsonObject) : AbstractResponse(json) {
        val id: ID get() = ID(string("id"))
        val email = string("email")
        val phone = string("phone")
        val firstName = string("firstName")
        val lastName = string("lastName")
        val defaultAddress = obj("defaultAddress", ::MailingAddress)
        val orders: OrderConnection get() = obj("orders", ::OrderConnection)!!
        val addresses: MailingAddressConnection get() = obj("addresses", ::MailingAddressConnection)!!
    }

    class MailingAddressConnection(json: JsonObject) : AbstractResponse(json) {
        val nodes: List<MailingAddress> get() = list("nodes", ::MailingAddress)!!
    }

    class OrderConnection(json: JsonObject) : AbstractResponse(json) {
        val edges: List<OrderEdge> get() = list("edges", ::OrderEdge)!!
    }

    class OrderEdge(json: JsonObject) : AbstractResponse(json) {
        val node: Order get() = obj("node", ::Order)!!
    }

    class Order(json: JsonObject) : AbstractResponse(json) {
        val id: ID get() = ID(string("id"))
        val orderNumber: Int get() = string("orderNumber")!!.toInt()
        val processedAt: String get() = string("processedAt")!!
        val statusUrl: String get() = string("statusUrl")!!
        val totalShippingPrice: MoneyV2 get() = obj("totalShippingPrice", ::MoneyV2)!!
        val subtotalPrice = obj("subtotalPrice", ::MoneyV2)
        val totalTax: MoneyV2 get() = obj("totalTax", ::MoneyV2)!!
        val cancelReason = string("cancelReason")?.let(OrderCancelReason::valueOf)
        val lineItems: OrderLineItemConnection get() = obj("lineItems", ::OrderLineItemConnection)!!
        val fulfillmentStatus: OrderFulfillmentStatus
            get() = OrderFulfillmentStatus.valueOf(string("fulfillmentStatus")!!)
    }

    class OrderLineItemConnection(json: JsonObject) : AbstractResponse(json) {
        val nodes: List<OrderLineItem> get() = list("nodes", ::OrderLineItem)!!
    }

    class OrderLineItem(json: JsonObject) : AbstractResponse(json) {
        val variant = obj("variant", ::ProductVariant)
    }

    class MoneyV2(json: JsonObject) : AbstractResponse(json) {
        val amount: String get() = string("amount")!!
        val currencyCode: CurrencyCode get() = CurrencyCode.valueOf(string("currencyCode")!!)
    }

    class Checkout(json: JsonObject) : AbstractResponse(json), Node {
        val id: ID get() = ID(string("id"))
        val ready: Boolean get() = string("ready") == "true"
        val webUrl: String get() = string("webUrl")!!
        val email = string("email")
        val currencyCode = string("currencyCode")?.let(CurrencyCode::valueOf)
        val createdAt = string("createdAt")
        val updatedAt = string("updatedAt")
        val completedAt = string("completedAt")
        val order = obj("order", ::Order)
        val totalTax = obj("totalTax", ::MoneyV2)
        val totalPrice = obj("totalPrice", ::MoneyV2)
        val paymentDue = obj("paymentDue", ::MoneyV2)
        val subtotalPrice = obj("subtotalPrice", ::MoneyV2)
        val lineItems = obj("lineItems", ::CheckoutLineItemConnection)
        val shippingAddress = obj("shippingAddress", ::MailingAddress)
        val shippingLine = obj("shippingLine", ::ShippingRate)
        val appliedGiftCards = list("appliedGiftCards", ::AppliedGiftCard)
        val availableShippingRates: AvailableShippingRates
            get() = obj("availableShippingRates", ::AvailableShippingRates)!!
        val customAttributes = list("customAttributes", ::Attribute)
        val discountApplications = obj("discountApplications", ::DiscountApplicationConnection)
        val shippingDiscountAllocations = list("shippingDiscountAllocations", ::DiscountAllocation)
    }

    class CheckoutLineItemConnection(json: JsonObject) : AbstractResponse(json) {
        val edges: List<CheckoutLineItemEdge> get() = list("edges", ::CheckoutLineItemEdge)!!
    }

    class CheckoutLineItemEdge(json: JsonObject) : AbstractResponse(json) {
        val node: CheckoutLineItem get() = obj("node", ::CheckoutLineItem)!!
    }

    class CheckoutLineItem(json: JsonObject) : AbstractResponse(json) {
        val id: ID get() = ID(string("id"))
        val quantity: Int get() = string("quantity")!!.toInt()
        val title: String get() = string("title")!!
        val variant: ProductVariant get() = obj("variant", ::ProductVariant)!!
        val discountAllocations: List<DiscountAllocation> get() = list("discountAllocations", ::DiscountAllocation)!!
    }

    class DiscountAllocation(json: JsonObject) : AbstractResponse(json) {
        val allocatedAmount: MoneyV2 get() = obj("allocatedAmount", ::MoneyV2)!!
    }

    class AppliedGiftCard(json: JsonObject) : AbstractResponse(json) {
        val id: ID get() = ID(string("id"))
        val balance: MoneyV2 get() = obj("balance", ::MoneyV2)!!
        val presentmentAmountUsed: MoneyV2 get() = obj("presentmentAmountUsed", ::MoneyV2)!!
    }

    class AvailableShippingRates(json: JsonObject) : AbstractResponse(json) {
        val shippingRates = list("shippingRates", ::ShippingRate)
    }

    class ShippingRate(json: JsonObject) : AbstractResponse(json) {
        val handle: String get() = string("handle")!!
        val title: String get() = string("title")!!
        val price: MoneyV2 get() = obj("price", ::MoneyV2)!!
    }

    class MailingAddress(json: JsonObject) : AbstractResponse(json) {
        val id: ID get() = ID(string("id"))
        val company = string("company")
        val firstName = string("firstName")
        val lastName = string("lastName")
        val phone = string("phone")
        val address1 = string("address1")
        val address2 = string("address2")
        val city = string("city")
        val province = string("province")
        val zip = string("zip")
        val country = string("country")
    }

    class Attribute(json: JsonObject) : AbstractResponse(json) {
        val key: String get() = string("key")!!
        val value = string("value")
    }

    class DiscountApplicationConnection(json: JsonObject) : AbstractResponse(json) {
        val nodes = list("nodes", ::toDiscountApplication)
    }

    /** A discount application; [toDiscountApplication] picks its class by `__typename`. */
    interface DiscountApplication

    private fun toDiscountApplication(json: JsonObject): DiscountApplication =
        when ((json["__typename"] as? JsonPrimitive)?.contentOrNull) {
            "DiscountCodeApplication" -> DiscountCodeApplication(json)
            "AutomaticDiscountApplication" -> AutomaticDiscountApplication(json)
            else -> UnknownDiscountApplication(json)
        }

    class UnknownDiscountApplication(json: JsonObject) : AbstractResponse(json), DiscountApplication

    class DiscountCodeApplication(json: JsonObject) : AbstractResponse(json), DiscountApplication {
        val code: String get() = string("code")!!
        val applicable: Boolean get() = string("applicable") == "true"
    }

    class AutomaticDiscountApplication(json: JsonObject) : AbstractResponse(json), DiscountApplication {
        val title: String get() = string("title")!!
    }

    class ProductConnection(json: JsonObject) : AbstractResponse(json) {
        val edges: List<ProductEdge> get() = list("edges", ::ProductEdge)!!
        val pageInfo: PageInfo get() = obj("pageInfo", ::PageInfo)!!
    }

    class PageInfo(json: JsonObject) : AbstractResponse(json) {
        val hasNextPage: Boolean get() = string("hasNextPage") == "true"
        val endCursor = string("endCursor")
    }

    class ProductEdge(json: JsonObject) : AbstractResponse(json) {
        val node: Product get() = obj("node", ::Product)!!
    }

    class Product(json: JsonObject) : AbstractResponse(json), Node {
        val id: ID get() = ID(string("id"))
        val title: String get() = string("title")!!
        val handle: String get() = string("handle")!!
        val vendor: String get() = string("vendor")!!
        val productType: String get() = string("productType")!!
        val tags: List<String> get() = strings("tags")!!
        val descriptionHtml: String get() = string("descriptionHtml")!!
        val onlineStoreUrl = string("onlineStoreUrl")
        val requiresSellingPlan: Boolean get() = string("requiresSellingPlan") == "true"
        val images: ImageConnection get() = obj("images", ::ImageConnection)!!
        val options: List<ProductOption> get() = list("options", ::ProductOption)!!
        val variants: ProductVariantConnection get() = obj("variants", ::ProductVariantConnection)!!
        val variantBySelectedOptions = obj("variantBySelectedOptions", ::ProductVariant)
        val sellingPlanGroups: SellingPlanGroupConnection
            get() = obj("sellingPlanGroups", ::SellingPlanGroupConnection)!!
        val metafields: List<Metafield?> get() = nullableList("metafields", ::Metafield)!!
    }

    class ProductOption(json: JsonObject) : AbstractResponse(json) {
        val name: String get() = string("name")!!
        val values: List<String> get() = strings("values")!!
    }

    class Metafield(json: JsonObject) : AbstractResponse(json) {
        val key: String get() = string("key")!!
        val value: String get() = string("value")!!
    }

    class Image(json: JsonObject) : AbstractResponse(json) {
        val url: String get() = string("url")!!
    }

    class ImageConnection(json: JsonObject) : AbstractResponse(json) {
        val nodes: List<Image> get() = list("nodes", ::Image)!!
    }

    class SelectedOption(json: JsonObject) : AbstractResponse(json) {
        val name: String get() = string("name")!!
        val value: String get() = string("value")!!
    }

    class Collection(json: JsonObject) : AbstractResponse(json), Node {
        val id: ID get() = ID(string("id"))
        val handle: String get() = string("handle")!!
        val title: String get() = string("title")!!
        val image = obj("image", ::Image)
        val products: ProductConnection get() = obj("products", ::ProductConnection)!!
    }

    class ProductVariantConnection(json: JsonObject) : AbstractResponse(json) {
        val edges: List<ProductVariantEdge> get() = list("edges", ::ProductVariantEdge)!!
    }

    class ProductVariantEdge(json: JsonObject) : AbstractResponse(json) {
        val node: ProductVariant get() = obj("node", ::ProductVariant)!!
    }

    class ProductVariant(json: JsonObject) : AbstractResponse(json), Node {
        val id: ID get() = ID(string("id"))
        val title: String get() = string("title")!!
        val sku = string("sku")
        val availableForSale: Boolean get() = string("availableForSale") == "true"
        val quantityAvailable = string("quantityAvailable")?.toInt()
        val requiresShipping: Boolean get() = string("requiresShipping") == "true"
        val price: MoneyV2 get() = obj("price", ::MoneyV2)!!
        val compareAtPrice = obj("compareAtPrice", ::MoneyV2)
        val selectedOptions: List<SelectedOption> get() = list("selectedOptions", ::SelectedOption)!!
        val image = obj("image", ::Image)
        val product: Product get() = obj("product", ::Product)!!
        val sellingPlanAllocations: SellingPlanAllocationConnection
            get() = obj("sellingPlanAllocations", ::SellingPlanAllocationConnection)!!
    }

    class Localization(json: JsonObject) : AbstractResponse(json) {
        val availableCountries: List<Country> get() = list("availableCountries", ::Country)!!
    }

    class Country(json: JsonObject) : AbstractResponse(json) {
        val isoCode: CountryCode get() = CountryCode.valueOf(string("isoCode")!!)
        val name: String get() = string("name")!!
        val currency: Currency get() = obj("currency", ::Currency)!!
        val availableLanguages: List<Language> get() = list("availableLanguages", ::Language)!!
    }

    class Language(json: JsonObject) : AbstractResponse(json) {
        val isoCode: LanguageCode get() = LanguageCode.valueOf(string("isoCode")!!)
        val name: String get() = string("name")!!
        val endonymName: String get() = string("endonymName")!!
    }

    class Currency(json: JsonObject) : AbstractResponse(json) {
        val isoCode: CurrencyCode get() = CurrencyCode.valueOf(string("isoCode")!!)
        val name: String get() = string("name")!!
        val symbol: String get() = string("symbol")!!
    }

    // Enums

    enum class ProductRecommendationIntent { RELATED, COMPLEMENTARY }

    enum class ProductSortKeys { TITLE, PRICE, CREATED_AT, BEST_SELLING }

    enum class OrderSortKeys { PROCESSED_AT, TOTAL_PRICE, ID }

    enum class ProductCollectionSortKeys { COLLECTION_DEFAULT, PRICE, CREATED, BEST_SELLING }

    /**
     * Like every enum in this stub, it has no UNKNOWN_VALUE, which the SDK's generated enums have.
     * A value read from JSON that is not listed makes valueOf throw instead of mapping to it.
     */
    enum class OrderCancelReason { CUSTOMER, DECLINED, FRAUD, INVENTORY, OTHER, STAFF }

    enum class OrderFulfillmentStatus {
        FULFILLED, IN_PROGRESS, ON_HOLD, OPEN, PARTIALLY_FULFILLED, PENDING_FULFILLMENT, RESTOCKED, SCHEDULED,
        UNFULFILLED
    }

    /**
     * A country code missing here throws when read, for example in Shop.shipsToCountries or
     * Country.isoCode, where the SDK would answer UNKNOWN_VALUE.
     */
    enum class CountryCode {
        AD, AE, AF, AG, AI, AL, AM, AO, AQ, AR, AS, AT, AU, AW, AX, AZ, BA, BB, BD, BE, BF, BG, BH,
        BI, BJ, BL, BM, BN, BO, BQ, BR, BS, BT, BV, BW, BY, BZ, CA, CC, CD, CF, CG, CH, CI, CK, CL,
        CM, CN, CO, CR, CU, CV, CW, CX, CY, CZ, DE, DJ, DK, DM, DO, DZ, EC, EE, EG, EH, ER, ES, ET,
        FI, FJ, FK, FM, FO, FR, GA, GB, GD, GE, GF, GG, GH, GI, GL, GM, GN, GP, GQ, GR, GS, GT, GU,
        GW, GY, HK, HM, HN, HR, HT, HU, ID, IE, IL, IM, IN, IO, IQ, IR, IS, IT, JE, JM, JO, JP, KE,
        KG, KH, KI, KM, KN, KP, KR, KW, KY, KZ, LA, LB, LC, LI, LK, LR, LS, LT, LU, LV, LY, MA, MC,
        MD, ME, MF, MG, MH, MK, ML, MM, MN, MO, MP, MQ, MR, MS, MT, MU, MV, MW, MX, MY, MZ, NA, NC,
        NE, NF, NG, NI, NL, NO, NP, NR, NU, NZ, OM, PA, PE, PF, PG, PH, PK, PL, PM, PN, PR, PS, PT,
        PW, PY, QA, RE, RO, RS, RU, RW, SA, SB, SC, SD, SE, SG, SH, SI, SJ, SK, SL, SM, SN, SO, SR,
        SS, ST, SV, SX, SY, SZ, TC, TD, TF, TG, TH, TJ, TK, TL, TM, TN, TO, TR, TT, TV, TW, TZ, UA,
        UG, UM, US, UY, UZ, VA, VC, VE, VG, VI, VN, VU, WF, WS, XK, YE, YT, ZA, ZM, ZW
    }
    /**
     * There is no UNKNOWN_VALUE, so Language.isoCode throws for a code not listed, unlike the SDK.
     */
    enum class LanguageCode {
        AA, AB, AE, AF, AK, AM, AN, AR, AS, AV, AY, AZ, BA, BE, BG, BH, BI, BM, BN, BO, BR, BS, CA,
        CE, CH, CO, CR, CS, CU, CV, CY, DA, DE, DV, DZ, EE, EL, EN, EO, ES, ET, EU, FA, FF, FI, FJ,
        FO, FR, FY, GA, GD, GL, GN, GU, GV, HA, HE, HI, HO, HR, HT, HU, HY, HZ, IA, ID, IE, IG, II,
        IK, IN, IO, IS, IT, IU, IW, JA, JI, JV, KA, KG, KI, KJ, KK, KL, KM, KN, KO, KR, KS, KU, KV,
        KW, KY, LA, LB, LG, LI, LN, LO, LT, LU, LV, MG, MH, MI, MK, ML, MN, MO, MR, MS, MT, MY, NA,
        NB, ND, NE, NG, NL, NN, NO, NR, NV, NY, OC, OJ, OM, OR, OS, PA, PI, PL, PS, PT, PT_BR,
        PT_PT, QU, RM, RN, RO, RU, RW, SA, SC, SD, SE, SG, SI, SK, SL, SM, SN, SO, SQ, SR, SS, ST,
        SU, SV, SW, TA, TE, TG, TH, TI, TK, TL, TN, TO, TR, TS, TT, TW, TY, UG, UK, UR, UZ, VE, VI,
        VO, WA, WO, XH, YI, YO, ZA, ZH, ZH_CN, ZH_TW, ZU
    }
    /**
     * There is no UNKNOWN_VALUE, so MoneyV2, Checkout and Currency throw for a currency not
     * listed, where the SDK would give UNKNOWN_VALUE.
     */
    enum class CurrencyCode {
        ADP, AED, AFA, AFN, ALL, AMD, ANG, AOA, ARS, ATS, AUD, AWG, AYM, AZM, AZN, BAM, BBD, BDT,
        BEF, BGL, BGN, BHD, BIF, BMD, BND, BOB, BOV, BRL, BSD, BTN, BWP, BYB, BYN, BYR, BZD, CAD,
        CDF, CHE, CHF, CHW, CLF, CLP, CNY, COP, COU, CRC, CSD, CUC, CUP, CVE, CYP, CZK, DEM, DJF,
        DKK, DOP, DZD, EEK, EGP, ERN, ESP, ETB, EUR, FIM, FJD, FKP, FRF, GBP, GEL, GHC, GHS, GIP,
        GMD, GNF, GRD, GTQ, GWP, GYD, HKD, HNL, HRK, HTG, HUF, IDR, IEP, ILS, INR, IQD, IRR, ISK,
        ITL, JMD, JOD, JPY, KES, KGS, KHR, KMF, KPW, KRW, KWD, KYD, KZT, LAK, LBP, LKR, LRD, LSL,
        LTL, LUF, LVL, LYD, MAD, MDL, MGA, MGF, MKD, MMK, MNT, MOP, MRO, MRU, MTL, MUR, MVR, MWK,
        MXN, MXV, MYR, MZM, MZN, NAD, NGN, NIO, NLG, NOK, NPR, NZD, OMR, PAB, PEN, PGK, PHP, PKR,
        PLN, PTE, PYG, QAR, ROL, RON, RSD, RUB, RUR, RWF, SAR, SBD, SCR, SDD, SDG, SEK, SGD, SHP,
        SIT, SKK, SLE, SLL, SOS, SRD, SRG, SSP, STD, STN, SVC, SYP, SZL, THB, TJS, TMM, TMT, TND,
        TOP, TPE, TRL, TRY, TTD, TWD, TZS, UAH, UGX, USD, USN, USS, UYI, UYU, UZS, VEB, VED, VEF,
        VES, VND, VUV, WST, XAF, XAG, XAU, XBA, XBB, XBC, XBD, XCD, XCG, XDR, XFO, XFU, XOF, XPD,
        XPF, XPT, XSU, XTS, XUA, XXX, YER, YUM, ZAR, ZMK, ZMW, ZWD, ZWG, ZWL, ZWN, ZWR
    }
}
