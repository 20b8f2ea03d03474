package app.norsanor.storelabcore.filters.boost

import app.norsanor.storelabcore.filters.model.FilterOptionsType
import app.norsanor.storelabcore.filters.model.Filters
import app.norsanor.storelabcore.filters.productGid
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The given path on Boost Commerce's filter service. */
internal fun boostUrl(path: String): String = "https://services.mybcapps.com/$path"

/** One page of Boost's filter or search answer: its products, all matches counted, and the filter tree. */
@Serializable
data class BoostDto(
    @SerialName("total_product") val totalProduct: Int = 0,
    val products: List<Product> = emptyList(),
    val filter: Filter? = null,
) {
    @Serializable
    data class Product(val id: Long)

    @Serializable
    data class Filter(val options: List<Option> = emptyList()) {
        /** [filterOptionId] (e.g. "pf_v_vendor") is the request key for the selected values. */
        @Serializable
        data class Option(
            val filterOptionId: String,
            val label: String,
            val values: List<Value> = emptyList(),
        )

        @Serializable
        data class Value(val key: String, @SerialName("doc_count") val docCount: Int = 0)
    }
}

fun BoostDto.toProductIds(): List<String> = products.map { productGid(it.id.toString()) }

fun BoostDto.Filter.toFilters(): List<Filters> = options.map { option ->
    Filters(
        filterId = option.filterOptionId,
        filterLabel = option.label,
        filterOptions = option.values.map { Filters.Option(it.key, it.key, it.docCount, null, null) },
        filterOptionsType = FilterOptionsType.SELECT
    )
}
