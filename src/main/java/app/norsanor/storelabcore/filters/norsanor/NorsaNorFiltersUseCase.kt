/*
 * Works out which products match a set of requested filters, and builds the filter list, with a
 * count for each option, from the products and the client's filter settings. getFilteredProducts
 * keeps a product only when every request matches it under its filterId's rule, and returns the
 * kept products' ids. The public buildFilters checks each product against each configured filter
 * category. It passes every candidate value to the private overload, which applies the allow and
 * exclude lists and then adds or increments that value in a shared mutable list.
 */
package app.norsanor.storelabcore.filters.norsanor

import app.norsanor.storelabcore.filters.model.FilterOptionsType
import app.norsanor.storelabcore.filters.model.Filters
import app.norsanor.storelabcore.filters.model.FiltersRequest

fun getFilteredProducts(
    filtersRequest: List<FiltersRequest>,
    products: List<SLProductsDto.Data>,
    clientFilter: ClientFiltersDto?
): List<String> {
    // The prefix comes from the first configured filter whose category is "tag". With no such
    // filter it is empty, so tags are compared exactly as requested.
    val tagPrefix =
        clientFilter?.appSettings?.filters?.firstOrNull { it.category == "tag" }?.prefix.orEmpty()
    return products
        .filter { product ->
            filtersRequest.all { filter ->
                filterProduct(filter, product, tagPrefix)
            }
        }
        .map { it.productId }
}

private fun filterProduct(
    filterRequest: FiltersRequest,
    product: SLProductsDto.Data,
    tagPrefix: String
): Boolean {
    // An unrecognised filterId returns false, so a request carrying one excludes every product.
    return when (filterRequest.filterId) {
        "collection" -> {
            product.collections.any { filterRequest.filterOptions.contains(it) }
        }

        "productType" -> {
            filterRequest.filterOptions.any { product.productType == it }
        }

        "vendor" -> {
            filterRequest.filterOptions.any { product.vendor == it }
        }

        "tag" -> {
            // Request options carry no prefix. For example, with prefix "pf_" the option "red"
            // matches the tag "pf_red".
            product.tags.any { tag -> filterRequest.filterOptions.any { tag == "$tagPrefix$it" } }
        }

        "size", "color" -> {
            // Size and color both search the values of every option, whatever the option's name.
            product.options
                .any { slDto -> slDto.values.any { filterRequest.filterOptions.contains(it) } }
        }

        else -> false
    }
}

fun List<SLProductsDto.Data>.toProductsIds(): List<String> {
    return map { it.productId }
}

fun buildFilters(
    shopifyProducts: SLProductsDto?,
    clientFilters: ClientFiltersDto?
): List<Filters> {
    val filters: MutableList<Filters> = mutableListOf()

    // Each product is checked against each configured filter, so a value found in three products
    // ends with optionCount 3. A value repeated within one product's list is counted each time it
    // appears.
    shopifyProducts?.data?.forEach {
        clientFilters?.appSettings?.filters?.forEach { clientFilter ->
            when (clientFilter.category) {
                "collection" -> {
                    it.collections.forEach { collection ->
                        buildFilters(collection, clientFilter, filters)
                    }
                }

                "productType" -> {
                    buildFilters(it.productType, clientFilter, filters)
                }

                "vendor" -> {
                    buildFilters(it.vendor, clientFilter, filters)
                }

                "tag" -> {
                    it.tags.filter {
                        // This is a substring test, not a prefix test. The replace below then
                        // removes every occurrence of the prefix, so with prefix "pf_" the tag
                        // "pf_red" becomes "red".
                        if (!clientFilter.prefix.isNullOrEmpty()) {
                            it.contains(clientFilter.prefix)
                        } else {
                            true
                        }
                    }.forEach { tag ->
                        buildFilters(tag.replace(clientFilter.prefix ?: "", ""), clientFilter, filters)
                    }
                }

                "size", "color" -> {
                    /**
                     * Color options may be named "Colour" as well as "Color"
                     */
                    it.options.filter { options ->
                        if (clientFilter.category.lowercase() == "color") {
                            options.name.lowercase() == "color" || options.name.lowercase() == "colour"
                        } else {
                            options.name.lowercase() == clientFilter.category.lowercase()
                        }
                    }.forEach { options ->
                        options.values.forEach { value ->
                            buildFilters(value, clientFilter, filters)
                        }
                    }
                }
            }
        }
    }

    return filters
}

private fun buildFilters(
    value: String,
    clientFilter: ClientFiltersDto.AppSettings.Filters,
    filters: MutableList<Filters>
) {
    // When manualValues is set it acts as an allow list, and excludedValues is applied after it.
    if (clientFilter.manualValues != null) {
        if (!clientFilter.manualValues.contains(value)) {
            return
        }
    }

    if (clientFilter.excludedValues != null) {
        if (clientFilter.excludedValues.contains(value)) {
            return
        }
    }

    // There is at most one Filters entry per category, matched by filterId.
    val existingFilter = filters.find { filter -> filter.filterId == clientFilter.category }
    if (existingFilter != null) {
        val optionToUpdate = existingFilter.filterOptions
            .find { it.optionLabel == value}
        val updatedOptions = existingFilter.filterOptions.toMutableList()

        if (optionToUpdate != null) {
            // Removing and re-adding moves the incremented option to the end of the list, so
            // options are ordered by their last update, not their first sighting.
            updatedOptions.remove(optionToUpdate)
            updatedOptions.add(optionToUpdate.copy(optionCount = optionToUpdate.optionCount + 1))
        } else {
            updatedOptions.add(
                Filters.Option(
                    optionId = value,
                    optionLabel = value,
                    optionCount = 1,
                    null,
                    null
                )
            )
        }

        // Label and type are rebuilt from the current client filter each time, and the replaced
        // entry also moves to the end of filters.
        val updatedFilter = Filters(
            filterId = clientFilter.category,
            filterLabel = clientFilter.label,
            filterOptions = updatedOptions,
            filterOptionsType = FilterOptionsType.SELECT
        )

        filters.remove(existingFilter)
        filters.add(updatedFilter)
    } else {
        val option = Filters.Option(
            optionId = value,
            optionLabel = value,
            optionCount = 1,
            null,
            null
        )
        val newFilter = Filters(
            filterId = clientFilter.category,
            filterLabel = clientFilter.label,
            filterOptions = listOf(option),
            filterOptionsType = FilterOptionsType.SELECT
        )
        filters.add(newFilter)
    }
}
