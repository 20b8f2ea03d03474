/*
 * Sends analytics events to one endpoint over OkHttp. logEvent names the event and its parameters
 * by their enum names and runs the blocking call on the IO dispatcher. A non-success reply becomes
 * an IOException carrying the code and body. Not reaching the server surfaces as OkHttp's own
 * exception.
 */
package app.norsanor.storelabcore.analytics

import app.norsanor.storelabcore.norsanor.SLAnalytics
import app.norsanor.storelabcore.util.ApiEnvironment
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Posts each event as `{"event": name, "parameters": {name: value}}` to [url] with the bearer
 * [token]. A failed post throws IOException.
 */
class AnalyticsWriter(private val url: String, private val token: String) {
    private val client = OkHttpClient.Builder().addInterceptor(ApiEnvironment.interceptor).build()

    suspend fun logEvent(event: SLAnalytics.Event, properties: Map<SLAnalytics.Parameter, String>) = withContext(Dispatchers.IO) {
        val body = buildJsonObject {
            put("event", event.name)
            putJsonObject("parameters") { properties.forEach { (parameter, value) -> put(parameter.name, value) } }
        }
        val request = Request.Builder().url(url).header("Authorization", "Bearer $token")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        // execute blocks the IO thread; use closes the response once the status check ends.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("${response.code}: ${response.body?.string()}")
        }
    }
}
