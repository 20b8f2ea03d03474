package standin

import kotlinx.serialization.json.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Locale
import java.util.UUID

/** The Storefront's shop: the catalogue's data, read into classes, and the state of one server run. */
class Shop(c: Catalogue) {
    val json = c.obj("shop")
    val token = json.str("storefrontAccessToken")
    val domain = json.str("domain")!!
    val webUrl = "https://" + (json.str("primaryDomain") ?: domain)
    val currency = json.str("currency")!!
    private val localization = c.obj("localization")
    val countries = localization.objs("countries").map(::Country)
    val currencies = localization.obj("currencies")
    val languages = localization.obj("languages")
    val taxRates = c.obj("taxRates")
    val rates = c.list("shippingRates")
    val discounts = c.list("discountCodes")
    val products = c.list("products").map(::Product)
    val collections = c.list("collections")
    val pages = c.list("pages")
    val blogs = c.list("blogs")
    val giftCards = c.list("giftCards").mapIndexed { i, g -> GiftCard("${i + 1}", g.str("code")!!, BigDecimal(g.str("balance"))) }
    val customers = c.list("customers").map(::CustomerState).toMutableList()
    val orders = c.list("customers").flatMap { cu -> cu.objs("orders").map { order(cu.str("id"), cu.str("email"), it) } }.toMutableList()
    val carts = HashMap<String, CartState>()
    val checkouts = HashMap<String, CheckoutState>()

    /** Access token to (customer, expiry). */
    val tokens = HashMap<String, Pair<CustomerState, Instant>>()
    private var seq = 100_000

    fun next() = "${++seq}"

    fun product(id: String?) = products.firstOrNull { it.id == id }

    fun byHandle(handle: String?) = products.firstOrNull { it.handle == handle }

    fun variant(id: String?) = products.firstNotNullOfOrNull { p -> p.variants.firstOrNull { it.id == id } }

    fun country(code: String?) = countries.firstOrNull { it.code == code } ?: countries.first { it.code == json.str("country") }

    fun cur(code: String) = Cur(code, BigDecimal(currencies.obj(code).str("rate") ?: "1"))

    fun customer(token: String?) = tokens[token]?.takeIf { it.second.isAfter(Instant.now()) }?.first

    /** Forgets customer [id] and their sign-ins; false when there is no such customer. */
    fun deleteCustomer(id: String) = customers.removeIf { it.id == id }.also { if (it) tokens.values.removeIf { t -> t.first.id == id } }

    fun login(c: CustomerState) = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = c to Instant.now().plus(30, ChronoUnit.DAYS) }

    fun giftCard(code: String) = giftCards.firstOrNull { it.code.filter(Char::isLetterOrDigit).equals(code.filter(Char::isLetterOrDigit), true) }

    fun discount(code: String?) = discounts.firstOrNull { it.str("code").equals(code?.trim(), true) }

    /** Places an order from a checkout's [t]otals: takes stock, spends gift cards and files it under the customer whose email it carries. */
    fun place(co: CheckoutState, t: Totals): OrderState {
        t.lines.forEach { it.variant.inventory -= it.line.quantity; it.variant.product.sales += it.line.quantity }
        t.giftCards.forEach { (card, used) -> card.balance -= used.divide(t.cur.rate, 2, RoundingMode.HALF_UP) }
        val customer = customers.firstOrNull { it.email.equals(co.email, true) }
        // Every placed order is filed as PAID and UNFULFILLED at once, with no payment taken.
        // Shopify sets an order's financial and fulfilment statuses from its actual payment and
        // fulfilment.
        return OrderState(
            next(), (orders.maxOfOrNull { it.number } ?: 1000) + 1, customer?.id, co.email, now(), "UNFULFILLED", "PAID", t.cur.code,
            t.lines.map { OrderLine(it.variant.id, it.variant.product.title, it.line.quantity, it.total - it.discount) },
            t.shipping - t.shippingDiscount, t.tax, co.address
        ).also { orders += it; co.order = it; co.completedAt = it.processedAt }
    }

    private fun order(customer: String?, email: String?, o: JsonObject): OrderState {
        val address = customers.first { it.id == customer }.addresses.firstOrNull { it["id"] == o.str("address") }
        val lines = o.objs("lines").map { l ->
            val v = variant(l.str("variant"))!!
            OrderLine(v.id, v.product.title, l.int("quantity")!!, v.price * BigDecimal(l.int("quantity")!!))
        }
        // Orders read from the catalogue always get zero tax and the shop's own currency, since
        // neither is read from the order's JSON. Shopify orders keep the tax and currency they
        // were placed with.
        return OrderState(
            o.str("id")!!, o.int("number")!!, customer, email, o.str("processedAt")!!, o.str("fulfillmentStatus")!!,
            o.str("financialStatus"), currency, lines, BigDecimal(o.str("shipping") ?: "0"), BigDecimal.ZERO, address
        )
    }

    /**
     * Reads a MailingAddressInput into an address; null when its country (a name or an ISO code) is
     * unknown. The country is kept as its English name, with its code in `countryCodeV2`.
     */
    fun address(input: Map<String, Any?>, id: String = next()): MutableMap<String, String?>? {
        val a = ADDRESS_FIELDS.associateWith { (input[it] as String?)?.trim()?.ifEmpty { null } }.toMutableMap()
        val code = countryCode(a["country"]) ?: return null
        a["country"] = Locale("", code).getDisplayCountry(Locale.ENGLISH)
        a["countryCodeV2"] = code
        a["id"] = id
        return a
    }

    companion object {
        val ADDRESS_FIELDS = listOf("address1", "address2", "city", "company", "country", "firstName", "lastName", "phone", "province", "zip")
        val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

        fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

        fun countryCode(country: String?): String? = country?.let { c ->
            Locale.getISOCountries().firstOrNull { it.equals(c, true) || Locale("", it).getDisplayCountry(Locale.ENGLISH).equals(c, true) }
        }
    }
}

/** A currency with its [rate] from the shop's currency. */
class Cur(val code: String, val rate: BigDecimal) {
    fun of(amount: BigDecimal): BigDecimal = (amount * rate).setScale(2, RoundingMode.HALF_UP)
}

class Country(j: JsonObject) {
    val code = j.str("isoCode")!!
    val name = j.str("name")!!
    val currency = j.str("currency")!!
    val languages = j.strs("languages")
    val unitSystem = j.str("unitSystem") ?: "METRIC_SYSTEM"
}

class Product(val j: JsonObject) {
    val id = j.str("id")!!
    val handle = j.str("handle")!!
    val title = j.str("title")!!
    val vendor = j.str("vendor").orEmpty()
    val type = j.str("productType").orEmpty()
    val tags = j.strs("tags")
    val html = j.str("descriptionHtml").orEmpty()
    val createdAt = j.str("createdAt")!!
    var sales = j.int("sales") ?: 0
    val images = j.strs("images")
    val requiresShipping = j.bool("requiresShipping") ?: true
    val options = j.objs("options").map { it.str("name")!! to it.strs("values") }.ifEmpty { listOf("Title" to listOf("Default Title")) }
    val variants = j.objs("variants").map { Variant(this, it) }
    val groups = j.objs("sellingPlanGroups")
    val plans = groups.flatMap { g -> g.objs("sellingPlans").map { Plan(g, it) } }
    val available get() = variants.any { it.available }
    val minPrice get() = variants.minOf { it.price }

    fun plan(id: String?) = plans.firstOrNull { it.id == id }
}

class Variant(val product: Product, j: JsonObject) {
    val id = j.str("id")!!
    val options = j.strs("options").ifEmpty { listOf("Default Title") }
    val title = options.joinToString(" / ")
    val sku = j.str("sku")
    val price = BigDecimal(j.str("price"))
    val compareAt = j.str("compareAtPrice")?.let(::BigDecimal)
    val image = j.str("image")
    var inventory = j.int("inventory") ?: 0
    val available get() = inventory > 0

    fun option(name: String?) = options.getOrNull(product.options.indexOfFirst { it.first.equals(name, true) })
}

class Plan(val group: JsonObject, j: JsonObject) {
    val id = j.str("id")!!
    val name = j.str("name")!!
    val description = j.str("description")
    val value = j.str("value")
    val percentage = j.int("percentage") ?: 0

    /** [price] after this plan's percentage off. */
    fun apply(price: BigDecimal): BigDecimal = (price * BigDecimal(100 - percentage)).divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
}

class GiftCard(val id: String, val code: String, var balance: BigDecimal)

/** A cart or checkout line. */
class Line(val id: String, var variant: String, var quantity: Int, var attributes: List<Pair<String, String>>, var plan: String? = null)

class CartState(val token: String, var country: String) {
    val lines = mutableListOf<Line>()
    var email: String? = null
    var phone: String? = null
    var customer: CustomerState? = null
    var address: Map<String, String?>? = null
    var note: String? = null
    var attributes = listOf<Pair<String, String>>()
    val createdAt = Shop.now()
    var updatedAt = createdAt
}

class CheckoutState(val token: String, val country: String) {
    val lines = mutableListOf<Line>()
    var email: String? = null
    var address: Map<String, String?>? = null
    var shipping: String? = null
    var discount: String? = null
    val giftCards = mutableListOf<GiftCard>()
    var attributes = listOf<Pair<String, String>>()
    var note: String? = null
    val createdAt = Shop.now()
    var updatedAt = createdAt
    var completedAt: String? = null
    var order: OrderState? = null
}

class CustomerState(
    val id: String, var email: String, var password: String, var firstName: String?, var lastName: String?,
    var phone: String?, var acceptsMarketing: Boolean, val createdAt: String = Shop.now(),
) {
    val addresses = mutableListOf<MutableMap<String, String?>>()
    var defaultAddress: String? = null

    constructor(j: JsonObject) : this(
        j.str("id")!!, j.str("email")!!, j.str("password")!!, j.str("firstName"), j.str("lastName"), j.str("phone"),
        j.bool("acceptsMarketing") ?: false, j.str("createdAt")!!,
    ) {
        j.objs("addresses").forEach { a -> addresses += Shop.ADDRESS_FIELDS.associateWith { a.str(it) }.toMutableMap().also { it["id"] = a.str("id") } }
        addresses.forEach { a -> Shop.countryCode(a["country"])?.let { a["countryCodeV2"] = it; a["country"] = Locale("", it).getDisplayCountry(Locale.ENGLISH) } }
        defaultAddress = j.str("defaultAddress")
    }
}

class OrderLine(val variant: String, val title: String, val quantity: Int, val total: BigDecimal)

class OrderState(
    val id: String, val number: Int, val customer: String?, val email: String?, val processedAt: String, val fulfillment: String,
    val financial: String?, val currency: String, val lines: List<OrderLine>, val shipping: BigDecimal, val tax: BigDecimal,
    val address: Map<String, String?>?,
) {
    val subtotal: BigDecimal = lines.fold(BigDecimal.ZERO) { s, l -> s + l.total }
    val total: BigDecimal = subtotal + shipping + tax
}

/** A checkout's amounts, in its currency [cur]. */
class Totals(
    val cur: Cur, val lines: List<LineAmount>, val itemsSubtotal: BigDecimal, val subtotal: BigDecimal, val rate: JsonObject?,
    val shipping: BigDecimal, val shippingDiscount: BigDecimal, val tax: BigDecimal, val total: BigDecimal,
    val giftCards: List<Pair<GiftCard, BigDecimal>>, val due: BigDecimal, val discountApplies: Boolean,
)

class LineAmount(val line: Line, val variant: Variant, val unit: BigDecimal, val total: BigDecimal, val discount: BigDecimal)

/** `gid://shopify/[type]/[key]`. */
fun gid(type: String, key: String) = "gid://shopify/$type/$key"

/** The key of a global id of [type] (`gid://shopify/Product/7001?x=y` gives 7001); base64-encoded ids, as older API versions gave them, are read too. */
fun key(id: String?, type: String): String? {
    val s = decode(id) ?: return null
    return s.removePrefix("gid://shopify/$type/").takeIf { it != s }?.substringBefore('?')
}

fun decode(id: String?): String? =
    if (id == null || id.startsWith("gid://")) id else runCatching { String(Base64.getDecoder().decode(id)) }.getOrNull()
