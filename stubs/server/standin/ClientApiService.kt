/*
 * Stands in for the maker's client API, called directly (no X-Forwarded-Host) under /api/v1/ with
 * a bearer token: client records with their integrations and feature flags, each client's homepage,
 * design, shop collections and product page, back-in-stock subscriptions, customer deletion and
 * password reset, and analytics events. Data: catalogue.json's `clients` (plus `norsanorFilters`,
 * served as the record's filter settings, and `products`); customers are the Storefront [Shop]'s,
 * so a deleted one is gone from both; received events live in memory for the run.
 */
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Base64

class ClientApiService(private val catalogue: Catalogue, private val shop: Shop) : Service {
    /** The analytics events received, oldest first, as GET /api/v1/analytics/events answers them. */
    private val events = mutableListOf<JsonObject>()

    override fun handles(call: Call) = call.host == null && call.path.startsWith("/api/v1/")

    override fun handle(call: Call) = synchronized(this) {
        if (call.header("Authorization")?.removePrefix("Bearer ").isNullOrBlank()) {
            return call.respond(401, errorBody("Unauthorized"))
        }
        if (call.path == "/api/v1/analytics/events") return analytics(call)
        val match = CLIENT.matchEntire(call.path) ?: return call.respond(404, errorBody("No such endpoint ${call.path}"))
        val (clientId, resource) = match.destructured
        val client = catalogue.list("clients").firstOrNull { it.obj("record").str("_id") == clientId }
            ?: return call.respond(404, errorBody("Client not found"))
        val base = "http://${call.header("Host")}"
        when {
            call.method == "GET" && resource.isEmpty() -> call.respond(200, absolute(record(client.obj("record")), base))
            call.method == "GET" && resource in LAYOUTS -> call.respond(200, absolute(client.obj(resource.removePrefix("/").replace('-', '_')), base))
            call.method == "POST" && resource == "/subscriptions" -> subscribe(call)
            call.method == "POST" && resource == "/customers/reset-password" -> resetPassword(call)
            call.method == "DELETE" && resource.startsWith("/customers/") -> deleteCustomer(call, resource.removePrefix("/customers/"))
            else -> call.respond(404, errorBody("No such endpoint ${call.method} ${call.path}"))
        }
    }

    /** The record with the client's filter settings (read by the maker's filters, which ask this API under LOCAL). */
    private fun record(record: JsonObject) = JsonObject(record + ("app_settings" to JsonObject(
        record.obj("app_settings") + ("filters" to (catalogue["norsanorFilters"] ?: JsonArray(emptyList())))
    )))

    /** Path-only URLs in the layouts (`/images/x.png`) become URLs of this server. */
    private fun absolute(json: JsonElement, base: String): JsonElement = when (json) {
        is JsonObject -> JsonObject(json.mapValues { absolute(it.value, base) })
        is JsonArray -> JsonArray(json.map { absolute(it, base) })
        is JsonPrimitive -> if (json.isString && json.content.startsWith("/")) JsonPrimitive(base + json.content) else json
    }

    private fun subscribe(call: Call) {
        val request = call.json() as JsonObject
        val productKey = request.str("product_id")?.substringAfterLast('/')
        if (request.str("player_id").isNullOrBlank()) return call.respond(400, errorBody("player_id is required"))
        if (catalogue.products().none { it.id == productKey }) return call.respond(404, errorBody("Product not found"))
        call.respond(201, request)
    }

    private fun resetPassword(call: Call) {
        val email = (call.json() as JsonObject).str("email").orEmpty()
        if (synchronized(shop) { shop.customers.none { it.email.equals(email, ignoreCase = true) } }) {
            return call.respond(404, errorBody("No account found for $email"))
        }
        call.respond(200, buildJsonObject { put("message", "We've sent a link to reset your password to $email.") })
    }

    /** [encodedId] is the Base64 of the customer's global id (Android's DEFAULT flags: line break, `/`), percent-encoded. */
    private fun deleteCustomer(call: Call, encodedId: String) {
        val base64 = Regex("%([0-9A-Fa-f]{2})").replace(encodedId) { it.groupValues[1].toInt(16).toChar().toString() }
        val id = runCatching { Base64.getMimeDecoder().decode(base64).decodeToString() }.getOrDefault(base64).substringAfterLast('/')
        if (!synchronized(shop) { shop.deleteCustomer(id) }) {
            return call.respond(404, errorBody("Customer not found"))
        }
        call.respond(200, buildJsonObject { put("message", "Your account has been deleted.") })
    }

    private fun analytics(call: Call) {
        if (call.method == "GET") return call.respond(200, JsonArray(events))
        val event = call.json() as JsonObject
        if (event.str("event").isNullOrBlank()) return call.respond(400, errorBody("event is required"))
        events += event
        call.respond(202, event)
    }

    private companion object {
        val CLIENT = Regex("/api/v1/clients/([^/]+)(/.*)?")
        val LAYOUTS = setOf("/homepage", "/design", "/collections", "/product-page")
    }
}
