package app.norsanor.storelabcore.filters.smart

import app.norsanor.storelabcore.filters.model.FilterOptionsType
import app.norsanor.storelabcore.filters.model.Filters
import app.norsanor.storelabcore.filters.productGid
import kotlinx.serialization.Serializable

/** One page of Smart Filters' answer: the filters with counts, the products and the paging. */
@Serializable
data class SmartDto(
    val filters: List<Filter> = emptyList(),
    val products: List<Product> = emptyList(),
    val pagination: Pagination? = null,
) {
    /** [id] is the filter[id][] request key; values are matched by [Value.value]. */
    @Serializable
    data class Filter(val id: String, val label: String, val values: List<Value> = emptyList())

    @Serializable
    data class Value(val value: String, val label: String? = null, val count: Int = 0)

    @Serializable
    data class Product(val id: Long)

    @Serializable
    data class Pagination(val hasMorePages: Boolean = false, val currentPage: Int = 1)
}

fun List<SmartDto.Filter>.toFilters(): List<Filters> = map { filter ->
    Filters(
        filter.id, filter.label,
        filter.values.map { Filters.Option(it.value, it.label ?: it.value, it.count, null, null) },
        FilterOptionsType.SELECT
    )
}

fun List<SmartDto.Product>.toProductIds(): List<String> = map { productGid(it.id.toString()) }
