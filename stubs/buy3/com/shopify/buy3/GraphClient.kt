/*
 * Stand-in for the Shopify Mobile Buy SDK's client (com.shopify.buy3: GraphClient, its calls,
 * results and RetryHandler), which no registry here serves. Written from this project's callers:
 * it posts the Storefront document over OkHttp and reads the JSON answer into the response types.
 */
package com.shopify.buy3

import com.shopify.graphql.support.Error
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/** Sends Storefront queries and mutations to one shop's GraphQL endpoint. */
class GraphClient private constructor(
    private val endpoint: HttpUrl,
    private val accessToken: String,
    private val httpClient: OkHttpClient
) {
    fun queryGraph(query: Storefront.QueryRootQuery) = GraphCall(this, query.toString(), Storefront::QueryRoot)

    fun mutateGraph(mutation: Storefront.MutationQuery) = GraphCall(this, mutation.toString(), Storefront::Mutation)

    /** Settings of the [build] block. */
    class Config internal constructor() {
        var httpClient: OkHttpClient = OkHttpClient()
    }

    /**
     * Posts [document]; the answer's `data` goes through [parse], its `errors` into the response,
     * and a transport, HTTP or parse failure into [GraphCallResult.Failure]. [onResult] runs on
     * OkHttp's thread.
     */
    internal fun <T> post(document: String, parse: (JsonObject) -> T, onResult: (GraphCallResult<T>) -> Unit) {
        val body = buildJsonObject { put("query", document) }.toString().toRequestBody(JSON)
        val request = Request.Builder().url(endpoint).header(TOKEN_HEADER, accessToken).post(body).build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) =
                onResult(GraphCallResult.Failure(GraphError(e.message, e)))

            override fun onResponse(call: Call, response: Response) {
                val result = try {
                    response.use { read(it, parse) }
                } catch (e: Exception) {
                    GraphCallResult.Failure(GraphError(e.message, e))
                }
                onResult(result)
            }
        })
    }

    private fun <T> read(response: Response, parse: (JsonObject) -> T): GraphCallResult<T> {
        val text = response.body?.string().orEmpty()
        if (!response.isSuccessful) return GraphCallResult.Failure(GraphError("HTTP ${response.code}: $text"))
        val answer = Json.parseToJsonElement(text) as JsonObject
        val errors = (answer["errors"] as? JsonArray).orEmpty().map {
            Error(((it as? JsonObject)?.get("message") as? JsonPrimitive)?.contentOrNull.orEmpty())
        }
        return GraphCallResult.Success(GraphResponse((answer["data"] as? JsonObject)?.let(parse), errors))
    }

    companion object {
        const val API_VERSION = "2024-04"
        private const val TOKEN_HEADER = "X-Shopify-Storefront-Access-Token"
        private val JSON = "application/json; charset=utf-8".toMediaType()

        /** A client for `https://[shopDomain]/api/[API_VERSION]/graphql.json`, sending [accessToken]. */
        fun build(shopDomain: String, accessToken: String, configure: Config.() -> Unit = {}): GraphClient {
            val config = Config().apply(configure)
            val endpoint = "https://$shopDomain/api/$API_VERSION/graphql.json".toHttpUrl()
            return GraphClient(endpoint, accessToken, config.httpClient)
        }
    }
}

/** One request, ready to be sent; each [enqueue] sends it anew. */
class GraphCall<T> internal constructor(
    private val client: GraphClient,
    private val document: String,
    private val parse: (JsonObject) -> T
) {
    fun enqueue(callback: (GraphCallResult<T>) -> Unit) = enqueue(null, callback)

    /** Sends the request, again while [retryHandler] asks for it, and hands the last result to [callback]. */
    fun enqueue(retryHandler: RetryHandler<T>?, callback: (GraphCallResult<T>) -> Unit) {
        fun attempt(number: Int) {
            client.post(document, parse) { result ->
                val delay = retryHandler?.delayBefore(number + 1, result)
                if (delay == null) callback(result)
                else retries.schedule({ attempt(number + 1) }, delay, TimeUnit.MILLISECONDS)
            }
        }
        attempt(1)
    }

    private companion object {
        val retries by lazy {
            Executors.newSingleThreadScheduledExecutor { Thread(it, "GraphCall-retry").apply { isDaemon = true } }
        }
    }
}

sealed class GraphCallResult<out T> {
    class Success<out T>(val response: GraphResponse<T>) : GraphCallResult<T>()
    class Failure(val error: GraphError) : GraphCallResult<Nothing>()
}

/** An answer: its `data` (null when absent) and its GraphQL `errors`. */
class GraphResponse<out T>(val data: T?, val errors: List<Error>)

/** A request that got no GraphQL answer: network, HTTP status or unreadable body. */
class GraphError(message: String?, cause: Throwable? = null) : Exception(message, cause)

/**
 * When and how often a call is sent again: up to [maxAttempts] sends in all, while the condition
 * holds for the last result; the n-th resend waits the first delay times the backoff to the (n-1).
 */
class RetryHandler<in T> private constructor(
    private val delayMillis: Long,
    private val maxAttempts: Int,
    private val backoff: Float,
    private val condition: (GraphCallResult<T>) -> Boolean
) {
    /** The delay before send number [attempt] after [result], or null when not to send again. */
    internal fun delayBefore(attempt: Int, result: GraphCallResult<T>): Long? =
        if (attempt <= maxAttempts && condition(result)) (delayMillis * backoff.pow(attempt - 2)).toLong() else null

    /** Defaults: 3 sends, no backoff, resend after a [GraphCallResult.Failure]. */
    class Builder<T> internal constructor(private val delayMillis: Long) {
        private var maxAttempts = 3
        private var backoff = 1f
        private var condition: (GraphCallResult<T>) -> Boolean = { it is GraphCallResult.Failure }

        fun maxAttempts(count: Int) = apply { maxAttempts = count }

        fun exponentialBackoff(multiplier: Float) = apply { backoff = multiplier }

        fun retryWhen(condition: (GraphCallResult<T>) -> Boolean) = apply { this.condition = condition }

        fun build() = RetryHandler(delayMillis, maxAttempts, backoff, condition)
    }

    companion object {
        fun <T> build(delay: Long, timeUnit: TimeUnit, configure: (Builder<T>) -> Unit): RetryHandler<T> =
            Builder<T>(timeUnit.toMillis(delay)).also(configure).build()
    }
}
