package app.norsanor.data.repository

import app.norsanor.core.Resource
import app.norsanor.core.logToSentry
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

/**
 * Runs a client API call. A failure is logged and becomes an Error with the server's `error`
 * text when the answer carries one, else [errorMessage].
 */
internal suspend fun <T> clientApiRequest(errorMessage: String, call: suspend () -> T): Resource<T> = try {
    Resource.Success(call())
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    logToSentry(e)
    Resource.Error((e as? HttpException)?.serverError() ?: errorMessage)
}

private fun HttpException.serverError(): String? = runCatching {
    Json.parseToJsonElement(response()?.errorBody()?.string().orEmpty()).jsonObject["error"]?.jsonPrimitive?.content
}.getOrNull()
