/*
 * Serves the SHOPIFY filter type. Both public methods turn the sort option into the query's
 * sortKey and reverse variables, then share page(). page() adds the page size, the cursor and the
 * selected options as ProductFilter JSON, posts the GraphQL query and maps the connection to a
 * FiltersResult. Option ids make a round trip: a filter value's input becomes its optionId, and
 * when selected it is sent back as that same JSON. A failed request or a GraphQL errors field ends
 * up in FiltersResult.error with empty lists.
 */
package app.norsanor.storelabcore.filters.shopify

import app.norsanor.storelabcore.filters.FiltersIntegration
import app.norsanor.storelabcore.filters.model.CollectionRequest
import app.norsanor.storelabcore.filters.model.FilterOptionsType
import app.norsanor.storelabcore.filters.model.Filters
import app.norsanor.storelabcore.filters.model.FiltersRequest
import app.norsanor.storelabcore.filters.model.FiltersResult
import app.norsanor.storelabcore.filters.model.FiltersType
import app.norsanor.storelabcore.filters.model.SearchRequest
import app.norsanor.storelabcore.filters.model.SortOption
import app.norsanor.storelabcore.util.ApiEnvironment
import app.norsanor.storelabcore.util.commonConfig
import app.norsanor.storelabcore.util.safeRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Shopify's own storefront filters, read through the Storefront GraphQL API of [shopDomain]: a
 * collection's products and a product search, each narrowed by filter values and with the filters
 * that fit them. Option ids are the filter values' `input` JSON (a slider takes "min:max"); the
 * cursor is the Storefront page cursor.
 */
class ShopifyFilters(
    private val shopDomain: String,
    private val storefrontAccessToken: String
) : FiltersIntegration() {

    /**
     * One client per instance, reused by every page request; its OkHttp engine carries
     * ApiEnvironment's interceptor.
     */
    private val client = HttpClient(OkHttp) {
        engine { addInterceptor(ApiEnvironment.interceptor) }
        commonConfig(this)
    }

    override val filtersType: FiltersType get() = FiltersType.SHOPIFY

    override suspend fun collectionFiltersAndProducts(
        collectionRequest: CollectionRequest,
        filtersRequest: List<FiltersRequest>?
    ): FiltersResult {
        val sortBy = collectionRequest.sortBy
        val variables = buildJsonObject {
            put("id", collectionRequest.collectionId)
            // Null and RECOMMENDED both keep the collection's default order; the two price options
            // share PRICE and differ only in reverse.
            put("sortKey", when (sortBy) {
                SortOption.RECOMMENDED, null -> "COLLECTION_DEFAULT"
                SortOption.MANUAL -> "MANUAL"
                SortOption.WHATS_NEW -> "CREATED"
                SortOption.BEST_SELLING -> "BEST_SELLING"
                SortOption.LOW_TO_HIGH, SortOption.HIGH_TO_LOW -> "PRICE"
            })
            // WHATS_NEW reverses CREATED and HIGH_TO_LOW reverses PRICE; every other option is
            // sent unreversed, LOW_TO_HIGH included.
            put("reverse", sortBy == SortOption.WHATS_NEW || sortBy == SortOption.HIGH_TO_LOW)
        }
        return page(COLLECTION_QUERY, variables, collectionRequest.nextCursor, filtersRequest) { it.collection?.products }
    }

    /** Search sorts only by relevance or price. */
    override suspend fun searchFiltersAndProducts(
        searchRequest: SearchRequest,
        filtersRequest: List<FiltersRequest>?
    ): FiltersResult {
        val sortBy = searchRequest.sortBy
        val variables = buildJsonObject {
            put("query", searchRequest.searchQuery)
            // MANUAL, WHATS_NEW, BEST_SELLING and null all fall back to RELEVANCE here.
            put("sortKey", if (sortBy == SortOption.LOW_TO_HIGH || sortBy == SortOption.HIGH_TO_LOW) "PRICE" else "RELEVANCE")
            put("reverse", sortBy == SortOption.HIGH_TO_LOW)
        }
        return page(SEARCH_QUERY, variables, searchRequest.nextCursor, filtersRequest) { it.search }
    }

    /** Posts [query] for the page after [cursor] ("0": the first) and reads the connection that [select] picks. */
    private suspend fun page(
        query: String,
        variables: JsonObject,
        cursor: String,
        filtersRequest: List<FiltersRequest>?,
        select: (StorefrontFiltersDto.Data) -> StorefrontFiltersDto.Connection?
    ): FiltersResult {
        // Cursor "0" sends after as JSON null, which asks for the first page; any other cursor,
        // e.g. "abc", is passed on as is. Each FiltersRequest expands to one ProductFilter per
        // option, and all of them go into one list; a null request sends an empty array. The added
        // keys do not overlap those of variables.
        val allVariables = JsonObject(variables + mapOf(
            "first" to JsonPrimitive(PAGE_SIZE),
            "after" to if (cursor == "0") JsonNull else JsonPrimitive(cursor),
            "filters" to JsonArray(filtersRequest.orEmpty().flatMap { it.toProductFilters() })
        ))
        // safeRequest yields a Result; mapCatching turns an errors field into a failure even when
        // data is present too.
        val result = safeRequest {
            client.post("https://$shopDomain/api/$API_VERSION/graphql.json") {
                header("X-Shopify-Storefront-Access-Token", storefrontAccessToken)
                contentType(ContentType.Application.Json)
                setBody(buildJsonObject {
                    put("query", query)
                    put("variables", allVariables)
                })
            }.body<StorefrontFiltersDto>()
        }.mapCatching { dto ->
            dto.errors?.let { throw Throwable("GraphQL error: $it") }
            dto.data?.let(select)
        }
        // A successful answer with no connection, such as an unknown collection id, gives an empty
        // page: no products, hasNextPage false, nextCursor "0" and a null error.
        val connection = result.getOrNull()
        return FiltersResult(
            filters = connection?.filters?.map { it.toFilters() } ?: emptyList(),
            productsIds = connection?.edges?.mapNotNull { it.node.id } ?: emptyList(),
            hasNextPage = connection?.pageInfo?.hasNextPage == true,
            nextCursor = connection?.pageInfo?.endCursor ?: "0",
            prevCursor = cursor,
            error = result.exceptionOrNull()
        )
    }

    /** Each option becomes one ProductFilter: its `input` JSON, or a price range for "min:max". */
    private fun FiltersRequest.toProductFilters(): List<JsonElement> = filterOptions.map { option ->
        if (option.trimStart().startsWith("{")) {
            // Text starting with "{" is taken as a value's input from an earlier answer, e.g.
            // {"productVendor":"Acme"}, and sent back unchanged.
            Json.parseToJsonElement(option)
        } else {
            // A range becomes a price filter: "10:50" gives min 10.0 and max 50.0, "10:" only min,
            // and "25" only min 25.0, because substringAfter returns "" when there is no colon.
            buildJsonObject {
                put("price", buildJsonObject {
                    option.substringBefore(":").toDoubleOrNull()?.let { put("min", it) }
                    option.substringAfter(":", "").toDoubleOrNull()?.let { put("max", it) }
                })
            }
        }
    }

    /**
     * Only PRICE_RANGE filters become sliders; their min and max are read back from the price
     * object in each value's input, e.g. {"price":{"min":0,"max":120}} gives 0.0 and 120.0.
     */
    private fun StorefrontFiltersDto.Filter.toFilters(): Filters {
        val isRange = type == "PRICE_RANGE"
        return Filters(
            filterId = id,
            filterLabel = label,
            filterOptions = values.map { value ->
                val price = if (isRange) Json.parseToJsonElement(value.input).jsonObject["price"]?.jsonObject else null
                // optionId keeps the raw input, so a selected option reaches the JSON branch of
                // toProductFilters.
                Filters.Option(
                    optionId = value.input,
                    optionLabel = value.label,
                    optionCount = value.count,
                    minValue = price?.get("min")?.jsonPrimitive?.doubleOrNull,
                    maxValue = price?.get("max")?.jsonPrimitive?.doubleOrNull
                )
            },
            filterOptionsType = if (isRange) FilterOptionsType.SLIDER else FilterOptionsType.SELECT
        )
    }

    private companion object {
        const val API_VERSION = "2024-04"
        const val PAGE_SIZE = 10
        const val CONNECTION = "filters { id label type values { id label count input } } " +
            "pageInfo { hasNextPage endCursor } edges { node { id } }"
        /**
         * Each \$ keeps a GraphQL variable literal, while $CONNECTION is joined in as a constant.
         */
        const val COLLECTION_QUERY =
            "query (\$id: ID!, \$first: Int!, \$after: String, \$sortKey: ProductCollectionSortKeys, \$reverse: Boolean, \$filters: [ProductFilter!]) " +
                "{ collection(id: \$id) { products(first: \$first, after: \$after, sortKey: \$sortKey, reverse: \$reverse, filters: \$filters) { $CONNECTION } } }"
        /**
         * productFilters is aliased to filters so the search answer decodes into the same
         * Connection class as a collection's products.
         */
        const val SEARCH_QUERY =
            "query (\$query: String!, \$first: Int!, \$after: String, \$sortKey: SearchSortKeys, \$reverse: Boolean, \$filters: [ProductFilter!]) " +
                "{ search(query: \$query, first: \$first, after: \$after, sortKey: \$sortKey, reverse: \$reverse, types: [PRODUCT], productFilters: \$filters) " +
                "{ filters: productFilters { id label type values { id label count input } } " +
                "pageInfo { hasNextPage endCursor } edges { node { ... on Product { id } } } } }"
    }
}

/** The Storefront answer: the collection's products or the search, and any GraphQL errors. */
@Serializable
internal data class StorefrontFiltersDto(val data: Data? = null, val errors: JsonElement? = null) {
    @Serializable
    data class Data(val collection: Collection? = null, val search: Connection? = null)

    @Serializable
    data class Collection(val products: Connection)

    /**
     * pageInfo and edges have no defaults, so an answer without them fails decoding and lands in
     * the result's error.
     */
    @Serializable
    data class Connection(val filters: List<Filter> = emptyList(), val pageInfo: PageInfo, val edges: List<Edge>)

    /** [type] is LIST, BOOLEAN or PRICE_RANGE; each value's [Value.input] is a ProductFilter as JSON. */
    @Serializable
    data class Filter(val id: String, val label: String, val type: String, val values: List<Value>)

    @Serializable
    data class Value(val id: String, val label: String, val count: Int, val input: String)

    @Serializable
    data class PageInfo(val hasNextPage: Boolean, val endCursor: String? = null)

    @Serializable
    data class Edge(val node: Node)

    /** [id] is null for search results that are not products. */
    @Serializable
    data class Node(val id: String? = null)
}
