package app.norsanor.domain.model.shopify

/**
 * A filter that the collection screen offers. An [Type.OPTIONS] filter lists [options]; a
 * [Type.SLIDER] filter picks a value range between [min] and [max].
 */
data class Filter(
    val id: String,
    val label: String,
    val type: Type = Type.OPTIONS,
    val options: List<Option> = emptyList(),
    val min: Float? = null,
    val max: Float? = null
) {
    enum class Type { OPTIONS, SLIDER }

    data class Option(val value: String, val label: String, val count: Int? = null)
}
