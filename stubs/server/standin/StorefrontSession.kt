/*
 * Builds one request's answers from the shop's state, converting amounts into the context
 * country's currency through cur. Lazy entries run only for the fields a query selects. cart,
 * totals and checkout rebuild the Session for the object's own country before pricing, so a cart
 * or checkout is always priced in its buyer's currency. totals applies the discount, the chosen
 * rate, a flat tax rate looked up by the address's country (or else the checkout's country) and
 * the gift cards in that order; checkout and the web checkout page both build on its result.
 */
package standin

import kotlinx.serialization.json.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * One Storefront request's view of the [shop]: the catalogue and the state as maps that graphql-java
 * reads field by field (a function value is called with the field's environment; a list under a
 * connection type is paged), priced in the currency of the @inContext [country]. `__typename`
 * tells interfaces and unions apart.
 */
class Session(val shop: Shop, country: String?, val language: String?, private val base: String) {
    val country = shop.country(country)
    val cur = shop.cur(this.country.currency)

    fun query(): Map<String, Any?> = mapOf(
        "shop" to { shop() },
        "localization" to { localization() },
        "node" to { e: Env -> node(e.arg("id")) },
        "nodes" to { e: Env -> e.arg<List<String>>("ids").map(::node) },
        "product" to { e: Env -> (shop.product(key(e.arg("id"), "Product")) ?: shop.byHandle(e.arg("handle")))?.let(::product) },
        "products" to { e: Env ->
            val query = e.arg<String?>("query")
            products(sorted(shop.products.filter { query == null || matches(it, query) }, e.arg("sortKey")), e)
        },
        "productRecommendations" to { e: Env -> recommendations(shop.product(key(e.arg("productId"), "Product")), e.arg("intent")) },
        "search" to { e: Env ->
            val all = shop.products.filter { matches(it, e.arg("query")) }
            val filters = e.arg<List<Map<String, Any?>>?>("productFilters").orEmpty()
            val list = sorted(all, e.arg("sortKey")).filter { p -> filters.groupBy { it.keys.first() }.values.all { group -> group.any { passes(p, it) } } }
            products(list, e, all).let { it + ("productFilters" to it["filters"]) + ("totalCount" to list.size) }
        },
        "collection" to { e: Env ->
            shop.collections.firstOrNull { it.str("id") == key(e.arg("id"), "Collection") || it.str("handle") == e.arg("handle") }?.let(::collection)
        },
        "collections" to { shop.collections.map(::collection) },
        "page" to { e: Env -> shop.pages.firstOrNull { it.str("id") == key(e.arg("id"), "Page") || it.str("handle") == e.arg("handle") }?.let(::page) },
        "pageByHandle" to { e: Env -> shop.pages.firstOrNull { it.str("handle") == e.arg("handle") }?.let(::page) },
        "cart" to { e: Env -> shop.carts[key(e.arg("id"), "Cart")]?.let(::cart) },
        "customer" to { e: Env -> shop.customer(e.arg("customerAccessToken"))?.let(::customer) },
    )

    fun node(id: String?): Map<String, Any?>? {
        val type = decode(id)?.let { Regex("gid://shopify/(\\w+)/").find(it) }?.groupValues?.get(1) ?: return null
        val k = key(id, type)
        return when (type) {
            "Product" -> shop.product(k)?.let(::product)
            "ProductVariant" -> shop.variant(k)?.let(::variant)
            "Collection" -> shop.collections.firstOrNull { it.str("id") == k }?.let(::collection)
            "Page" -> shop.pages.firstOrNull { it.str("id") == k }?.let(::page)
            "Blog" -> shop.blogs.firstOrNull { it.str("id") == k }?.let(::blog)
            "Article" -> shop.blogs.firstNotNullOfOrNull { b -> b.objs("articles").firstOrNull { it.str("id") == k }?.let { article(b, it) } }
            "Checkout" -> shop.checkouts[k]?.let(::checkout)
            "Cart" -> shop.carts[k]?.let(::cart)
            "Order" -> shop.orders.firstOrNull { it.id == k }?.let(::order)
            else -> null
        }
    }

    // --- money

    /** [amount], already in this session's currency, as a MoneyV2. */
    fun cash(amount: BigDecimal, code: String = cur.code) =
        mapOf("__typename" to "MoneyV2", "amount" to amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "currencyCode" to code)

    /** [amount] in the shop's currency, converted. */
    fun money(amount: BigDecimal) = cash(cur.of(amount))

    private fun range(prices: List<BigDecimal>) = mapOf("minVariantPrice" to money(prices.min()), "maxVariantPrice" to money(prices.max()))

    // --- shop and localization

    private fun shop(): Map<String, Any?> {
        val j = shop.json
        return mapOf(
            "id" to gid("Shop", j.str("id")!!), "name" to j.str("name"), "description" to j.str("description"),
            "primaryDomain" to mapOf("host" to shop.webUrl.substringAfter("//"), "url" to shop.webUrl), "moneyFormat" to j.str("moneyFormat"),
            "shipsToCountries" to shop.rates.flatMap { it.strs("countries") }.distinct(),
            "paymentSettings" to mapOf(
                "countryCode" to j.str("country"), "currencyCode" to shop.currency,
                "enabledPresentmentCurrencies" to shop.countries.map { it.currency }.distinct(),
            ),
        ) + j.obj("policies").entries.associate { (field, p) ->
            val handle = (p as JsonObject).str("handle")!!
            field to mapOf("id" to gid("ShopPolicy", handle), "handle" to handle, "title" to p.str("title"), "body" to p.str("body"), "url" to "${shop.webUrl}/policies/$handle")
        }
    }

    private fun localization(): Map<String, Any?> {
        val language = language?.takeIf { it in country.languages } ?: country.languages.first()
        return mapOf(
            "availableCountries" to shop.countries.map(::country), "availableLanguages" to country.languages.map(::language),
            "country" to country(country), "language" to language(language),
        )
    }

    private fun country(c: Country): Map<String, Any?> {
        val currency = shop.currencies.obj(c.currency)
        return mapOf(
            "isoCode" to c.code, "name" to c.name, "unitSystem" to c.unitSystem, "availableLanguages" to c.languages.map(::language),
            "currency" to mapOf("isoCode" to c.currency, "name" to currency.str("name"), "symbol" to currency.str("symbol")),
        )
    }

    private fun language(code: String) = shop.languages.obj(code).let { mapOf("isoCode" to code, "name" to it.str("name"), "endonymName" to it.str("endonymName")) }

    // --- products

    fun product(p: Product): Map<String, Any?> = mapOf(
        "__typename" to "Product", "id" to gid("Product", p.id), "title" to p.title, "handle" to p.handle, "vendor" to p.vendor,
        "productType" to p.type, "tags" to p.tags, "description" to { e: Env -> text(p.html, e) }, "descriptionHtml" to p.html,
        "onlineStoreUrl" to "${shop.webUrl}/products/${p.handle}", "createdAt" to p.createdAt, "updatedAt" to p.createdAt,
        "publishedAt" to p.createdAt, "availableForSale" to p.available, "totalInventory" to p.variants.sumOf { it.inventory },
        "requiresSellingPlan" to false, "featuredImage" to p.images.firstOrNull()?.let(::image), "images" to p.images.map(::image),
        "media" to p.images.map { mapOf("__typename" to "MediaImage", "id" to gid("MediaImage", it), "alt" to p.title, "mediaContentType" to "IMAGE", "previewImage" to image(it), "image" to image(it)) },
        "options" to { e: Env ->
            p.options.take(e.arg<Int?>("first") ?: Int.MAX_VALUE).map { (name, values) -> mapOf("id" to gid("ProductOption", "${p.id}-$name"), "name" to name, "values" to values) }
        },
        "priceRange" to range(p.variants.map { it.price }), "compareAtPriceRange" to range(p.variants.map { it.compareAt ?: it.price }),
        "variants" to { p.variants.map(::variant) },
        "variantBySelectedOptions" to { e: Env ->
            val selected = e.arg<List<Map<String, String>>>("selectedOptions")
            p.variants.firstOrNull { v -> selected.all { v.option(it["name"]) == it["value"] } }?.let(::variant)
        },
        "collections" to { shop.collections.filter { p.handle in it.strs("products") }.map(::collection) },
        "sellingPlanGroups" to p.groups.map { g ->
            val plans = p.plans.filter { it.group === g }
            mapOf(
                "name" to g.str("name"), "appName" to g.str("appName"), "sellingPlans" to plans.map(::plan),
                "options" to listOf(mapOf("name" to g.str("option"), "values" to plans.map { it.value })),
            )
        },
        "metafield" to { e: Env -> metafield(p, e.arg("namespace"), e.arg("key")) },
        "metafields" to { e: Env -> e.arg<List<Map<String, String>>>("identifiers").map { metafield(p, it["namespace"], it["key"]) } },
    )

    private fun metafield(p: Product, namespace: String?, key: String?) = p.j.objs("metafields").firstOrNull { it.str("namespace") == namespace && it.str("key") == key }
        ?.let { mapOf("id" to gid("Metafield", "${p.id}-$namespace-$key"), "namespace" to namespace, "key" to key, "value" to it.str("value"), "type" to (it.str("type") ?: "single_line_text_field")) }

    /**
     * In this stub barcode is always null and currentlyNotInStock always false, whereas Shopify
     * returns a variant's stored barcode and reports true for a variant that is sold while out of
     * stock.
     */
    fun variant(v: Variant): Map<String, Any?> = mapOf(
        "__typename" to "ProductVariant", "id" to gid("ProductVariant", v.id), "title" to v.title, "sku" to v.sku, "barcode" to null,
        "availableForSale" to v.available, "currentlyNotInStock" to false, "quantityAvailable" to v.inventory,
        "requiresShipping" to v.product.requiresShipping, "price" to money(v.price), "compareAtPrice" to v.compareAt?.let(::money),
        "selectedOptions" to v.product.options.mapIndexed { i, (name) -> mapOf("name" to name, "value" to v.options[i]) },
        "image" to (v.image ?: v.product.images.firstOrNull())?.let(::image), "product" to { product(v.product) },
        "sellingPlanAllocations" to { v.product.plans.map { allocation(it, v) } },
    )

    /**
     * recurringDeliveries is always true here, whatever the plan, and the only price adjustment
     * ever offered is a percentage one.
     */
    private fun plan(s: Plan) = mapOf(
        "id" to gid("SellingPlan", s.id), "name" to s.name, "description" to s.description, "recurringDeliveries" to true,
        "options" to listOf(mapOf("name" to s.group.str("option"), "value" to s.value)),
        "priceAdjustments" to listOf(mapOf("adjustmentValue" to mapOf("__typename" to "SellingPlanPercentagePriceAdjustment", "adjustmentPercentage" to s.percentage))),
    )

    private fun allocation(s: Plan, v: Variant) = mapOf(
        "sellingPlan" to plan(s),
        "priceAdjustments" to listOf(mapOf("price" to cash(s.apply(cur.of(v.price))), "compareAtPrice" to money(v.price), "perDeliveryPrice" to cash(s.apply(cur.of(v.price))))),
    )

    /** An image of the catalogue, served by [ImageService] from this server. */
    private fun image(name: String) = mapOf("id" to gid("ProductImage", name), "url" to "${base}images/$name.png", "altText" to null, "width" to 600, "height" to 600)

    private fun text(html: String, e: Env): String {
        val text = html.replace(Regex("<[^>]+>"), " ").replace(Regex("\\s+"), " ").trim()
        val max = e.arg<Int?>("truncateAt") ?: return text
        return if (text.length <= max) text else text.take(max - 1).trimEnd() + "…"
    }

    /** A product list sorted by a ProductSortKeys or ProductCollectionSortKeys value (`reverse` is applied when paging). */
    private fun sorted(list: List<Product>, key: String?): List<Product> = when (key) {
        "TITLE" -> list.sortedBy { it.title.lowercase() }
        "PRICE" -> list.sortedBy { it.minPrice }
        "CREATED_AT", "CREATED" -> list.sortedBy { it.createdAt }
        "BEST_SELLING" -> list.sortedByDescending { it.sales }
        "ID" -> list.sortedBy { it.id.toLong() }
        else -> list
    }

    /** A ProductConnection page of [list] with the filters (and their counts) that [all] offers. */
    private fun products(list: List<Product>, e: Env, all: List<Product> = list) = StorefrontService.page(list.map(::product), e.arguments) + ("filters" to filters(all))

    /**
     * Search syntax: terms joined by AND (the default) or OR; a term is free text matched against
     * title, type, vendor, tags and SKUs, or `field:value` for product_type, vendor, tag, title,
     * handle, sku or available_for_sale; a trailing `*` matches a prefix.
     */
    private fun matches(p: Product, query: String): Boolean = query.split(Regex("\\s+OR\\s+")).any { alternative ->
        Regex("(\\w+):(\"[^\"]*\"|\\S+)|\"[^\"]*\"|\\S+").findAll(alternative).filter { it.value != "AND" }.all { m ->
            val field = m.groupValues[1]
            val value = (if (field.isEmpty()) m.value else m.groupValues[2]).trim('"')
            fun eq(s: String?) = s != null && if (value.endsWith("*")) s.startsWith(value.dropLast(1), true) else s.equals(value, true)
            when (field) {
                "product_type" -> eq(p.type)
                "vendor" -> eq(p.vendor)
                "tag" -> p.tags.any(::eq)
                "title" -> eq(p.title) || p.title.contains(value.trimEnd('*'), true)
                "handle" -> eq(p.handle)
                "sku" -> p.variants.any { eq(it.sku) }
                "available_for_sale" -> p.available.toString() == value
                else -> (listOf(p.title, p.type, p.vendor) + p.tags + p.variants.mapNotNull { it.sku }).any { it.contains(value.trimEnd('*'), true) }
            }
        }
    }

    /** RELATED: the products sharing most collections, tags, type and vendor; COMPLEMENTARY: those the catalogue pairs with it. */
    private fun recommendations(p: Product?, intent: String?): List<Map<String, Any?>>? {
        p ?: return null
        if (intent == "COMPLEMENTARY") return p.j.strs("complementary").mapNotNull(shop::byHandle).map(::product)
        val collections = shop.collections.filter { p.handle in it.strs("products") }
        fun score(o: Product) = collections.count { o.handle in it.strs("products") } + o.tags.count { it in p.tags } +
            (if (o.type == p.type) 1 else 0) + (if (o.vendor == p.vendor) 1 else 0)
        return shop.products.filter { it != p && score(it) > 2 }.sortedWith(compareByDescending<Product> { score(it) }.thenByDescending { it.sales })
            .take(10).map(::product)
    }

    // --- collections, filters, pages, blogs

    private fun collection(c: JsonObject): Map<String, Any?> = mapOf(
        "__typename" to "Collection", "id" to gid("Collection", c.str("id")!!), "handle" to c.str("handle"), "title" to c.str("title"),
        "description" to { e: Env -> text(c.str("descriptionHtml").orEmpty(), e) }, "descriptionHtml" to c.str("descriptionHtml").orEmpty(),
        "image" to c.str("image")?.let(::image), "onlineStoreUrl" to "${shop.webUrl}/collections/${c.str("handle")}", "updatedAt" to c.str("updatedAt"),
        "products" to { e: Env ->
            val all = c.strs("products").mapNotNull(shop::byHandle)
            val filters = e.arg<List<Map<String, Any?>>?>("filters").orEmpty()
            products(sorted(all, e.arg("sortKey")).filter { p -> filters.groupBy { it.keys.first() }.values.all { group -> group.any { passes(p, it) } } }, e, all)
        },
    )

    /** Whether [p] passes one ProductFilter; filters of one kind are ORed, of different kinds ANDed (by the caller). */
    private fun passes(p: Product, f: Map<String, Any?>): Boolean {
        val (kind, value) = f.entries.first()
        return when (kind) {
            "available" -> p.available == value
            "price" -> (value as Map<*, *>).let { r -> cur.of(p.minPrice).toDouble().let { (r["min"] as Double? ?: 0.0) <= it && it <= (r["max"] as Double? ?: Double.MAX_VALUE) } }
            "productType" -> p.type.equals(value as String, true)
            "productVendor" -> p.vendor.equals(value as String, true)
            "tag" -> p.tags.any { it.equals(value as String, true) }
            "variantOption" -> (value as Map<*, *>).let { o -> p.variants.any { it.option(o["name"] as String).equals(o["value"] as String, true) } }
            else -> true
        }
    }

    private fun filters(list: List<Product>): List<Map<String, Any?>> {
        fun filter(id: String, label: String, type: String, values: List<Triple<String, Int, Map<String, Any?>>>) = mapOf(
            "id" to id, "label" to label, "type" to type,
            "values" to values.map { (l, n, input) -> mapOf("id" to "$id.${l.lowercase()}", "label" to l, "count" to n, "input" to toJson(input).toString()) },
        )
        fun list(id: String, label: String, field: String, of: (Product) -> List<String>) =
            filter(id, label, "LIST", list.flatMap(of).distinct().sorted().map { v -> Triple(v, list.count { v in of(it) }, mapOf(field to v)) })
        val available = list.count { it.available }
        return listOf(
            filter("filter.v.availability", "Availability", "BOOLEAN", listOf(Triple("In stock", available, mapOf("available" to true)), Triple("Out of stock", list.size - available, mapOf("available" to false)))),
            filter("filter.v.price", "Price", "PRICE_RANGE", listOf(Triple("Price", list.size, mapOf("price" to mapOf("min" to 0, "max" to (list.maxOfOrNull { cur.of(it.minPrice) } ?: 0)))))),
            list("filter.p.product_type", "Product type", "productType") { listOf(it.type) },
            list("filter.p.vendor", "Brand", "productVendor") { listOf(it.vendor) },
            list("filter.p.tag", "Tag", "tag") { it.tags },
        ) + list.flatMap { p -> p.options.map { it.first } }.distinct().filter { it != "Title" }.map { name ->
            filter("filter.v.option.${name.lowercase()}", name, "LIST", list.flatMap { p -> p.variants.mapNotNull { it.option(name) } }.distinct().map { v ->
                Triple(v, list.count { p -> p.variants.any { it.option(name) == v } }, mapOf("variantOption" to mapOf("name" to name, "value" to v)))
            })
        }
    }

    /**
     * updatedAt repeats createdAt, so a page never looks edited, unlike Shopify, where updatedAt
     * follows the last change.
     */
    private fun page(p: JsonObject) = mapOf(
        "__typename" to "Page", "id" to gid("Page", p.str("id")!!), "handle" to p.str("handle"), "title" to p.str("title"), "body" to p.str("body"),
        "bodySummary" to { e: Env -> text(p.str("body").orEmpty(), e).take(150) }, "onlineStoreUrl" to "${shop.webUrl}/pages/${p.str("handle")}",
        "createdAt" to p.str("createdAt"), "updatedAt" to p.str("createdAt"),
    )

    private fun blog(b: JsonObject): Map<String, Any?> = mapOf(
        "__typename" to "Blog", "id" to gid("Blog", b.str("id")!!), "handle" to b.str("handle"), "title" to b.str("title"),
        "onlineStoreUrl" to "${shop.webUrl}/blogs/${b.str("handle")}",
        "articles" to { b.objs("articles").sortedByDescending { it.str("publishedAt") }.map { article(b, it) } },
    )

    private fun article(b: JsonObject, a: JsonObject): Map<String, Any?> {
        val html = a.str("contentHtml").orEmpty()
        val excerpt = Regex("<p>(.*?)</p>").find(html)?.groupValues?.get(1).orEmpty()
        return mapOf(
            "__typename" to "Article", "id" to gid("Article", a.str("id")!!), "handle" to a.str("handle"), "title" to a.str("title"),
            "excerpt" to { e: Env -> text(excerpt, e) }, "excerptHtml" to "<p>$excerpt</p>", "content" to { e: Env -> text(html, e) },
            "contentHtml" to html, "publishedAt" to a.str("publishedAt"), "image" to a.str("image")?.let(::image),
            "onlineStoreUrl" to "${shop.webUrl}/blogs/${b.str("handle")}/${a.str("handle")}", "authorV2" to mapOf("name" to a.str("author")),
            "tags" to a.strs("tags"), "blog" to { blog(b) },
        )
    }

    // --- customers, addresses, orders

    fun customer(c: CustomerState): Map<String, Any?> = mapOf(
        "id" to gid("Customer", c.id), "email" to c.email, "phone" to c.phone, "firstName" to c.firstName, "lastName" to c.lastName,
        "displayName" to listOfNotNull(c.firstName, c.lastName).joinToString(" ").ifBlank { c.email }, "acceptsMarketing" to c.acceptsMarketing,
        "createdAt" to c.createdAt, "defaultAddress" to c.addresses.firstOrNull { it["id"] == c.defaultAddress }?.let(::address),
        "addresses" to { c.addresses.map(::address) },
        "orders" to { e: Env ->
            shop.orders.filter { it.customer == c.id }.let { orders ->
                when (e.arg<String>("sortKey")) {
                    "PROCESSED_AT" -> orders.sortedBy { it.processedAt }
                    "TOTAL_PRICE" -> orders.sortedBy { it.total }
                    else -> orders.sortedBy { it.id.toLong() }
                }
            }.map(::order)
        },
    )

    fun address(a: Map<String, String?>): Map<String, Any?> = a + mapOf(
        "__typename" to "MailingAddress", "id" to gid("MailingAddress", "${a["id"]}?model_name=CustomerAddress"),
        "name" to listOfNotNull(a["firstName"], a["lastName"]).joinToString(" "),
        "formatted" to listOfNotNull(a["company"], a["address1"], a["address2"], listOfNotNull(a["city"], a["province"], a["zip"]).joinToString(" "), a["country"]),
    )

    private fun order(o: OrderState): Map<String, Any?> = mapOf(
        "__typename" to "Order", "id" to gid("Order", o.id), "name" to "#${o.number}", "orderNumber" to o.number, "email" to o.email,
        "processedAt" to o.processedAt, "financialStatus" to o.financial, "fulfillmentStatus" to o.fulfillment,
        "statusUrl" to "${shop.webUrl}/account/orders/${o.id}", "currencyCode" to o.currency, "subtotalPrice" to cash(o.subtotal, o.currency),
        "totalShippingPrice" to cash(o.shipping, o.currency), "totalTax" to cash(o.tax, o.currency), "totalPrice" to cash(o.total, o.currency),
        "shippingAddress" to o.address?.let(::address),
        "lineItems" to o.lines.map { l ->
            mapOf("title" to l.title, "quantity" to l.quantity, "variant" to shop.variant(l.variant)?.let(::variant), "originalTotalPrice" to cash(l.total, o.currency))
        },
    )

    // --- cart

    /** A cart, priced in the currency of its buyer's country. */
    fun cart(c: CartState): Map<String, Any?> {
        if (shop.country(c.country) !== country) return Session(shop, c.country, language, base).cart(c)
        val lines = c.lines.map { l ->
            val v = shop.variant(l.variant)!!
            val plan = v.product.plan(l.plan)
            val unit = cur.of(v.price).let { plan?.apply(it) ?: it }
            val total = unit * BigDecimal(l.quantity)
            total to mapOf(
                "__typename" to "CartLine", "id" to l.id, "quantity" to l.quantity, "attributes" to attributes(l.attributes),
                "attribute" to { e: Env -> attributes(l.attributes).firstOrNull { it["key"] == e.arg("key") } },
                "cost" to mapOf(
                    "amountPerQuantity" to cash(unit), "subtotalAmount" to cash(total), "totalAmount" to cash(total),
                    "compareAtAmountPerQuantity" to (v.compareAt ?: v.price.takeIf { plan != null })?.let(::money),
                ),
                "merchandise" to variant(v), "sellingPlanAllocation" to plan?.let { allocation(it, v) },
            )
        }
        val subtotal = lines.fold(BigDecimal.ZERO) { s, l -> s + l.first }
        // totalAmount, subtotalAmount and checkoutChargeAmount all carry the same sum of line
        // totals, and totalTaxAmount is always null. A cart therefore never shows cart-level
        // discounts, shipping or tax, while Shopify's cart total can differ from its subtotal.
        return mapOf(
            "__typename" to "Cart", "id" to gid("Cart", c.token), "checkoutUrl" to "${shop.webUrl}/cart/c/${c.token}",
            "createdAt" to c.createdAt, "updatedAt" to c.updatedAt, "totalQuantity" to c.lines.sumOf { it.quantity }, "note" to c.note,
            "attributes" to attributes(c.attributes), "lines" to lines.map { it.second },
            "buyerIdentity" to mapOf(
                "email" to c.email, "phone" to c.phone, "countryCode" to c.country, "customer" to c.customer?.let(::customer),
                "deliveryAddressPreferences" to listOfNotNull(c.address?.let(::address)),
            ),
            "cost" to mapOf("totalAmount" to cash(subtotal), "subtotalAmount" to cash(subtotal), "checkoutChargeAmount" to cash(subtotal), "totalTaxAmount" to null),
        )
    }

    fun attributes(list: List<Pair<String, String>>) = list.map { (k, v) -> mapOf("key" to k, "value" to v) }

    // --- checkout

    /** The shipping rates to [co]'s address; null without one. */
    fun rates(co: CheckoutState): List<JsonObject>? {
        val code = co.address?.get("countryCodeV2") ?: return null
        return shop.rates.filter { code in it.strs("countries") }
    }

    /** A rate's price, free above its `freeOver` when the [subtotal] reaches it. */
    private fun ratePrice(rate: JsonObject, subtotal: BigDecimal) =
        if (rate.str("freeOver")?.let { subtotal >= cur.of(BigDecimal(it)) } == true) BigDecimal.ZERO.setScale(2) else cur.of(BigDecimal(rate.str("price")))

    /** The checkout's amounts: line prices, the discount code (percentage, fixed or free shipping), shipping, tax by country, gift cards. */
    fun totals(co: CheckoutState): Totals {
        if (shop.country(co.country) !== country) return Session(shop, co.country, language, base).totals(co)
        val lines = co.lines.map { l -> shop.variant(l.variant)!!.let { v -> Triple(l, v, cur.of(v.price)) } }
        val itemsSubtotal = lines.fold(BigDecimal.ZERO) { s, (l, _, unit) -> s + unit * BigDecimal(l.quantity) }
        val d = shop.discount(co.discount)
        val applies = d != null && d.str("minimumSubtotal")?.let { itemsSubtotal >= cur.of(BigDecimal(it)) } != false
        val fixed = d?.str("amount")?.takeIf { applies }?.let { cur.of(BigDecimal(it)).min(itemsSubtotal) } ?: BigDecimal.ZERO
        var left = fixed
        val amounts = lines.mapIndexed { i, (l, v, unit) ->
            val total = unit * BigDecimal(l.quantity)
            val off = when {
                !applies -> BigDecimal.ZERO
                d!!.int("percentage") != null -> (total * BigDecimal(d.int("percentage")!!)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
                i == lines.lastIndex -> left
                itemsSubtotal.signum() == 0 -> BigDecimal.ZERO
                else -> (fixed * total).divide(itemsSubtotal, 2, RoundingMode.HALF_UP).also { left -= it }
            }
            LineAmount(l, v, unit, total, off)
        }
        val subtotal = itemsSubtotal - amounts.fold(BigDecimal.ZERO) { s, a -> s + a.discount }
        val rate = rates(co)?.firstOrNull { it.str("handle") == co.shipping }
        val shipping = rate?.let { ratePrice(it, subtotal) } ?: BigDecimal.ZERO
        val shippingDiscount = if (applies && d!!.bool("freeShipping") == true) shipping else BigDecimal.ZERO
        val taxRate = shop.taxRates.str(co.address?.get("countryCodeV2") ?: co.country)?.let(::BigDecimal) ?: BigDecimal.ZERO
        val tax = ((subtotal + shipping - shippingDiscount) * taxRate).setScale(2, RoundingMode.HALF_UP)
        val total = subtotal + shipping - shippingDiscount + tax
        var due = total
        val cards = co.giftCards.map { card -> card to cur.of(card.balance).min(due).also { due -= it } }
        return Totals(cur, amounts, itemsSubtotal, subtotal, rate, shipping, shippingDiscount, tax, total, cards, due, applies)
    }

    fun checkout(co: CheckoutState): Map<String, Any?> {
        if (shop.country(co.country) !== country) return Session(shop, co.country, language, base).checkout(co)
        val t = totals(co)
        val d = shop.discount(co.discount)
        fun rate(r: JsonObject) = mapOf("handle" to r.str("handle"), "title" to r.str("title"), "price" to cash(ratePrice(r, t.subtotal)))
        fun allocations(amount: BigDecimal) = if (amount.signum() > 0) listOf(mapOf("allocatedAmount" to cash(amount))) else emptyList()
        // ready and availableShippingRates.ready are always true here, since totals are computed
        // at once; Shopify reports false while its calculations are still pending, and clients
        // poll until it turns true.
        return mapOf(
            "__typename" to "Checkout", "id" to gid("Checkout", co.token), "webUrl" to "${shop.webUrl}/checkouts/${co.token}", "ready" to true,
            "requiresShipping" to t.lines.any { it.variant.product.requiresShipping }, "email" to co.email, "note" to co.note,
            "currencyCode" to cur.code, "createdAt" to co.createdAt, "updatedAt" to co.updatedAt, "completedAt" to co.completedAt,
            "order" to co.order?.let(::order),
            "lineItems" to t.lines.map { a ->
                mapOf(
                    "__typename" to "CheckoutLineItem", "id" to a.line.id, "quantity" to a.line.quantity, "title" to a.variant.product.title,
                    "variant" to variant(a.variant), "customAttributes" to attributes(a.line.attributes),
                    "discountAllocations" to allocations(a.discount), "unitPrice" to cash(a.unit),
                )
            },
            "lineItemsSubtotalPrice" to cash(t.itemsSubtotal), "subtotalPrice" to cash(t.subtotal), "totalTax" to cash(t.tax),
            "totalPrice" to cash(t.total), "paymentDue" to cash(t.due), "shippingAddress" to co.address?.let(::address),
            "shippingLine" to t.rate?.let(::rate),
            "availableShippingRates" to mapOf("ready" to true, "shippingRates" to rates(co)?.map(::rate)),
            "appliedGiftCards" to t.giftCards.map { (card, used) ->
                mapOf(
                    "__typename" to "AppliedGiftCard", "id" to gid("AppliedGiftCard", card.id), "lastCharacters" to card.code.takeLast(4),
                    "balance" to cash(cur.of(card.balance) - used), "amountUsed" to cash(used), "presentmentAmountUsed" to cash(used),
                )
            },
            "customAttributes" to attributes(co.attributes),
            "discountApplications" to listOfNotNull(d?.let {
                val value = it.str("amount")?.let { a -> money(BigDecimal(a)) }
                    ?: mapOf("__typename" to "PricingPercentageValue", "percentage" to (it.int("percentage") ?: 100).toDouble())
                mapOf("__typename" to "DiscountCodeApplication", "code" to it.str("code"), "applicable" to t.discountApplies, "value" to value)
            }),
            "shippingDiscountAllocations" to allocations(t.shippingDiscount),
        )
    }
}
