/*
 * Fetches product ids and filter definitions for a collection or a search term from a remote
 * filters API, and packs them into a FiltersResult. Each public method sends one product request,
 * then a separate request for the client record. It hands both to buildFilters, and to
 * getFilteredProducts when filter selections are present. Request failures are turned into Result
 * failures instead of escaping as exceptions. The environment chosen at construction decides the
 * URL through norsanor, and the shared client attaches the bearer header to each call.
 */
package app.norsanor.storelabcore.filters.norsanor

import app.norsanor.storelabcore.filters.FiltersIntegration
import app.norsanor.storelabcore.filters.model.CollectionRequest
import app.norsanor.storelabcore.filters.model.FiltersRequest
import app.norsanor.storelabcore.filters.model.FiltersResult
import app.norsanor.storelabcore.filters.model.FiltersType
import app.norsanor.storelabcore.filters.model.SearchRequest
import app.norsanor.storelabcore.filters.model.SortOption
import app.norsanor.storelabcore.util.ApiEnvironment
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.ServerResponseException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.HttpHeaders
import io.ktor.http.URLProtocol
import io.ktor.http.encodedPath
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.encodeBase64
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Fetches product ids and filters from the NorsaNor API for a collection or a search term. Every
 * request carries the bearer token given here.
 */
class NorsaNorFilters(
    engine: HttpClientEngine,
    accessToken: String,
    private val environment: ApiEnvironment,
    private val clientId: String
) : FiltersIntegration() {

    // HTTP errors are raised as exceptions so they can be turned into failed results below. The
    // client record carries far more than the filter settings, so unknown keys are skipped.
    private val client = HttpClient(engine) {
        // A 4xx response throws ClientRequestException and a 5xx throws ServerResponseException;
        // each request method catches both, along with IO and parsing errors.
        expectSuccess = true
        install(ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true })
        }
        defaultRequest {
            // The token is captured once when the client is built, so a changed token needs a new
            // NorsaNorFilters instance.
            header(HttpHeaders.Authorization, "Bearer $accessToken")
        }
    }

    override val filtersType: FiltersType
        get() = FiltersType.NORSANOR

    override suspend fun collectionFiltersAndProducts(
        collectionRequest: CollectionRequest,
        filtersRequest: List<FiltersRequest>?
    ): FiltersResult {
        // The collection id goes into the URL path as Base64 of its UTF-8 bytes; for example "abc"
        // becomes "YWJj".
        val collectionId = collectionRequest.collectionId.encodeBase64()
        // The sort key has no direction: LOW_TO_HIGH and HIGH_TO_LOW both send PRICE. The
        // descending variants are produced by reversing the returned list, and only within this
        // page of at most 250 ids.
        val isReversed = collectionRequest.sortBy == SortOption.HIGH_TO_LOW || collectionRequest.sortBy == SortOption.WHATS_NEW
        
        // Each failure becomes a Throwable with a readable message, so the caller receives an
        // error field instead of a thrown exception.
        val productsResultWrapper: Result<SLProductsDto> = try {
            val response = client.get {
                norsanor(this, "api/v1/clients/$clientId/products/$collectionId/filters")
                parameter("max", 250)
                parameter("sort", getSortKey(collectionRequest.sortBy))
                if (collectionRequest.nextCursor != "0") parameter("after", collectionRequest.nextCursor)
            }
            Result.success(response.body<SLProductsDto>())
        } catch (e: ClientRequestException) {
            // The message is the status code followed by the response text, for example "404: not
            // found". If the body cannot be read as a string, the text part becomes "null".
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
        
        // When the request failed, productsDto is null, so products is empty, hasNext is false,
        // and the cursor falls back to "0".
        val productsDto = productsResultWrapper.getOrNull()
        // The client record is fetched on every call, after the product request and even when that
        // request failed. Its own failure only yields null and is not reported in the result.
        val clientFiltersDto = getClientFilters()
        val productFilters = buildFilters(productsDto, clientFiltersDto)
        
        // A null or empty selection list takes the unfiltered branch and returns the page's ids in
        // server order.
        val products = if (!filtersRequest.isNullOrEmpty()) {
            getFilteredProducts(filtersRequest, productsDto?.data ?: emptyList(), clientFiltersDto)
        } else {
            productsDto?.data?.toProductsIds() ?: emptyList()
        }
        
        // Only the product request's error is forwarded; a failed client-record fetch still
        // produces a result with a null error.
        return FiltersResult(
            productFilters,
            if (isReversed) products.reversed() else products,
            productsDto?.hasNext ?: false,
            productsDto?.after ?: "0",
            "",
            productsResultWrapper.exceptionOrNull()
        )
    }

    /**
     * Follows the same flow as collectionFiltersAndProducts, but sends the raw search term as a
     * query parameter and uses the search sort keys instead of an encoded collection id.
     */
    override suspend fun searchFiltersAndProducts(
        searchRequest: SearchRequest,
        filtersRequest: List<FiltersRequest>?
    ): FiltersResult {
        // Reversal is needed for the same reason as in the collection path, because PRICE and
        // CREATED_AT carry no direction.
        val isReversed = searchRequest.sortBy == SortOption.HIGH_TO_LOW || searchRequest.sortBy == SortOption.WHATS_NEW
        
        val productsResultWrapper: Result<SLProductsDto> = try {
            val response = client.get {
                norsanor(this, "api/v1/clients/$clientId/products/search")
                parameter("max", 250)
                parameter("term", searchRequest.searchQuery)
                parameter("sort", getSearchSortKey(searchRequest.sortBy))
                if (searchRequest.nextCursor != "0") parameter("after", searchRequest.nextCursor)
            }
            Result.success(response.body<SLProductsDto>())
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
        
        val productsDto = productsResultWrapper.getOrNull()
        val clientFiltersDto = getClientFilters()
        val productFilters = buildFilters(productsDto, clientFiltersDto)
        
        val products = if (!filtersRequest.isNullOrEmpty()) {
            getFilteredProducts(filtersRequest, productsDto?.data ?: emptyList(), clientFiltersDto)
        } else {
            productsDto?.data?.toProductsIds() ?: emptyList()
        }
        
        return FiltersResult(
            productFilters,
            if (isReversed) products.reversed() else products,
            productsDto?.hasNext ?: false,
            productsDto?.after ?: "0",
            "",
            productsResultWrapper.exceptionOrNull() //Forward error
        )
    }

    /**
     * Loads the client record whose settings feed buildFilters and getFilteredProducts. Any
     * handled failure is discarded and turned into null.
     */
    private suspend fun getClientFilters(): ClientFiltersDto? {
        val clientFiltersResult: Result<ClientFiltersDto> = try {
            val response = client.get {
                norsanor(this, "api/v1/clients/$clientId")
            }
            Result.success(response.body<ClientFiltersDto>())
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
        return clientFiltersResult.getOrNull()
    }

    /**
     * Maps a sort option to the collection endpoint's key. Null, RECOMMENDED and MANUAL all fall
     * back to COLLECTION_DEFAULT.
     */
    private fun getSortKey(sortBy: SortOption?): String {
        return when (sortBy) {
            SortOption.RECOMMENDED, SortOption.MANUAL, null -> "COLLECTION_DEFAULT"
            SortOption.WHATS_NEW -> "CREATED"
            SortOption.BEST_SELLING -> "BEST_SELLING"
            SortOption.LOW_TO_HIGH, SortOption.HIGH_TO_LOW -> "PRICE"
        }
    }

    /**
     * Search uses its own keys: the default is TITLE and WHATS_NEW sends CREATED_AT instead of
     * CREATED.
     */
    private fun getSearchSortKey(sortBy: SortOption?): String {
        return when (sortBy) {
            SortOption.RECOMMENDED, SortOption.MANUAL, null -> "TITLE"
            SortOption.WHATS_NEW -> "CREATED_AT"
            SortOption.BEST_SELLING -> "BEST_SELLING"
            SortOption.LOW_TO_HIGH, SortOption.HIGH_TO_LOW -> "PRICE"
        }
    }

    /**
     * Sets protocol, host and path on the given builder. For LOCAL only the path is set, on the
     * default local host.
     */
    private fun norsanor(builder: HttpRequestBuilder, path: String) {
        // Path is set through encodedPath, so it is used exactly as built and is not
        // percent-encoded again.
        when (environment) {
            ApiEnvironment.PRODUCTION -> builder.url {
                protocol = URLProtocol.HTTPS
                host = "api.filters.example"
                encodedPath = path
            }
            ApiEnvironment.STAGING -> builder.url {
                protocol = URLProtocol.HTTPS
                host = "staging.filters.example"
                encodedPath = path
            }
            ApiEnvironment.LOCAL -> builder.url { encodedPath = path }
        }
    }
}
