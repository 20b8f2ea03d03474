/*
 * Fetches a shop's option sets from the Infinite Options API and picks the ones that apply to a
 * product. loadOptions sends one GET with the shop as a query parameter, decodes the body into
 * InfiniteOptionsDto and converts each set with toVariantOption. getOptionsForProduct only filters
 * a list that was already loaded and makes no request. Request, status and decoding failures that
 * safeRequest catches come back in VariantOptionsResult's error instead of being thrown.
 */
package app.norsanor.storelabcore.variantOptions.infiniteOptions

import app.norsanor.storelabcore.util.commonConfig
import app.norsanor.storelabcore.util.safeRequest
import app.norsanor.storelabcore.variantOptions.VariantOptionsIntegration
import app.norsanor.storelabcore.variantOptions.model.VariantOption
import app.norsanor.storelabcore.variantOptions.model.VariantOptionType
import app.norsanor.storelabcore.variantOptions.model.VariantOptionsResult
import app.norsanor.storelabcore.variantOptions.model.VariantsRequest
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.http.takeFrom
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Infinite Options: the option sets of the store [shopDomain], each assigned to some products. */
class InfiniteOptions(engine: HttpClientEngine, private val shopDomain: String) : VariantOptionsIntegration() {

    /**
     * commonConfig makes a non-2xx status throw, which safeRequest reports as "<status>: <body>",
     * and lets the DTOs skip keys they don't declare.
     */
    private val client = HttpClient(engine) { commonConfig(this) }

    override suspend fun loadOptions(): VariantOptionsResult {
        // mapCatching runs the conversion only on success, and an exception thrown by the
        // conversion also becomes a failure.
        val result = safeRequest {
            client.get {
                url { takeFrom("https://api.infiniteoptions.example/v1/option_sets") }
                parameter("shop", shopDomain)
            }.body<InfiniteOptionsDto>()
        }.mapCatching { dto -> dto.optionSets.map { it.toVariantOption() } }
        // Exactly one side is set: on success, a list with a null error; on failure, a null list
        // with the cause.
        return VariantOptionsResult(result.getOrNull(), result.exceptionOrNull())
    }

    /** The sets whose conditions name the product's handle, one of its tags, its vendor or its type. */
    override suspend fun getOptionsForProduct(
        variantsRequest: VariantsRequest,
        variantOptions: List<VariantOption>
    ): List<VariantOption> = variantOptions.filter { option ->
        with(option.conditions) {
            // One match in any of the four lists is enough, and strings are compared
            // case-sensitively. A set whose lists are all empty matches nothing. For example,
            // condition tags ["sale"] select a product tagged ["new", "sale"]. A null handle,
            // vendor or type matches no entry.
            variantsRequest.productHandle in handles || variantsRequest.tags.any { it in tags } ||
                variantsRequest.vendor in vendors || variantsRequest.productType in productTypes
        }
    }
}

/**
 * Missing condition lists decode as empty. A set without id, conditions or options fails the whole
 * load.
 */
@Serializable
internal data class InfiniteOptionsDto(@SerialName("option_sets") val optionSets: List<OptionSet>) {
    @Serializable
    data class OptionSet(val id: Long, val conditions: Conditions, val options: List<Option>)

    @Serializable
    data class Conditions(
        val handles: List<String> = emptyList(),
        val tags: List<String> = emptyList(),
        val vendors: List<String> = emptyList(),
        @SerialName("product_types") val productTypes: List<String> = emptyList(),
    )

    /** [type] is "swatch", "radio" or "dropdown"; other kinds (e.g. "text") are not drawn. */
    @Serializable
    data class Option(
        val label: String,
        @SerialName("cart_label") val cartLabel: String? = null,
        val required: Boolean = false,
        val type: String,
        val values: List<Value> = emptyList(),
    )

    /** [variantId] and [price] describe an add-on product that the choice adds to the cart. */
    @Serializable
    data class Value(
        val label: String,
        val swatch: String? = null,
        @SerialName("variant_id") val variantId: String? = null,
        val price: String? = null,
    )
}

/**
 * The set's id becomes its decimal string, and the cart label falls back to the label. An
 * unrecognised type becomes a null optionType. A value with variant_id becomes an add-on carrying
 * its price, while a price without variant_id is dropped. For example, {"label":"Gift
 * wrap","variant_id":"123","price":"5.00"} becomes OptionValue("Gift wrap", null, Variant("123",
 * "5.00")).
 */
private fun InfiniteOptionsDto.OptionSet.toVariantOption() = VariantOption(
    id = id.toString(),
    conditions = VariantOption.Conditions(conditions.handles, conditions.tags, conditions.vendors, conditions.productTypes),
    variantOptionItems = options.map { option ->
        VariantOption.OptionItem(
            label = option.label,
            cartLabel = option.cartLabel ?: option.label,
            required = option.required,
            optionType = when (option.type) {
                "swatch" -> VariantOptionType.SWATCH
                "radio" -> VariantOptionType.RADIO
                "dropdown" -> VariantOptionType.DROP_DOWN
                else -> null
            },
            optionValues = option.values.map {
                VariantOption.OptionItem.OptionValue(
                    it.label, it.swatch,
                    it.variantId?.let { id -> VariantOption.OptionItem.OptionValue.Variant(id, it.price) }
                )
            }
        )
    }
)
