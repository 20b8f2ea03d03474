package app.norsanor.storelabcore.filters

import app.norsanor.storelabcore.filters.model.CollectionRequest
import app.norsanor.storelabcore.filters.model.FiltersRequest
import app.norsanor.storelabcore.filters.model.FiltersResult
import app.norsanor.storelabcore.filters.model.FiltersType
import app.norsanor.storelabcore.filters.model.SearchRequest

/**
 * A filter provider: one page of product ids and the filter groups (facets) for a collection or a
 * search, narrowed by the selected options. Failures come back in [FiltersResult.error].
 */
abstract class FiltersIntegration {
    abstract val filtersType: FiltersType

    abstract suspend fun collectionFiltersAndProducts(
        collectionRequest: CollectionRequest,
        filtersRequest: List<FiltersRequest>?
    ): FiltersResult

    abstract suspend fun searchFiltersAndProducts(
        searchRequest: SearchRequest,
        filtersRequest: List<FiltersRequest>?
    ): FiltersResult
}

/** A Shopify product id in the Storefront API's gid form; numeric ids get the prefix. */
internal fun productGid(id: String): String =
    if (id.startsWith("gid://")) id else "gid://shopify/Product/$id"
