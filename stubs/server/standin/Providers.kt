/*
 * Shared by the stand-ins for the filter, reviews, loyalty and option providers (FiltersService,
 * ReviewsService, LoyaltyService, InfiniteOptionsService): the catalogue's products as they read
 * them, repeated query parameters, and FaultService, which makes any provider call fail on request.
 */
package standin

import java.math.BigDecimal
import java.net.URLDecoder
import java.util.Base64

/** A catalogue product with the fields that providers facet, sort and look up by. */
class CatalogueProduct(json: kotlinx.serialization.json.JsonObject) {
    val id = json.str("id")!!
    val gid = "gid://shopify/Product/$id"
    val handle = json.str("handle")!!
    val title = json.str("title")!!
    val vendor = json.str("vendor").orEmpty()
    val productType = json.str("productType").orEmpty()
    val tags = json.strs("tags")
    val options = json.objs("options").associate { it.str("name")!! to it.strs("values") }
    val variants = json.objs("variants")
    val skus = variants.mapNotNull { it.str("sku") }
    val price: BigDecimal = variants.minOf { BigDecimal(it.str("price")) }
    val createdAt = json.str("createdAt").orEmpty()
    val sales = json.int("sales") ?: 0

    /** Whether [query] occurs in the title, vendor, type or a tag, ignoring case. */
    fun matches(query: String) = (listOf(title, vendor, productType) + tags).any { it.contains(query.trim(), true) }
}

fun Catalogue.products(): List<CatalogueProduct> = list("products").map(::CatalogueProduct)

/** The products of the collection whose id (numeric or gid) or handle is [idOrHandle], in the collection's order. */
fun Catalogue.collectionProducts(idOrHandle: String): List<CatalogueProduct>? {
    val key = idOrHandle.substringAfterLast('/')
    val collection = list("collections").firstOrNull { it.str("id") == key || it.str("handle") == key } ?: return null
    val all = products()
    return collection.strs("products").mapNotNull { handle -> all.firstOrNull { it.handle == handle } }
}

/** Titles of the collections that hold [product]. */
fun Catalogue.collectionTitles(product: CatalogueProduct): List<String> =
    list("collections").filter { product.handle in it.strs("products") }.mapNotNull { it.str("title") }

/** Every value of the query parameter [name], in order (e.g. `tag[]=a&tag[]=b`). */
fun Call.params(name: String): List<String> = queryPairs().filter { it.first == name }.map { it.second }

/** All query parameters in order, decoded, repeats kept. */
fun Call.queryPairs(): List<Pair<String, String>> = exchange.requestURI.rawQuery.orEmpty().split('&')
    .filter { it.isNotEmpty() }
    .map { p -> p.substringBefore('=').decode() to p.substringAfter('=', "").decode() }

private fun String.decode() = URLDecoder.decode(this, Charsets.UTF_8)

/**
 * Fails provider calls on request, so that the app's error paths can be exercised: a call whose
 * host, query, headers (Basic credentials decoded) or body carries `fail-500` is answered with a
 * 500, one carrying `fail-malformed` with a cut-off JSON body, one carrying `fail-throttled` with
 * a 200 that holds only an error and no data (as the Storefront API answers a throttled call), and
 * one carrying `fail-dropped` with a gzip body that breaks off after its first byte.
 */
class FaultService : Service {
    override fun handles(call: Call) = fault(call) != null

    override fun handle(call: Call) = when (fault(call)) {
        "fail-500" -> call.respond(500, errorBody("Internal Server Error"))
        "fail-throttled" -> call.respond(200, toJson(mapOf("errors" to listOf(mapOf("message" to "Throttled")))))
        "fail-dropped" -> {
            call.exchange.responseHeaders.set("Content-Encoding", "gzip")
            call.respond(200, "\u001f", "application/json")
        }
        else -> call.respond(200, "{\"data\": [{\"id\": ", "application/json; charset=utf-8")
    }

    private fun fault(call: Call): String? {
        val headers = call.exchange.requestHeaders.values.flatten().map {
            if (it.startsWith("Basic ")) runCatching { Base64.getDecoder().decode(it.substring(6)).decodeToString() }.getOrDefault(it) else it
        }
        val text = listOf(call.host.orEmpty(), call.queryPairs().joinToString { it.second }, call.body) + headers
        return listOf("fail-500", "fail-malformed", "fail-throttled", "fail-dropped").firstOrNull { f -> text.any { it.contains(f) } }
    }
}
