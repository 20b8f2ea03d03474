/*
 * Stands in for Infinite Options (api.infiniteoptions.example/v1/option_sets?shop=): the shop's
 * option sets from the catalogue's `infiniteOptions`, each with the products it applies to; a value
 * that adds a product (`addOn`, a product handle) carries that product's variant id and price.
 */
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class InfiniteOptionsService(private val catalogue: Catalogue) : Service {
    override fun handles(call: Call) = call.host == "api.infiniteoptions.example" && call.path == "/v1/option_sets"

    override fun handle(call: Call) {
        if (call.query["shop"] != catalogue.obj("shop").str("domain")) return call.respond(404, errorBody("Shop not found"))
        call.respond(200, buildJsonObject {
            put("option_sets", JsonArray(catalogue.list("infiniteOptions").map { set ->
                val conditions = set.obj("conditions")
                buildJsonObject {
                    put("id", set.int("id"))
                    put("conditions", buildJsonObject {
                        listOf("handles" to "handles", "tags" to "tags", "vendors" to "vendors", "product_types" to "productTypes").forEach { (key, from) ->
                            put(key, JsonArray(conditions.strs(from).map(::JsonPrimitive)))
                        }
                    })
                    put("options", JsonArray(set.objs("options").map { option ->
                        buildJsonObject {
                            put("label", option.str("label"))
                            put("cart_label", option.str("cart_label") ?: option.str("label"))
                            put("required", option.bool("required") == true)
                            put("type", option.str("type"))
                            put("values", JsonArray(option.objs("values").map(::value)))
                        }
                    }))
                }
            }))
        })
    }

    private fun value(v: JsonObject): JsonObject = buildJsonObject {
        put("label", v.str("label"))
        put("swatch", v.str("swatch"))
        v.str("addOn")?.let { handle ->
            val variant = catalogue.list("products").first { it.str("handle") == handle }.objs("variants").first()
            put("variant_id", variant.str("id"))
            put("price", variant.str("price"))
        }
    }
}
