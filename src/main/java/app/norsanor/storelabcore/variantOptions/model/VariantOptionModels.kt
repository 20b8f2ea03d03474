package app.norsanor.storelabcore.variantOptions.model

enum class VariantOptionType { SWATCH, RADIO, DROP_DOWN }

/** The product that options are looked up for. */
data class VariantsRequest(
    val tags: List<String>,
    val vendor: String?,
    val productType: String?,
    val productHandle: String?,
    val onlineStoreUrl: String?
)

data class VariantOptionsResult(val variantOptions: List<VariantOption>?, val error: Throwable?)

/**
 * One option set: its items, shown for the products that [conditions] select.
 */
data class VariantOption(
    val id: String,
    val conditions: Conditions,
    val variantOptionItems: List<OptionItem>
) {
    /** A product is selected when its handle, one of its tags, its vendor or its type is listed. */
    data class Conditions(
        val handles: List<String>,
        val tags: List<String>,
        val vendors: List<String>,
        val productTypes: List<String>
    )

    /**
     * One choice to make; the chosen value goes into the cart line's attributes under [cartLabel].
     * A null [optionType] is a kind the app does not draw.
     */
    data class OptionItem(
        val label: String,
        val cartLabel: String?,
        val required: Boolean,
        val optionType: VariantOptionType?,
        val optionValues: List<OptionValue>
    ) {
        /** [swatch] is a colour (#rrggbb) or an image URL; [variant] is an add-on product added with it. */
        data class OptionValue(
            val label: String?,
            val swatch: String?,
            val variant: Variant?
        ) {
            /** The add-on's numeric Shopify variant id and its price. */
            data class Variant(val variantId: String?, val price: String?)
        }
    }
}
