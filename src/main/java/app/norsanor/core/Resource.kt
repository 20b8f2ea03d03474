package app.norsanor.core

/**
 * Failures are logged and turned into a user-facing message; the exception itself is not kept in
 * the result.
 */
suspend fun <T> onRequest(request: suspend () -> T): Resource<T> {
    return try {
        Resource.Success(request())
    } catch (e: Exception) {
        logToSentry(e)
        Resource.Error(getFriendlyErrorMessage(e))
    }
}
