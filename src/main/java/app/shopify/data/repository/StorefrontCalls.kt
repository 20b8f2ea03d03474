package app.shopify.data.repository

import app.shopify.data.GraphClientManager
import app.shopify.data.helpers.buildQuery
import app.norsanor.core.Resource
import app.norsanor.domain.repository.DataStoreManager
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A callback that resumes [continuation] once: with the first GraphQL error, with the transport
 * failure's message, or with what [read] takes from the data (null when there is none).
 */
internal fun <R, T> resumeCallback(
    continuation: CancellableContinuation<Resource<T>>,
    read: (R) -> T?
): (GraphCallResult<R>) -> Unit = { result ->
    continuation.resume(
        when (result) {
            is GraphCallResult.Success -> result.response.errors.firstOrNull()?.let { Resource.Error(it.message()) }
                ?: Resource.Success(result.response.data?.let(read))

            is GraphCallResult.Failure -> Resource.Error(result.error.localizedMessage ?: "")
        }
    )
}

/** Runs [query] in the store's country and language and reads its answer with [read]. */
internal suspend fun <T> GraphClientManager.query(
    dataStoreManager: DataStoreManager,
    query: Storefront.QueryRootQueryDefinition,
    read: (Storefront.QueryRoot) -> T?
): Resource<T> {
    val language = dataStoreManager.getStoreLanguage().first()
    val country = dataStoreManager.getStoreCountry().first()
    val graphClient = getGraphClient().first()
    return suspendCancellableCoroutine { continuation ->
        graphClient.queryGraph(buildQuery(country, language, query)).enqueue(resumeCallback(continuation, read))
    }
}
