package app.norsanor.storelabcore.util

import okhttp3.HttpUrl
import okhttp3.Interceptor

/**
 * Where the app's outside services are reached. [LOCAL] sends every request, whatever host the
 * code names, to one server on this machine ([localServer]), keeping the host that it was meant
 * for in the `X-Forwarded-Host` header.
 */
enum class ApiEnvironment {
    PRODUCTION,
    STAGING,
    LOCAL;

    companion object {
        /** The local server of [LOCAL]; set from the app's settings when they point at loopback. */
        @Volatile
        var localServer: HttpUrl? = null

        /** [LOCAL] once [localServer] is set, else [PRODUCTION]. */
        val current: ApiEnvironment get() = if (localServer != null) LOCAL else PRODUCTION

        /** Added to every OkHttp client that the app builds; passes requests on unchanged outside [LOCAL]. */
        val interceptor = Interceptor { chain ->
            val request = chain.request()
            val local = localServer ?: return@Interceptor chain.proceed(request)
            val url = request.url.newBuilder().scheme(local.scheme).host(local.host).port(local.port).build()
            chain.proceed(
                request.newBuilder().url(url).header("X-Forwarded-Host", request.url.host).build()
            )
        }
    }
}
