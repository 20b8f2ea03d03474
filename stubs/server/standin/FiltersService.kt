/*
 * Stands in for the filter providers, each in its own request and answer format: Boost Commerce
 * (services.mybcapps.com/bc-sf-filter), Searchanise (searchserverapi.com/search), Globo Smart
 * Filters (filter-<zone>.globosoftware.net/filter) and the maker's filters API
 * (/api/v1/clients/<id>/products/..., on its own host or on the client API's). Results, facets
 * and counts are computed from the catalogue's products and collections.
 */
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Base64

class FiltersService(private val catalogue: Catalogue) : Service {
    private val shopDomain = catalogue.obj("shop").str("domain")
    private val makerHosts = setOf("api.filters.example", "staging.filters.example")

    override fun handles(call: Call) = when {
        call.host == "services.mybcapps.com" -> call.path.startsWith("/bc-sf-filter/")
        call.host == "searchserverapi.com" -> call.path == "/search"
        call.host?.endsWith(".globosoftware.net") == true -> call.path == "/filter"
        else -> MAKER_PRODUCTS.matches(call.path) || call.host in makerHosts && MAKER_CLIENT.matches(call.path)
    }

    override fun handle(call: Call) = when {
        call.host == "services.mybcapps.com" -> boost(call)
        call.host == "searchserverapi.com" -> searchanise(call)
        call.host?.endsWith(".globosoftware.net") == true -> smart(call)
        else -> maker(call)
    }

    /** Boost: `limit` per 1-based `page`; selected values as `<filterOptionId>[]`. */
    private fun boost(call: Call) {
        if (call.query["shop"] != shopDomain) return call.respond(404, errorBody("Shop not found"))
        val scope = scope(call, if (call.path.endsWith("/search")) null else call.query["collection_scope"].orEmpty(), call.query["q"])
            ?: return call.respond(404, errorBody("Collection not found"))
        val matching = filter(scope, call, "pf_", "[]")
        val sorted = when (call.query["sort"]) {
            "created-descending" -> matching.sortedByDescending { it.createdAt }
            "best-selling" -> matching.sortedByDescending { it.sales }
            "price-ascending" -> matching.sortedBy { it.price }
            "price-descending" -> matching.sortedByDescending { it.price }
            else -> matching
        }
        val limit = call.query["limit"]?.toInt() ?: 70
        val page = sorted.drop(((call.query["page"]?.toInt() ?: 1) - 1) * limit).take(limit)
        call.respond(200, buildJsonObject {
            put("total_product", sorted.size)
            put("products", JsonArray(page.map { buildJsonObject { put("id", it.id.toLong()); put("title", it.title); put("handle", it.handle) } }))
            put("filter", buildJsonObject {
                put("options", JsonArray(facets(matching).map { f ->
                    buildJsonObject {
                        put("filterOptionId", "pf_${f.key}")
                        put("label", f.label)
                        put("values", JsonArray(f.counts.map { (value, count) -> buildJsonObject { put("key", value); put("doc_count", count) } }))
                    }
                }))
            })
        })
    }

    /** Searchanise: `maxResults` from `startIndex`; `restrictBy[<attribute>]=a|b`, a price range as "min,max". */
    private fun searchanise(call: Call) {
        // Any non-blank api_key is accepted here, unlike the real service, which rejects a key it
        // does not know.
        if (call.query["api_key"].isNullOrBlank()) return call.respond(401, errorBody("Invalid api_key"))
        val scope = scope(call, call.query["collection"], call.query["q"]) ?: return call.respond(404, errorBody("Collection not found"))
        val restrictions = call.queryPairs().filter { it.first.startsWith("restrictBy[") }
            .associate { it.first.removePrefix("restrictBy[").removeSuffix("]") to it.second.split('|') }
        val matching = scope.filter { p ->
            restrictions.all { (attribute, values) ->
                if (attribute == "price") {
                    val (min, max) = values.first().split(',').map { it.toBigDecimal() }
                    p.price in min..max
                } else {
                    facetValues(attribute, p).any { it in values }
                }
            }
        }
        val descending = call.query["sortOrder"] == "desc"
        val sorted = when (call.query["sortBy"]) {
            "created" -> matching.sortedBy { it.createdAt }
            "sales_amount" -> matching.sortedBy { it.sales }
            "price" -> matching.sortedBy { it.price }
            else -> matching
        }.let { if (descending) it.reversed() else it }
        val start = call.query["startIndex"]?.toInt() ?: 0
        val max = call.query["maxResults"]?.toInt() ?: 20
        val page = sorted.drop(start).take(max)
        call.respond(200, buildJsonObject {
            put("totalItems", sorted.size)
            put("startIndex", start)
            put("itemsPerPage", max)
            put("currentItemCount", page.size)
            put("items", JsonArray(page.map { buildJsonObject { put("product_id", it.id); put("title", it.title) } }))
            put("facets", JsonArray(facets(matching).map { f ->
                buildJsonObject {
                    put("title", f.label)
                    put("attribute", f.key)
                    put("type", "select")
                    put("buckets", JsonArray(f.counts.map { (value, count) -> buildJsonObject { put("value", value); put("title", value); put("count", count) } }))
                }
            } + buildJsonObject {
                put("title", "Price")
                put("attribute", "price")
                put("type", "slider")
                put("min", matching.minOfOrNull { it.price }?.toDouble() ?: 0.0)
                put("max", matching.maxOfOrNull { it.price }?.toDouble() ?: 0.0)
            }))
        })
    }

    /** Smart Filters: pages of [SMART_PAGE_SIZE] (page "0" or "1" is the first); values as `filter[<id>][]`. */
    private fun smart(call: Call) {
        if (call.query["shop"] != shopDomain) return call.respond(404, errorBody("Shop not found"))
        if (call.query["filter_id"].isNullOrBlank()) return call.respond(400, errorBody("filter_id is required"))
        val collection = call.query["collection"]
        val scope = scope(call, collection.takeUnless { it == "0" }, call.query["q"]) ?: return call.respond(404, errorBody("Collection not found"))
        val matching = filter(scope, call, "filter[", "][]")
        val sorted = when (call.query["sort_by"]) {
            "created" -> matching.sortedByDescending { it.createdAt }
            "best-selling" -> matching.sortedByDescending { it.sales }
            "price-ascending" -> matching.sortedBy { it.price }
            "price-descending" -> matching.sortedByDescending { it.price }
            else -> matching
        }
        val page = (call.query["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        call.respond(200, buildJsonObject {
            put("filters", JsonArray(facets(matching).map { f ->
                buildJsonObject {
                    put("id", f.key)
                    put("label", f.label)
                    put("values", JsonArray(f.counts.map { (value, count) -> buildJsonObject { put("value", value); put("label", value); put("count", count) } }))
                }
            }))
            put("products", JsonArray(sorted.drop((page - 1) * SMART_PAGE_SIZE).take(SMART_PAGE_SIZE).map {
                buildJsonObject { put("id", it.id.toLong()); put("title", it.title) }
            }))
            put("pagination", buildJsonObject {
                put("total", sorted.size)
                put("currentPage", page)
                put("hasMorePages", page * SMART_PAGE_SIZE < sorted.size)
            })
        })
    }

    /**
     * The maker's filters API: pages of a collection's (base64 id in the path) or a search's products
     * with what filters are built from, `max` at a time after the opaque `after` cursor, always in
     * ascending order of `sort`; and, on its own host, the client's filter settings.
     */
    private fun maker(call: Call) {
        if (call.header("Authorization")?.removePrefix("Bearer ").isNullOrBlank()) {
            return call.respond(401, errorBody("Unauthorized"))
        }
        if (MAKER_CLIENT.matches(call.path)) {
            return call.respond(200, buildJsonObject {
                put("app_settings", buildJsonObject { put("filters", catalogue["norsanorFilters"] ?: JsonArray(emptyList())) })
            })
        }
        val segment = MAKER_PRODUCTS.matchEntire(call.path)!!.groupValues[1].removeSuffix("/filters")
        val scope = if (segment == "search") {
            catalogue.products().filter { it.matches(call.query["term"].orEmpty()) }
        } else {
            val id = runCatching { Base64.getDecoder().decode(segment).decodeToString() }.getOrDefault(segment)
            catalogue.collectionProducts(id) ?: return call.respond(404, errorBody("Collection not found"))
        }
        val sorted = when (call.query["sort"]) {
            "TITLE" -> scope.sortedBy { it.title }
            "CREATED", "CREATED_AT" -> scope.sortedBy { it.createdAt }
            "BEST_SELLING" -> scope.sortedByDescending { it.sales }
            "PRICE" -> scope.sortedBy { it.price }
            else -> scope
        }
        val offset = call.query["after"]?.let { Base64.getDecoder().decode(it).decodeToString().toInt() } ?: 0
        val max = call.query["max"]?.toInt() ?: 50
        val page = sorted.drop(offset).take(max)
        val hasNext = offset + max < sorted.size
        call.respond(200, buildJsonObject {
            put("data", JsonArray(page.map { p ->
                buildJsonObject {
                    put("productId", p.gid)
                    put("collections", JsonArray(catalogue.collectionTitles(p).map(::JsonPrimitive)))
                    put("productType", p.productType)
                    put("vendor", p.vendor)
                    put("tags", JsonArray(p.tags.map(::JsonPrimitive)))
                    put("options", JsonArray(p.options.map { (name, values) ->
                        buildJsonObject { put("name", name); put("values", JsonArray(values.map(::JsonPrimitive))) }
                    }))
                }
            }))
            put("hasNext", hasNext)
            put("after", if (hasNext) JsonPrimitive(Base64.getEncoder().encodeToString("${offset + max}".toByteArray())) else JsonNull)
        })
    }

    /** The collection's products, or the products matching [query] when [collection] is null; null for an unknown collection. */
    private fun scope(call: Call, collection: String?, query: String?): List<CatalogueProduct>? =
        if (collection == null) catalogue.products().filter { it.matches(query.orEmpty()) } else catalogue.collectionProducts(collection)

    /** The products having, for each selected facet (`<prefix><key><suffix>` parameters), one of its selected values. */
    private fun filter(products: List<CatalogueProduct>, call: Call, prefix: String, suffix: String): List<CatalogueProduct> {
        val selected = call.queryPairs().filter { it.first.startsWith(prefix) && it.first.endsWith(suffix) }
            .groupBy({ it.first.removePrefix(prefix).removeSuffix(suffix) }, { it.second })
        return products.filter { p -> selected.all { (key, values) -> facetValues(key, p).any { it in values } } }
    }

    private class Facet(val key: String, val label: String, val counts: List<Pair<String, Int>>)

    /** Vendor, product type, tag and each option, with the number of [products] having each value. */
    private fun facets(products: List<CatalogueProduct>): List<Facet> {
        val keys = listOf("vendor" to "Vendor", "product_type" to "Product type", "tag" to "Tag") +
            products.flatMap { it.options.keys }.distinct().map { "option_${it.lowercase()}" to it }
        return keys.map { (key, label) ->
            val counts = products.flatMap { p -> facetValues(key, p).distinct() }.groupingBy { it }.eachCount()
            Facet(key, label, counts.entries.sortedBy { it.key }.map { it.key to it.value })
        }.filter { it.counts.isNotEmpty() }
    }

    private fun facetValues(key: String, p: CatalogueProduct): List<String> = when (key) {
        "vendor" -> listOf(p.vendor)
        "product_type" -> listOf(p.productType)
        "tag" -> p.tags
        else -> p.options.entries.firstOrNull { "option_${it.key.lowercase()}" == key }?.value.orEmpty()
    }

    private companion object {
        const val SMART_PAGE_SIZE = 4
        val MAKER_PRODUCTS = Regex("/api/v1/clients/[^/]+/products/(search|.+/filters)")
        val MAKER_CLIENT = Regex("/api/v1/clients/[^/]+")
    }
}
