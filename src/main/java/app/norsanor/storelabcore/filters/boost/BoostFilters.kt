/*
 * Fetches one page of filter groups and product ids from a Boost filter service, either for a
 * collection or for a search query, and returns them through the FiltersIntegration contract. Both
 * public methods build a GET request on the shared Ktor client. The base URL comes from boost and
 * the sort key from getSortKey, and the body is decoded into BoostDto. Failures are never thrown
 * to the caller. Each becomes a failed Result whose exception rides in the returned FiltersResult
 * beside empty lists.
 */
package app.norsanor.storelabcore.filters.boost

import app.norsanor.storelabcore.filters.FiltersIntegration
import app.norsanor.storelabcore.filters.model.CollectionRequest
import app.norsanor.storelabcore.filters.model.FiltersRequest
import app.norsanor.storelabcore.filters.model.FiltersResult
import app.norsanor.storelabcore.filters.model.FiltersType
import app.norsanor.storelabcore.filters.model.SearchRequest
import app.norsanor.storelabcore.filters.model.SortOption
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * shopDomain is sent as the shop parameter on every request; the engine is passed in rather than
 * created here.
 */
class BoostFilters(engine: HttpClientEngine, private val shopDomain: String) : FiltersIntegration() {
    private val client: HttpClient = HttpClient(engine) {
        // With expectSuccess, a 4xx response throws ClientRequestException and a 5xx throws
        // ServerResponseException, which the catch blocks below turn into failures.
        expectSuccess = true
        install(ContentNegotiation) {
            // Response fields that BoostDto does not declare are skipped instead of failing
            // decoding.
            json(Json { ignoreUnknownKeys = true })
        }
    }

    override val filtersType: FiltersType get() {
        return FiltersType.BOOST
    }

    /**
     * nextCursor must be a numeric string. Cursor "0" or "1" both request page 1 and return "2" as
     * the next cursor; cursor "3" requests page 3 and returns "4", with the incoming cursor kept
     * as the previous one.
     */
    override suspend fun collectionFiltersAndProducts(collectionRequest: CollectionRequest, filtersRequest: List<FiltersRequest>?): FiltersResult {
        // A cursor of "0" means the first page
        val page = if (collectionRequest.nextCursor == "0") 1 else collectionRequest.nextCursor.toInt()
        // Each caught exception type becomes a failed Result; any other exception still escapes
        // the method.
        val result = try {
            val response = client.get {
                boost("bc-sf-filter/filter")
                // Each page holds at most 70 products.
                parameter("limit", 70)
                parameter("build_filter_tree", true)
                parameter("shop", shopDomain)
                parameter("page", page)
                // Only the text after "Collection/" is sent, so "x/Collection/123" becomes "123";
                // an id without that marker is sent whole.
                parameter("collection_scope", collectionRequest.collectionId.substringAfter("Collection/"))
                collectionRequest.sortBy?.let {
                    parameter("sort", it.getSortKey())
                }
                // Each selected option adds its own repeated key, so filter "color" with options
                // "red" and "blue" yields color[]=red and color[]=blue.
                filtersRequest?.forEach { request ->
                    request.filterOptions.forEach { filterOption ->
                        parameter("${request.filterId}[]", filterOption)
                    }
                }
            }
            Result.success(response.body<BoostDto>())
        } catch (e: ClientRequestException) {
            // A 404 gives "404: " followed by the body text, or "404: null" when the body cannot
            // be read as a String.
            Result.failure(Throwable("${e.response.status.value}: ${try { e.response.body<String?>() } catch (ex: SerializationException) { null }}"))
        } catch (e: ServerResponseException) {
            Result.failure(Throwable("${e.response.status.value}: ${try { e.response.body<String?>() } catch (ex: SerializationException) { null }}"))
        } catch (e: IOException) {
            Result.failure(Throwable("Network Error: " + e.message))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: " + e.message))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: " + e.message))
        }
        // On failure boostDto is null, so filters and products are empty and the more-results flag
        // is false because the total falls back to 0. More results follow while the products up to
        // this page are fewer than the total.
        val boostDto = result.getOrNull()
        val filters = boostDto?.filter?.toFilters() ?: listOf()
        val products = boostDto?.toProductIds() ?: listOf()
        return FiltersResult(
            filters,
            products,
            (page - 1) * 70 + products.size < (boostDto?.totalProduct ?: 0),
            (page + 1).toString(),
            collectionRequest.nextCursor,
            result.exceptionOrNull()
        )
    }

    /**
     * Uses the same paging, error handling and result shape as the collection method, but with the
     * search endpoint and the q parameter in place of collection_scope.
     */
    override suspend fun searchFiltersAndProducts(searchRequest: SearchRequest, filtersRequest: List<FiltersRequest>?): FiltersResult {
        // A cursor of "0" means the first page
        val page = if (searchRequest.nextCursor == "0") 1 else searchRequest.nextCursor.toInt()
        val result = try {
            val response = client.get {
                boost("bc-sf-filter/search")
                parameter("limit", 70)
                parameter("build_filter_tree", true)
                parameter("shop", shopDomain)
                parameter("q", searchRequest.searchQuery)
                parameter("page", page)
                searchRequest.sortBy?.let {
                    parameter("sort", it.getSortKey())
                }
                filtersRequest?.forEach { request ->
                    request.filterOptions.forEach { filterOption ->
                        parameter("${request.filterId}[]", filterOption)
                    }
                }
            }
            Result.success(response.body<BoostDto>())
        } catch (e: ClientRequestException) {
            Result.failure(Throwable("${e.response.status.value}: ${try { e.response.body<String?>() } catch (ex: SerializationException) { null }}"))
        } catch (e: ServerResponseException) {
            Result.failure(Throwable("${e.response.status.value}: ${try { e.response.body<String?>() } catch (ex: SerializationException) { null }}"))
        } catch (e: IOException) {
            Result.failure(Throwable("Network Error: " + e.message))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: " + e.message))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: " + e.message))
        }

        val boostDto = result.getOrNull()
        val filters = boostDto?.filter?.toFilters() ?: listOf()
        val products = boostDto?.toProductIds() ?: listOf()
        return FiltersResult(
            filters,
            products,
            (page - 1) * 70 + products.size < (boostDto?.totalProduct ?: 0),
            (page + 1).toString(),
            searchRequest.nextCursor,
            result.exceptionOrNull()
        )
    }

    /**
     * The when covers every SortOption, so a new option will not compile until it gets a key here.
     */
    private fun SortOption.getSortKey() = when(this) {
        SortOption.RECOMMENDED -> "relevance"
        SortOption.WHATS_NEW -> "created-descending"
        SortOption.BEST_SELLING -> "best-selling"
        SortOption.LOW_TO_HIGH -> "price-ascending"
        SortOption.HIGH_TO_LOW -> "price-descending"
        SortOption.MANUAL -> "manual"
    }

    /**
     * Called first in each request block, since takeFrom replaces the URL and the parameters must
     * be added after it.
     */
    private fun HttpRequestBuilder.boost(path: String) {
        url {
            takeFrom(boostUrl(path))
        }
    }
}
