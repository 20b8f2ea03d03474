package app.norsanor.zapiet.network

/** The outcome of one Zapiet request. */
sealed class Resource<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T?) : Resource<T>(data)
    class Error<T>(message: String) : Resource<T>(message = message)
    class Loading<T> : Resource<T>()
}

/** Runs [request]; an exception becomes [Resource.Error] with its message. */
suspend fun <T> onRequest(request: suspend () -> T): Resource<T> = try {
    Resource.Success(request())
} catch (e: Exception) {
    Resource.Error(e.message ?: e.toString())
}
