/*
 * Fetches collection and search results from a remote filter service over HTTP and turns the JSON
 * reply into a FiltersResult that holds filters, product ids and paging data. Both public methods
 * follow the same path. They build a GET request through the smart helper, add shop, filter, sort,
 * page and selected-option parameters, and decode the body as SmartDto. Any HTTP, network or
 * decoding exception is caught and wrapped in a Result, so the methods return an empty result with
 * its error field set instead of throwing. The shared client and the sort mapping are the only
 * state the two methods share.
 */
package app.norsanor.storelabcore.filters.smart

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
import io.ktor.client.request.url
import io.ktor.http.encodedPath
import io.ktor.http.takeFrom
import io.ktor.serialization.JsonConvertException
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

internal class SmartFilters(
    engine: HttpClientEngine,
    private val shopDomain: String,
    private val filterId: String,
    private val filterZone: String,
) : FiltersIntegration() {

    /**
     * With expectSuccess set, a 4xx response throws ClientRequestException and a 5xx response
     * throws ServerResponseException, which the catch blocks below rely on. ignoreUnknownKeys lets
     * SmartDto decode replies that carry extra fields.
     */
    private val client = HttpClient(engine) {
        expectSuccess = true
        install(ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true })
        }
    }

    override val filtersType: FiltersType
        get() = FiltersType.SMART

    override suspend fun collectionFiltersAndProducts(
        collectionRequest: CollectionRequest,
        filtersRequest: List<FiltersRequest>?,
    ): FiltersResult {
        // A cursor of "0" stands for the first page and maps to 1, and any other cursor is parsed,
        // so "3" gives page 3 and a nextCursor of "4". A non-numeric cursor throws
        // NumberFormatException here, outside the try block, before any request is made.
        val currentPage =
            if (collectionRequest.nextCursor == "0") 1 else collectionRequest.nextCursor.toInt()

        val smartDto = try {
            val response = client.get {
                smart("filter")
                parameter("event", "all")
                parameter("shop", shopDomain)
                parameter("filter_id", filterId)
                collectionRequest.sortBy?.let {
                    parameter("sort_by", getSortKey(it)) // Convertir a string
                }

                // The page is sent as the normalized number, so a "0" cursor goes out as page=1.
                parameter("page", currentPage)
                parameter("collection", collectionRequest.collectionId)
                // Each selected option adds its own repeated key, so filter "color" with options
                // red and blue sends filter[color][]=red and filter[color][]=blue.
                filtersRequest?.forEach { filterRequest ->
                    filterRequest.filterOptions.forEach { option ->
                        parameter("filter[${filterRequest.filterId}][]", option)
                    }
                }
            }.body<SmartDto>()
            Result.success<SmartDto>(response)
        } catch (e: ClientRequestException) {
            // The error body is read as text for the message. If reading it raises
            // SerializationException, the message shows null in its place.
            val errorBody = try {
                e.response.body<String?>()
            } catch (serializationError: SerializationException) {
                null
            }
            // The message takes the form "<status code>: <body>", for example "404: Not Found".
            Result.failure(Throwable("${e.response.status.value}: $errorBody"))
        } catch (e: ServerResponseException) {
            val errorBody = try {
                e.response.body<String?>()
            } catch (serializationError: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $errorBody"))
        } catch (e: IOException) {
            Result.failure(Throwable("Network Error: ${e.message}"))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: ${e.message}"))
        }

        // Every field below reads through getOrNull, so a failed request gives empty filters and
        // products while the exception travels in error.
        val filters = smartDto.getOrNull()?.filters?.toFilters() ?: emptyList()
        val products = smartDto.getOrNull()?.products?.toProductIds() ?: emptyList()

        return FiltersResult(
            filters = filters,
            productsIds = products,
            hasNextPage = smartDto.getOrNull()?.pagination?.hasMorePages == true,
            nextCursor = (currentPage + 1).toString(),
            prevCursor = smartDto.getOrNull()?.pagination?.currentPage.toString(),
            error = smartDto.exceptionOrNull(),
        )
    }

    override suspend fun searchFiltersAndProducts(
        searchRequest: SearchRequest,
        filtersRequest: List<FiltersRequest>?,
    ): FiltersResult {
        val currentPage =
            if (searchRequest.nextCursor == "0") 1 else searchRequest.nextCursor.toInt()

        val smartDto = try {
            val response = client.get {
                smart("filter")
                // Search requests send collection 0 and add the query. The page is sent as the
                // normalized number, so a "0" cursor is sent as 1.
                parameter("collection", 0)
                parameter("event", "all")
                parameter("shop", shopDomain)
                parameter("filter_id", filterId)
                parameter("q", searchRequest.searchQuery)
                parameter("page", currentPage)
                searchRequest.sortBy?.let {
                    parameter("sort_by", getSortKey(it)) // Convertir a string
                }
                filtersRequest?.forEach { filterRequest ->
                    filterRequest.filterOptions.forEach { option ->
                        parameter("filter[${filterRequest.filterId}][]", option)
                    }
                }
            }.body<SmartDto>()
            Result.success<SmartDto>(response)
        } catch (e: ClientRequestException) {
            val errorBody = try {
                e.response.body<String?>()
            } catch (serializationError: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $errorBody"))
        } catch (e: ServerResponseException) {
            val errorBody = try {
                e.response.body<String?>()
            } catch (serializationError: SerializationException) {
                null
            }
            Result.failure(Throwable("${e.response.status.value}: $errorBody"))
        } catch (e: IOException) {
            Result.failure(Throwable("Network Error: ${e.message}"))
        } catch (e: SerializationException) {
            Result.failure(Throwable("Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable("Json parse error: ${e.message}"))
        }

        val filters = smartDto.getOrNull()?.filters?.toFilters() ?: emptyList()
        val products = smartDto.getOrNull()?.products?.toProductIds() ?: emptyList()

        return FiltersResult(
            filters = filters,
            productsIds = products,
            hasNextPage = smartDto.getOrNull()?.pagination?.hasMorePages == true,
            nextCursor = (currentPage + 1).toString(),
            prevCursor = smartDto.getOrNull()?.pagination?.currentPage.toString(),
            error = smartDto.exceptionOrNull(),
        )
    }

    /**
     * The when expression covers every SortOption, so adding an option will not compile until it
     * gets a sort_by value here.
     */
    private fun getSortKey(sortBy: SortOption): String {
        return when (sortBy) {
            SortOption.RECOMMENDED -> "relevance"
            SortOption.WHATS_NEW -> "created"
            SortOption.BEST_SELLING -> "best-selling"
            SortOption.LOW_TO_HIGH -> "price-ascending"
            SortOption.HIGH_TO_LOW -> "price-descending"
            SortOption.MANUAL -> "manual"
        }
    }

    /**
     * The host comes from filterZone, and the path replaces any existing one. It is set as an
     * encoded path and is not escaped, so callers must pass URL-safe text such as "filter".
     */
    private fun HttpRequestBuilder.smart(path: String) {
        url {
            takeFrom("https://filter-$filterZone.globosoftware.net")
            encodedPath = path
        }
    }
}
