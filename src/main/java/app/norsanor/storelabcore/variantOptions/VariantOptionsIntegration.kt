package app.norsanor.storelabcore.variantOptions

import app.norsanor.storelabcore.variantOptions.model.VariantOption
import app.norsanor.storelabcore.variantOptions.model.VariantOptionsResult
import app.norsanor.storelabcore.variantOptions.model.VariantsRequest

/** Extra product options (text, swatches, add-on products) defined outside Shopify's variants. */
abstract class VariantOptionsIntegration {
    /** Every option set of the shop; failures come back in the result's error. */
    abstract suspend fun loadOptions(): VariantOptionsResult

    /** The option sets of [variantOptions] that apply to the product described by [variantsRequest]. */
    abstract suspend fun getOptionsForProduct(
        variantsRequest: VariantsRequest,
        variantOptions: List<VariantOption>
    ): List<VariantOption>
}
