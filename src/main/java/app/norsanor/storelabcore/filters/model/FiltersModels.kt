package app.norsanor.storelabcore.filters.model

enum class FiltersType { BOOST, SEARCHANISE, SMART, NORSANOR, SHOPIFY }

enum class SortOption { RECOMMENDED, WHATS_NEW, BEST_SELLING, LOW_TO_HIGH, HIGH_TO_LOW, MANUAL }

/** [SELECT]: pick any of the options; [SLIDER]: one "min:max" range within the option's bounds. */
enum class FilterOptionsType { SELECT, SLIDER }

/** [nextCursor] is the provider's page cursor; "0" asks for the first page. */
data class CollectionRequest(
    val collectionId: String,
    val collectionHandle: String,
    val nextCursor: String = "0",
    val sortBy: SortOption? = null
)

/** [nextCursor] is the provider's page cursor; "0" asks for the first page. */
data class SearchRequest(
    val searchQuery: String,
    val nextCursor: String = "0",
    val sortBy: SortOption? = null
)

/** The options selected in one filter group: option ids, or one "min:max" range for a slider. */
data class FiltersRequest(val filterId: String, val filterOptions: List<String>)

/**
 * One page: the filter groups, the Shopify product ids (gid form) in order, whether another page
 * follows, the cursor that asks for it and the provider's cursor for this page. On failure the
 * lists are empty and [error] says why.
 */
data class FiltersResult(
    val filters: List<Filters>,
    val productsIds: List<String>,
    val hasNextPage: Boolean,
    val nextCursor: String,
    val prevCursor: String,
    val error: Throwable?
)

data class Filters(
    val filterId: String,
    val filterLabel: String,
    val filterOptions: List<Option>,
    val filterOptionsType: FilterOptionsType
) {
    /** [minValue] and [maxValue] bound a slider's range; null for SELECT options. */
    data class Option(
        val optionId: String,
        val optionLabel: String,
        val optionCount: Int,
        val minValue: Double?,
        val maxValue: Double?
    )
}
