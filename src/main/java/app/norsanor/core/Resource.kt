package app.norsanor.core

import kotlin.coroutines.cancellation.CancellationException

/**
 * Failures are logged and turned into a user-facing message; the exception itself is not kept in
 * the result. A cancellation of the caller is passed on as it is.
 */
suspend fun <T> onRequest(request: suspend () -> T): Resource<T> {
    return try {
        Resource.Success(request())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        logToSentry(e)
        Resource.Error(e.getFriendlyErrorMessage())
    }
}

/**
 * Outcome of a data call. Both [data] and [message] sit on the base type, so callers read them
 * after a `when` on the subtype; a [Success] may carry null data when the call found nothing.
 */
sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T?) : Resource<T>(data)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
    class Loading<T>(data: T? = null) : Resource<T>(data)
}
