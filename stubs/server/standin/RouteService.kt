/*
 * Stands in for Route's quote API (GET api.route.com/v1/quote?subtotal=&currency=, API key in the
 * `Token` header): the premium is the catalogue's `route.rate` of the subtotal, rounded to the
 * cent, and never below `route.minimum`.
 */
package standin

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.math.BigDecimal
import java.math.RoundingMode

class RouteService(catalogue: Catalogue) : Service {
    private val route = catalogue.obj("route")

    override fun handles(call: Call) = call.host == "api.route.com" && call.path == "/v1/quote"

    override fun handle(call: Call) {
        if (call.header("Token") != route.str("apiKey")) return call.respond(401, errorBody("Invalid token"))
        val subtotal = call.query["subtotal"]?.toBigDecimalOrNull()
            ?: return call.respond(400, errorBody("subtotal must be a number"))
        val premium = (subtotal * BigDecimal(route.str("rate"))).setScale(2, RoundingMode.HALF_UP)
            .max(BigDecimal(route.str("minimum")))
        call.respond(200, buildJsonObject {
            put("insurance_price", premium.toPlainString())
            put("currency", call.query["currency"])
        })
    }
}
