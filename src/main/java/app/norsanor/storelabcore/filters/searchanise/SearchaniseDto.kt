package app.norsanor.storelabcore.filters.searchanise

import app.norsanor.storelabcore.filters.model.FilterOptionsType
import app.norsanor.storelabcore.filters.model.Filters
import app.norsanor.storelabcore.filters.productGid
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The given path on Searchanise's search service. */
internal fun searchaniseUrl(path: String): String = "https://searchserverapi.com/$path"

/**
 * One page of Searchanise results: [currentItemCount] items from [startIndex] of [totalItems], and
 * the facets of all matches.
 */
@Serializable
data class SearchaniseCollectionDto(
    val totalItems: Int = 0,
    val startIndex: Int = 0,
    val itemsPerPage: Int = 0,
    val currentItemCount: Int = 0,
    val items: List<Item>? = null,
    val facets: List<Facet>? = null,
) {
    @Serializable
    data class Item(@SerialName("product_id") val productId: String)

    /** [attribute] is the restrictBy key; a "slider" facet spans [min]..[max]. */
    @Serializable
    data class Facet(
        val title: String,
        val attribute: String,
        val type: String = "select",
        val buckets: List<Bucket> = emptyList(),
        val min: Double? = null,
        val max: Double? = null,
    )

    @Serializable
    data class Bucket(val value: String, val title: String? = null, val count: Int = 0)
}

/** A search answers in the same shape as a collection. */
typealias SearchaniseSearchDto = SearchaniseCollectionDto

fun List<SearchaniseCollectionDto.Item>.toProductIds(): List<String> = map { productGid(it.productId) }

fun List<SearchaniseCollectionDto.Facet>.toFilters(): List<Filters> = map { facet ->
    if (facet.type == "slider") {
        Filters(
            facet.attribute, facet.title,
            listOf(Filters.Option(facet.attribute, facet.title, facet.buckets.sumOf { it.count }, facet.min, facet.max)),
            FilterOptionsType.SLIDER
        )
    } else {
        Filters(
            facet.attribute, facet.title,
            facet.buckets.map { Filters.Option(it.value, it.title ?: it.value, it.count, null, null) },
            FilterOptionsType.SELECT
        )
    }
}
