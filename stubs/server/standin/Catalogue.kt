package standin

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.io.File

/**
 * The stand-in's data, catalogue.json, read once per JVM. Each service reads its own top-level
 * keys (`shop`, `products`, ... for the Storefront); add a key for a new service's data.
 */
class Catalogue(val root: JsonObject) {
    operator fun get(key: String): JsonElement? = root[key]

    fun obj(key: String): JsonObject = root.obj(key)

    fun list(key: String): List<JsonObject> = root.objs(key)

    companion object {
        private val shared by lazy { Catalogue(Json.parseToJsonElement(read("catalogue.json")) as JsonObject) }

        fun load(): Catalogue = shared

        /** A file of stubs/server: from the directory `-Dstandin.dir`, else `stubs/server` under the working directory, else the class path. */
        fun read(name: String): String {
            val file = File(System.getProperty("standin.dir") ?: "stubs/server", name)
            if (file.isFile) return file.readText()
            return Catalogue::class.java.getResource("/$name")?.readText()
                ?: error("$name not found (working directory ${File("").absolutePath})")
        }
    }
}

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeUnless { it is JsonNull }?.content

fun JsonObject.int(key: String): Int? = (this[key] as? JsonPrimitive)?.intOrNull

fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull

fun JsonObject.obj(key: String): JsonObject = this[key] as? JsonObject ?: JsonObject(emptyMap())

fun JsonObject.objs(key: String): List<JsonObject> = (this[key] as? JsonArray)?.map { it as JsonObject }.orEmpty()

fun JsonObject.strs(key: String): List<String> = (this[key] as? JsonArray)?.map { it.jsonPrimitive.content }.orEmpty()
