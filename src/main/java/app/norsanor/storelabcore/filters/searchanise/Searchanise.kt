/*
 * Fetches filter facets and product ids from the Searchanise search endpoint, either for a
 * collection or for a free-text query, and turns the reply into a FiltersResult. Both public
 * methods build the same GET request on the shared Ktor client. They differ only in sending a
 * collection handle or a q parameter. The decoded DTO's facets and items are then mapped, and
 * paging cursors are derived from its counters. Any caught failure is returned in the result's
 * error field instead of being thrown, with empty lists and "0" cursors filled in.
 */
package app.norsanor.storelabcore.filters.searchanise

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

class Searchanise(
    engine: HttpClientEngine,
    private val apiKey: String
) : FiltersIntegration() {
    /**
     * One client per instance, reused by every call; ignoreUnknownKeys lets replies carry fields
     * the DTOs do not declare without failing decoding.
     */
    private val client: HttpClient = HttpClient(engine) {
        // Non-2xx responses are thrown as ClientRequestException / ServerResponseException
        expectSuccess = true
        install(ContentNegotiation) {
            json(Json { ignoreUnknownKeys = true })
        }
    }

    override val filtersType: FiltersType get() = FiltersType.SEARCHANISE

    override suspend fun collectionFiltersAndProducts(
        collectionRequest: CollectionRequest,
        filtersRequest: List<FiltersRequest>?
    ): FiltersResult {
        // Only HIGH_TO_LOW yields "desc"; every other option, and a null sortBy, sends "asc".
        val sortOrder = if (collectionRequest.sortBy == SortOption.HIGH_TO_LOW) "desc" else "asc"
        val result = try {
            val data: SearchaniseCollectionDto = client.get {
                searchanise("search")
                parameter("items", true)
                parameter("facets", true)
                // Caps each page at 250 items, so paging relies on the cursors built below.
                parameter("maxResults", 250)
                parameter("api_key", apiKey)
                parameter("collection", collectionRequest.collectionHandle)
                // Ktor's parameter skips null values, so a request without a cursor omits
                // startIndex entirely.
                parameter("startIndex", collectionRequest.nextCursor)
                parameter("sortOrder", sortOrder)
                collectionRequest.sortBy?.let {
                    parameter("sortBy", getSortKey(it, collectionRequest.collectionId))
                }
                // Each filter becomes its own restrictBy[filterId] parameter; options are joined
                // with "|" and then every colon becomes a comma, e.g. ["10:20", "red"] is sent as
                // "10,20|red".
                filtersRequest?.forEach {
                    parameter(
                        "restrictBy[${it.filterId}]",
                        it.filterOptions.joinToString("|")
                            .replace(":", ",")
                    )
                }
            }.body()
            Result.success(data)
        } catch (e: ClientRequestException) {
            Result.failure(
                Throwable(
                    message = "${e.response.status.value}: " +
                            try {
                                e.response.body<String?>()
                            } catch (ignored: SerializationException) {
                                null
                            }
                )
            )
        } catch (e: ServerResponseException) {
            Result.failure(
                Throwable(
                    message = "${e.response.status.value}: " +
                            try {
                                e.response.body<String?>()
                            } catch (ignored: SerializationException) {
                                null
                            }
                )
            )
        } catch (e: IOException) {
            // Connection and read failures arrive here; the request is not retried.
            Result.failure(Throwable(message = "Network Error: ${e.message}"))
        } catch (e: SerializationException) {
            Result.failure(Throwable(message = "Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable(message = "Json parse error: ${e.message}"))
        }


        // On any failure body is null, so every field below falls back to empty lists, false and
        // "0".
        val body = result.getOrNull()
        val filters = if (body != null && body.facets != null) body.facets.toFilters() else null
        val productIdList =
            if (body != null && body.items != null) body.items.toProductIds() else null
        // With startIndex 250, itemsPerPage 250, 250 items, currentItemCount 250 and totalItems
        // 600, this gives hasNextPage true, prevCursor "0" and nextCursor "500"; nextCursor is
        // what callers pass back as startIndex for the following page.
        return FiltersResult(
            filters = filters ?: emptyList(),
            productsIds = productIdList ?: emptyList(),
            hasNextPage = (body?.startIndex ?: 0) + (body?.currentItemCount ?: 0) < (body?.totalItems ?: 0),
            prevCursor = ((body?.startIndex
                ?: 0) - (body?.itemsPerPage ?: 0)).toString(),
            nextCursor = ((body?.startIndex ?: 0) + (body?.items?.size ?: 0)).toString(),
            error = result.exceptionOrNull()
        )
    }

    /**
     * Mirrors collectionFiltersAndProducts step for step, sending the query text as q and passing
     * no collection id for the sort key.
     */
    override suspend fun searchFiltersAndProducts(
        searchRequest: SearchRequest,
        filtersRequest: List<FiltersRequest>?
    ): FiltersResult {
        val sortOrder = if (searchRequest.sortBy == SortOption.HIGH_TO_LOW) "desc" else "asc"
        val result = try {
            val data: SearchaniseSearchDto = client.get {
                searchanise("search")
                parameter("items", true)
                parameter("facets", true)
                parameter("maxResults", 250)
                parameter("api_key", apiKey)
                // The query is sent as given; Ktor encodes it when the URL is built.
                parameter("q", searchRequest.searchQuery)
                parameter("startIndex", searchRequest.nextCursor)
                parameter("sortOrder", sortOrder)
                searchRequest.sortBy?.let {
                    parameter("sortBy", getSortKey(it, null))
                }
                // Same restrictBy encoding as for collections: options joined with "|", colons
                // turned into commas.
                filtersRequest?.forEach {
                    parameter(
                        "restrictBy[${it.filterId}]",
                        it.filterOptions.joinToString("|")
                            .replace(":", ",")
                    )
                }
            }.body()
            Result.success(data)
        } catch (e: ClientRequestException) {
            Result.failure(
                Throwable(
                    message = "${e.response.status.value}: " +
                            try {
                                e.response.body<String?>()
                            } catch (ignored: SerializationException) {
                                null
                            }
                )
            )
        } catch (e: ServerResponseException) {
            Result.failure(
                Throwable(
                    message = "${e.response.status.value}: " +
                            try {
                                e.response.body<String?>()
                            } catch (ignored: SerializationException) {
                                null
                            }
                )
            )
        } catch (e: IOException) {
            // Each catch maps one failure kind to a message prefix, so callers can tell network,
            // decoding and HTTP errors apart only by the text.
            Result.failure(Throwable(message = "Network Error: ${e.message}"))
        } catch (e: SerializationException) {
            Result.failure(Throwable(message = "Serialization Error: ${e.message}"))
        } catch (e: JsonConvertException) {
            Result.failure(Throwable(message = "Json parse error: ${e.message}"))
        }


        // The response-to-result mapping below is identical to the collection path, including the
        // cursor arithmetic.
        val body = result.getOrNull()
        val filters = if (body != null && body.facets != null) body.facets.toFilters() else null
        val productIdList =
            if (body != null && body.items != null) body.items.toProductIds() else null
        return FiltersResult(
            filters = filters ?: emptyList(),
            productsIds = productIdList ?: emptyList(),
            hasNextPage = (body?.startIndex ?: 0) + (body?.currentItemCount ?: 0) < (body?.totalItems ?: 0),
            prevCursor = ((body?.startIndex
                ?: 0) - (body?.itemsPerPage ?: 0)).toString(),
            nextCursor = ((body?.startIndex ?: 0) + (body?.items?.size ?: 0)).toString(),
            error = result.exceptionOrNull()
        )
    }

    /**
     * Maps to the endpoint's sortBy field names; direction is carried separately by sortOrder,
     * which is why both price options share "price". The when is exhaustive, so a new SortOption
     * value will not compile until it is handled here.
     */
    private fun getSortKey(sortBy: SortOption, collectionId: String?): String {
        return when (sortBy) {
            SortOption.RECOMMENDED, SortOption.MANUAL -> "relevance"
            SortOption.WHATS_NEW -> "created"
            SortOption.BEST_SELLING -> "sales_amount"
            SortOption.LOW_TO_HIGH, SortOption.HIGH_TO_LOW -> "price"
        }
    }

    /**
     * Sets the base URL from searchaniseUrl(path); each request block calls it first, and the
     * query parameters are appended afterwards.
     */
    private fun HttpRequestBuilder.searchanise(path: String) {
        url {
            takeFrom(searchaniseUrl(path))
        }
    }

}
