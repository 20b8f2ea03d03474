package standin

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import java.net.URLDecoder

/** One stood-in outside service; see the registration list in [StandInServer]. */
interface Service {
    /** Whether this service answers [call], judged by [Call.host] and [Call.path]. */
    fun handles(call: Call): Boolean

    /** Answers [call], e.g. with [Call.respond]. */
    fun handle(call: Call)
}

/** One request and its answer, with the helpers that services share. */
class Call(val exchange: HttpExchange) {
    /** The original host from `X-Forwarded-Host`; null when absent or loopback (the maker's client API called directly). */
    val host: String? = exchange.requestHeaders.getFirst("X-Forwarded-Host")?.substringBefore(':')
        ?.takeUnless { it == "localhost" || it == "127.0.0.1" || it == "::1" || it.isBlank() }
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.rawPath

    /** Query parameters, decoded; the last value wins. */
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .associate { p -> p.substringBefore('=').decode() to p.substringAfter('=', "").decode() }

    /** The request body as text (read once). */
    val body: String by lazy { exchange.requestBody.readBytes().decodeToString() }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** The body parsed as JSON; an empty body gives an empty object. */
    fun json(): JsonElement = if (body.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(body)

    /** Answers [body] as JSON with [status]. */
    fun respond(status: Int, body: JsonElement) = respond(status, body.toString(), "application/json; charset=utf-8")

    fun respond(status: Int, text: String, contentType: String) {
        val bytes = text.encodeToByteArray()
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    private fun String.decode() = URLDecoder.decode(this, Charsets.UTF_8)
}

/** `{"error": message}`, the shape stand-in services use for plain failures. */
fun errorBody(message: String): JsonObject = buildJsonObject { put("error", JsonPrimitive(message)) }

/** Maps, lists, strings, numbers and booleans as JSON (anything else as its text). */
fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(value.map(::toJson))
    is Boolean -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    else -> JsonPrimitive(value.toString())
}

/** JSON as plain maps, lists, strings, numbers and booleans. */
fun plain(json: JsonElement): Any? = when (json) {
    is JsonNull -> null
    is JsonObject -> json.mapValues { plain(it.value) }
    is JsonArray -> json.map(::plain)
    is JsonPrimitive -> if (json.isString) json.content else json.booleanOrNull ?: json.intOrNull ?: json.longOrNull ?: json.doubleOrNull
}
