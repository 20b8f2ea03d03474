/*
 * Fetches the available filters for either a collection or a search query, sending the selected
 * filters along, and maps the result into domain Filter objects. It returns null when there is no
 * platform or filters integration, when the request throws, or when search mode has no query.
 */
package app.norsanor.snacksquadltd.domain

import app.norsanor.core.logToSentry
import app.norsanor.domain.NorsaNorCoreManager
import app.norsanor.domain.mapper.toFilter
import app.norsanor.domain.model.shopify.Collection
import app.norsanor.domain.model.shopify.Filter
import app.norsanor.storelabcore.filters.model.CollectionRequest
import app.norsanor.storelabcore.filters.model.FiltersRequest
import app.norsanor.storelabcore.filters.model.FiltersResult
import app.norsanor.storelabcore.filters.model.SearchRequest

import javax.inject.Inject

class GetCollectionFilters @Inject constructor(
    private val norsaNorCore: NorsaNorCoreManager,
    private val getCollection: GetCollection,
) {

    /**
     * Kept across calls: a collection loaded earlier is reused when collectionId is null, so
     * search mode applies only while no collection has been loaded.
     */
    private var collection: Collection? = null

    suspend operator fun invoke(
        collectionId: String? = null,
        query: String? = null,
        filters: Map<String, Set<String>> = mapOf(),
    ): List<Filter>? {
        // getCollection is not wrapped in the try blocks below, so its exceptions propagate to the
        // caller.
        collectionId ?.let {
            collection = getCollection(it)
        }

        val filtersRequest =
            filters.map { (key, values) ->
                FiltersRequest(key, values.toList())
            }
        val result: FiltersResult? =
            if (collection == null) { // Query Filters
                query?.let { q ->
                    val request =
                        SearchRequest(
                            searchQuery = q,
                        )
                        // Exceptions from the integration are logged and turned into a null result
                        // rather than rethrown.
                        try {
                        norsaNorCore.platform.value ?.filtersIntegration ?.searchFiltersAndProducts(request, filtersRequest)
                    } catch (e: Exception) {
                        logToSentry(e)
                        null
                    }
                }
            } else { // Collection Filters
                val request =
                    CollectionRequest(
                        collectionId = collection!!.id,
                        collectionHandle = collection!!.handle,
                    )
                try {
                    norsaNorCore.platform.value ?.filtersIntegration ?.collectionFiltersAndProducts(request, filtersRequest)
                } catch (e: Exception) {
                    logToSentry(e)
                    null
                }
            }

        return result?.filters ?.map { toFilter(it) }
    }
}
