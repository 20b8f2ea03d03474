package app.norsanor.storelabcore.util

import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlinx.serialization.SerializationException

/**
 * Runs one provider call and turns its failures into the messages every integration gives:
 * "<status>: <body>" for an error status, "Network Error: …", "Serialization Error: …" and
 * "Json parse error: …". Other exceptions propagate.
 */
internal suspend fun <T> safeRequest(call: suspend () -> T): Result<T> = try {
    Result.success(call())
} catch (e: ResponseException) {
    val body = try { e.response.body<String?>() } catch (ex: SerializationException) { null }
    Result.failure(Throwable("${e.response.status.value}: $body"))
} catch (e: IOException) {
    Result.failure(Throwable("Network Error: ${e.message}"))
} catch (e: SerializationException) {
    Result.failure(Throwable("Serialization Error: ${e.message}"))
} catch (e: JsonConvertException) {
    Result.failure(Throwable("Json parse error: ${e.message}"))
}
