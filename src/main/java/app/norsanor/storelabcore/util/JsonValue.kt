package app.norsanor.storelabcore.util

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * The text of the primitive under [key] of this object (numbers and booleans as written), or ""
 * when this is not an object or the key is absent or null.
 */
fun JsonElement.getJsonValue(key: String): String =
    ((this as? JsonObject)?.get(key) as? JsonPrimitive)?.contentOrNull ?: ""
