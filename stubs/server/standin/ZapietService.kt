/*
 * Stands in for Zapiet's storefront API (api.zapiet.com/v1.0, `shop` and `api_key` in the query):
 * pickup locations and their calendars, the delivery location serving a postcode (matched on its
 * outward code, "BS1" of "BS1 4DJ"; an empty object when none does) with its calendar and time
 * slots, and the shipping calendar. All from the catalogue's `zapiet`; each calendar runs from
 * today plus its `leadDays` for `days` days, and passes its `disabled` rules on as given.
 */
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.time.LocalDate

class ZapietService(private val catalogue: Catalogue) : Service {
    private val zapiet = catalogue.obj("zapiet")
    private val fields = listOf("id", "companyName", "addressLine1", "addressLine2", "city", "postalCode", "region", "country")

    override fun handles(call: Call) = call.host == "api.zapiet.com" && call.path.startsWith("/v1.0/")

    override fun handle(call: Call) {
        if (call.query["api_key"] != zapiet.str("apiKey") || call.query["shop"] != catalogue.obj("shop").str("domain")) {
            return call.respond(401, errorBody("Invalid shop or API key"))
        }
        val path = call.path.removePrefix("/v1.0/").split('/')
        val pickups = zapiet.obj("pickup").objs("locations")
        val deliveries = zapiet.obj("delivery").objs("locations")
        when {
            path == listOf("pickup", "locations") -> call.respond(200, buildJsonObject {
                put("locations", JsonArray(pickups.map { location(it, "datePickerEnabled", "timePickerEnabled") }))
                // All pickup locations go out on one page, fixed at page 1 of 1 however many there
                // are, so a client never has to fetch a further page.
                put("pagination", buildJsonObject { put("current_page", 1); put("last_page", 1) })
            })
            path.size == 4 && path[0] == "pickup" && path[3] == "calendar" ->
                pickups.firstOrNull { it.str("id") == path[2] }?.let { call.respond(200, pickupCalendar(it)) }
                    ?: call.respond(404, errorBody("Location not found"))
            path == listOf("delivery", "locations") && call.method == "POST" -> {
                val outward = call.json().jsonObject["geoSearchQuery"]?.jsonPrimitive?.content.orEmpty()
                    .trim().uppercase().substringBefore(' ')
                val found = deliveries.firstOrNull { outward in it.strs("postcodes") }
                call.respond(200, found?.let { location(it) } ?: JsonObject(emptyMap()))
            }
            path.size == 4 && path[0] == "delivery" && path[3] == "calendar" ->
                deliveries.firstOrNull { it.str("id") == path[2] }?.let { call.respond(200, deliveryCalendar(it)) }
                    ?: call.respond(404, errorBody("Location not found"))
            path == listOf("shipping", "calendar") -> call.respond(200, pickupCalendar(zapiet.obj("shipping")))
            else -> call.respond(404, errorBody("No such Zapiet endpoint"))
        }
    }

    private fun location(json: JsonObject, vararg extra: String) =
        JsonObject((fields + extra).mapNotNull { key -> json[key]?.let { key to it } }.toMap())

    private fun dates(json: JsonObject): Pair<LocalDate, LocalDate> {
        val min = LocalDate.now().plusDays((json.int("leadDays") ?: 0).toLong())
        return min to min.plusDays((json.int("days") ?: 30).toLong())
    }

    /** The pickup calendar's shape, also that of the shipping calendar; `hours` are "HH:mm" per weekday. */
    private fun pickupCalendar(json: JsonObject): JsonObject {
        val (min, max) = dates(json)
        return buildJsonObject {
            put("minDateTime", "${min}T00:00:00")
            put("minDate", min.toString())
            put("maxDate", max.toString())
            put("minTime", JsonArray(listOf(JsonPrimitive("0"), JsonPrimitive("0"))))
            put("disabled", json["disabled"] ?: JsonArray(emptyList()))
            put("interval", json.int("interval") ?: 30)
            put("daysOfWeek", buildJsonObject {
                json.obj("hours").forEach { (day, hours) ->
                    put(day, JsonArray((hours as JsonArray).map { time ->
                        val (h, m) = time.jsonPrimitive.content.split(':').map(String::toInt)
                        buildJsonObject { put("hour", h); put("minute", m) }
                    }))
                }
            })
            put("timezone", zapiet.str("timezone"))
        }
    }

    private fun deliveryCalendar(json: JsonObject): JsonObject {
        val (min, max) = dates(json)
        return buildJsonObject {
            put("minDate", min.toString())
            put("maxDate", max.toString())
            put("disabled", json["disabled"] ?: JsonArray(emptyList()))
            put("datePickerEnabled", json.bool("datePickerEnabled") ?: true)
            put("timePickerEnabled", json.bool("timePickerEnabled") ?: true)
            listOf("minTime", "maxTime").forEach { key ->
                put(key, JsonArray(json.str(key).orEmpty().split(':').map(::JsonPrimitive)))
            }
            put("slots", JsonArray(json.obj("slots").flatMap { (day, ranges) ->
                (ranges as JsonArray).map { range ->
                    val (from, until) = range.jsonPrimitive.content.split('-').map(String::trim)
                    buildJsonObject { put("day_of_week", day); put("available_from", from); put("available_until", until) }
                }
            }))
        }
    }
}
