package app.norsanor.storelabcore.filters.norsanor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One page of a client's products with what filters are built from; [after] asks for the next. */
@Serializable
data class SLProductsDto(
    val data: List<Data>,
    val hasNext: Boolean,
    val after: String? = null,
) {
    /** [collections] are collection titles; [productId] is the product's gid. */
    @Serializable
    data class Data(
        val productId: String,
        val collections: List<String>,
        val productType: String,
        val vendor: String,
        val tags: List<String>,
        val options: List<Option>,
    )

    @Serializable
    data class Option(val name: String, val values: List<String>)
}

/** The client's filter settings: which groups to offer and how to label and trim them. */
@Serializable
data class ClientFiltersDto(
    @SerialName("app_settings") val appSettings: AppSettings? = null,
) {
    @Serializable
    data class AppSettings(val filters: List<Filters>? = null) {
        /**
         * [category] is "collection", "productType", "vendor", "tag", "size" or "color"; [prefix]
         * marks (and is cut from) the tags a tag group offers; [manualValues] is an allow-list.
         */
        @Serializable
        data class Filters(
            val category: String,
            val label: String,
            val prefix: String? = null,
            @SerialName("manual_values") val manualValues: List<String>? = null,
            @SerialName("excluded_values") val excludedValues: List<String>? = null,
        )
    }
}
