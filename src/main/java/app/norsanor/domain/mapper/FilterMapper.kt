package app.norsanor.domain.mapper

import app.norsanor.domain.model.shopify.Filter
import app.norsanor.storelabcore.filters.model.FilterOptionsType
import app.norsanor.storelabcore.filters.model.Filters

/**
 * A provider's filter group as the collection screen shows it; a slider takes its range from the
 * lowest and highest bounds of its options.
 */
fun toFilter(filters: Filters): Filter {
    val isSlider = filters.filterOptionsType == FilterOptionsType.SLIDER
    return Filter(
        id = filters.filterId,
        label = filters.filterLabel,
        type = if (isSlider) Filter.Type.SLIDER else Filter.Type.OPTIONS,
        options = filters.filterOptions.map { Filter.Option(it.optionId, it.optionLabel, it.optionCount) },
        min = filters.filterOptions.mapNotNull { it.minValue }.minOrNull()?.toFloat(),
        max = filters.filterOptions.mapNotNull { it.maxValue }.maxOrNull()?.toFloat()
    )
}
