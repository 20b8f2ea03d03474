package app.norsanor.storelabcore

/**
 * Price display settings: prices are shown multiplied by [taxesMultiplier] (e.g. 1.2 for 20% tax),
 * and [addSalePrice] adds the sale price to the checkout summary.
 */
data class FlexifyIntegration(
    val taxesMultiplier: Double,
    val addSalePrice: Boolean
)
