/*
 * Stands in for the loyalty programmes, each in its own format: Smile.io (api.smile.io/v1), Yotpo
 * Loyalty (loyalty.yotpo.com/api/v2), Stamped Loyalty (stamped.io/api/v2/<store hash>/loyalty) and
 * LoyaltyLion (api.loyaltylion.com/v2). Members and rewards come from the catalogue's `loyalty`
 * (a reward for a `product` costs 50 points per unit of its price); each programme keeps its own
 * balances, which fall as rewards are redeemed for fresh discount codes, in memory for the run.
 */
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.atomic.AtomicInteger

class LoyaltyService(catalogue: Catalogue) : Service {
    private class Member(val id: String, val email: String, val firstName: String?, val points: Long)

    /** A reward; [points] is null for a variable exchange (points chosen at redemption). */
    private class Reward(val id: Long, val title: String, val description: String, val points: Long?)

    private val webUrl = "https://" + (catalogue.obj("shop").str("primaryDomain") ?: catalogue.obj("shop").str("domain"))
    private val members = catalogue.obj("loyalty").objs("members").map { m ->
        val customer = catalogue.list("customers").first { it.str("id") == m.str("customer") }
        Member(customer.str("id")!!, customer.str("email")!!, customer.str("firstName"), m.int("points")!!.toLong())
    }
    private val rewards = catalogue.obj("loyalty").objs("rewards").map { r ->
        val product = r.str("product")?.let { h -> catalogue.products().first { it.handle == h } }
        Reward(
            r.int("id")!!.toLong(), r.str("title") ?: "Free ${product!!.title}", r.str("description").orEmpty(),
            r.int("points")?.toLong() ?: product?.let { it.price.toLong() * 50 }
        )
    }
    private val codes = AtomicInteger(1000)

    /** Points spent per programme host and member id. */
    private val spent = HashMap<String, Long>()

    private var host = ""

    override fun handles(call: Call) = when (call.host) {
        "api.smile.io", "loyalty.yotpo.com", "api.loyaltylion.com" -> true
        "stamped.io" -> STAMPED.matches(call.path)
        else -> false
    }

    override fun handle(call: Call) = synchronized(this) {
        host = call.host!!
        when (call.host) {
            "api.smile.io" -> smile(call)
            "loyalty.yotpo.com" -> yotpo(call)
            "stamped.io" -> stamped(call)
            else -> loyaltyLion(call)
        }
    }

    private fun smile(call: Call) {
        // Any non-blank bearer token is accepted here, unlike the real service, which rejects a
        // token it does not recognise.
        if (call.header("Authorization")?.removePrefix("Bearer ").isNullOrBlank()) return call.respond(401, errorBody("Unauthorized"))
        val purchase = Regex("/v1/points_products/(\\d+)/purchase").matchEntire(call.path)
        when {
            call.path == "/v1/customers" -> call.respond(200, buildJsonObject {
                put("customers", JsonArray(listOfNotNull(member(call.query["email"])).map { m ->
                    buildJsonObject {
                        put("id", m.id.toLong()); put("email", m.email); put("first_name", m.firstName)
                        put("points_balance", balance(m)); put("referral_url", referral(m)); put("state", "member")
                    }
                }))
            })
            call.path == "/v1/points_products" -> call.respond(200, buildJsonObject {
                put("points_products", JsonArray(rewards.map { r ->
                    buildJsonObject {
                        put("id", r.id)
                        put("exchange_type", if (r.points != null) "fixed" else "variable")
                        put("exchange_description", r.points?.let { "$it Points" } ?: "Variable points")
                        put("points_price", r.points)
                        put("reward", buildJsonObject { put("name", r.title); put("description", r.description) })
                    }
                }))
            })
            purchase != null -> {
                val body = call.json().jsonObject
                val m = members.firstOrNull { it.id == body.str("customer_id") } ?: return call.respond(404, errorBody("Customer not found"))
                val r = reward(purchase.groupValues[1]) ?: return call.respond(404, errorBody("Points product not found"))
                val spend = body.str("points_to_spend")?.toLongOrNull()
                if (r.points != null && spend != r.points) return call.respond(422, errorBody("points_to_spend must be ${r.points}"))
                val code = redeem(m, r, spend ?: 0) ?: return call.respond(422, errorBody("Customer does not have enough points"))
                call.respond(200, buildJsonObject {
                    put("points_purchase", buildJsonObject {
                        put("id", codes.get()); put("points_spent", spend)
                        put("reward_fulfillment", buildJsonObject { put("name", r.title); put("code", code) })
                    })
                })
            }
            else -> call.respond(404, errorBody("Not found"))
        }
    }

    private fun yotpo(call: Call) {
        // Any non-blank x-guid and x-api-key pair is accepted here, unlike the real service, which
        // checks both values against the merchant's account.
        if (call.header("x-guid").isNullOrBlank() || call.header("x-api-key").isNullOrBlank()) return call.respond(401, errorBody("Unauthorized"))
        when (call.path) {
            "/api/v2/customers" -> {
                val m = member(call.query["customer_email"]) ?: return call.respond(404, errorBody("Customer not found"))
                call.respond(200, buildJsonObject {
                    put("email", m.email); put("first_name", m.firstName); put("points_balance", balance(m)); put("referral_link", referral(m))
                })
            }
            "/api/v2/redemption_options" -> call.respond(200, JsonArray(rewards.filter { it.points != null }.map { r ->
                buildJsonObject {
                    put("id", r.id); put("name", r.title); put("description", r.description)
                    put("cost_text", "${r.points} points"); put("amount", r.points)
                }
            }))
            "/api/v2/redemptions" -> {
                val body = call.json().jsonObject
                val m = member(body.str("customer_email")) ?: return call.respond(404, errorBody("Customer not found"))
                val r = reward(body.str("redemption_option_id")) ?: return call.respond(404, errorBody("Redemption option not found"))
                val code = redeem(m, r, r.points ?: 0) ?: return call.respond(422, errorBody("Insufficient points"))
                call.respond(200, buildJsonObject { put("id", codes.get()); put("reward_text", code); put("amount", r.points) })
            }
            else -> call.respond(404, errorBody("Not found"))
        }
    }

    private fun stamped(call: Call) {
        val credentials = call.header("Authorization")?.removePrefix("Basic ")
            ?.let { runCatching { java.util.Base64.getDecoder().decode(it).decodeToString() }.getOrNull() }
        // Any user and password pair, once Base64-decoded and split at the first colon, passes as
        // long as neither half is blank. The real service, by contrast, checks the pair against
        // the store's keys.
        if (credentials == null || credentials.substringBefore(':').isBlank() || credentials.substringAfter(':', "").isBlank()) {
            return call.respond(401, errorBody("Unauthorized"))
        }
        when (STAMPED.matchEntire(call.path)!!.groupValues[1]) {
            "customer" -> {
                val m = member(call.query["email"]) ?: return call.respond(404, errorBody("Customer not found"))
                call.respond(200, buildJsonObject {
                    put("customerId", m.id); put("email", m.email); put("points", balance(m)); put("referralUrl", referral(m))
                })
            }
            "rewards" -> call.respond(200, JsonArray(rewards.filter { it.points != null }.map { r ->
                buildJsonObject { put("id", r.id); put("title", r.title); put("description", r.description); put("pointsRequired", r.points) }
            }))
            "rewards/redeem" -> {
                val body = call.json().jsonObject
                val m = members.firstOrNull { it.id == body.str("customerId") } ?: return call.respond(404, errorBody("Customer not found"))
                val r = reward(body.str("rewardId")) ?: return call.respond(404, errorBody("Reward not found"))
                val code = redeem(m, r, r.points ?: 0) ?: return call.respond(422, errorBody("Not enough points"))
                call.respond(200, buildJsonObject { put("couponCode", code) })
            }
            else -> call.respond(404, errorBody("Not found"))
        }
    }

    private fun loyaltyLion(call: Call) {
        // Any non-blank Authorization header is accepted here, in any scheme, unlike the real
        // service, which requires valid API credentials.
        if (call.header("Authorization").isNullOrBlank()) return call.respond(401, errorBody("Unauthorized"))
        val path = Regex("/v2/customers/([^/]+)/(available_rewards|claimed_rewards)").matchEntire(call.path)
        if (call.path == "/v2/customers") {
            return call.respond(200, buildJsonObject {
                put("customers", JsonArray(listOfNotNull(member(call.query["email"])).map { m ->
                    buildJsonObject {
                        put("id", m.id.toLong() + 900_000); put("merchant_id", m.id); put("email", m.email)
                        put("points_approved", balance(m)); put("points_pending", 0); put("referral_url", referral(m))
                    }
                }))
            })
        }
        path ?: return call.respond(404, errorBody("Not found"))
        val m = members.firstOrNull { it.id == path.groupValues[1] } ?: return call.respond(404, errorBody("Customer not found"))
        if (path.groupValues[2] == "available_rewards") {
            return call.respond(200, buildJsonObject {
                put("rewards", JsonArray(rewards.filter { it.points != null }.map { r ->
                    buildJsonObject {
                        put("id", r.id); put("title", r.title); put("description", r.description)
                        put("point_cost", r.points); put("kind", "cart_discount_voucher")
                    }
                }))
            })
        }
        val body = call.json().jsonObject
        val r = reward(body.str("reward_id")) ?: return call.respond(404, errorBody("Reward not found"))
        val multiplier = body.int("multiplier") ?: 1
        val code = redeem(m, r, (r.points ?: 0) * multiplier) ?: return call.respond(422, errorBody("Insufficient points"))
        call.respond(200, buildJsonObject {
            put("claimed_reward", buildJsonObject {
                put("id", codes.get()); put("point_cost", (r.points ?: 0) * multiplier)
                put("redeemable", buildJsonObject { put("code", code) })
            })
        })
    }

    private fun member(email: String?) = members.firstOrNull { it.email.equals(email, true) }

    private fun reward(id: String?) = rewards.firstOrNull { it.id.toString() == id }

    private fun referral(m: Member) = "$webUrl/?ref=${m.firstName.orEmpty().uppercase()}${m.id}"

    private fun balance(m: Member) = m.points - (spent["$host/${m.id}"] ?: 0)

    /** Takes [points] from [m]'s balance in this programme and returns a new discount code, or null when it is short. */
    private fun redeem(m: Member, r: Reward, points: Long): String? {
        if (points <= 0 || points > balance(m)) return null
        spent["$host/${m.id}"] = (spent["$host/${m.id}"] ?: 0) + points
        return "REWARD-${r.id}-${codes.incrementAndGet()}"
    }

    private companion object {
        val STAMPED = Regex("/api/v2/[^/]+/loyalty/(customer|rewards|rewards/redeem)")
    }
}
