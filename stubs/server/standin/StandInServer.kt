/*
 * Stand-in server: one loopback HTTP program standing in for every outside service that the app
 * calls (the Shopify Storefront GraphQL API, the maker's client API, Zapiet, Route, the reviews,
 * loyalty and filter providers, Infinite Options). Every answer is computed from catalogue.json
 * beside this directory and from the request; state lives in memory for the run.
 */
package standin

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/** The stand-in server on 127.0.0.1:[port] (0 = any free port); [url] is its base URL once started. */
class StandInServer(port: Int = 0) {
    val catalogue: Catalogue = Catalogue.load()
    private val storefront = StorefrontService(catalogue)

    /**
     * The services, asked in order; the first whose [Service.handles] accepts a request answers it.
     * Register a service with ONE line here: `XService(catalogue),` (a class in its own file that
     * implements [Service] and takes the [Catalogue]; its state lives in the instance).
     */
    private val services: List<Service> = listOf(
        FaultService(),
        storefront,
        FiltersService(catalogue),
        ReviewsService(catalogue),
        LoyaltyService(catalogue),
        InfiniteOptionsService(catalogue),
        ZapietService(catalogue),
        RouteService(catalogue),
        ClientApiService(catalogue, storefront.shop),
        ImageService(),
    )

    private val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
        createContext("/") { exchange ->
            val call = Call(exchange)
            try {
                services.firstOrNull { it.handles(call) }?.handle(call)
                    ?: call.respond(404, errorBody("no stand-in for ${call.host ?: "client API"} ${call.method} ${call.path}"))
            } catch (e: Exception) {
                e.printStackTrace()
                call.respond(500, errorBody(e.toString()))
            } finally {
                exchange.close()
            }
        }
        executor = java.util.concurrent.Executors.newCachedThreadPool { r -> Thread(r, "standin").apply { isDaemon = true } }
    }

    val url: String get() = "http://127.0.0.1:${http.address.port}/"

    fun start(): StandInServer = apply { http.start() }

    fun stop() = http.stop(0)
}

/** Starts the server on the port from `-Dstandin.port`, env `STANDIN_PORT`, or 8765, and prints its URL. */
fun main() {
    val port = System.getProperty("standin.port") ?: System.getenv("STANDIN_PORT") ?: "8765"
    val server = StandInServer(port.toInt()).start()
    println("Stand-in server listening on ${server.url}")
    Thread.currentThread().join()
}
