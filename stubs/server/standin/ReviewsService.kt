/*
 * Stands in for the reviews providers, each in its own format: REVIEWS.io (api.reviews.io),
 * Stamped's reviews widget (stamped.io/api/widget), Trustpilot product reviews
 * (api.trustpilot.com/v1/product-reviews) and the Shopify reviews proxy
 * (reviews.shopify.example/proxy/v4/reviews). Reviews come from the catalogue's `reviews` (per
 * product handle); ratings and counts are computed from them.
 */
package standin

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class ReviewsService(private val catalogue: Catalogue) : Service {
    private val products = catalogue.products()
    private val shopDomain = catalogue.obj("shop").str("domain")

    override fun handles(call: Call) = when (call.host) {
        "api.reviews.io" -> call.path.startsWith("/product/")
        "stamped.io" -> call.path.startsWith("/api/widget/")
        "api.trustpilot.com" -> call.path.startsWith("/v1/product-reviews/")
        "reviews.shopify.example" -> call.path.startsWith("/proxy/v4/reviews/")
        else -> false
    }

    override fun handle(call: Call) = when (call.host) {
        "api.reviews.io" -> reviewsIo(call)
        "stamped.io" -> stamped(call)
        "api.trustpilot.com" -> trustpilot(call)
        else -> shopify(call)
    }

    private fun reviewsIo(call: Call) {
        // Any non-blank store value is accepted. The real REVIEWS.io API rejects a store it does
        // not know.
        if (call.query["store"].isNullOrBlank()) return call.respond(401, errorBody("Unknown store"))
        if (call.path == "/product/rating-batch") {
            return call.respond(200, JsonArray(call.query["sku"].orEmpty().split(';').mapNotNull { sku ->
                val p = bySku(sku) ?: return@mapNotNull null
                buildJsonObject { put("sku", sku); put("average_rating", average(p)); put("num_ratings", reviews(p).size); put("name", p.title) }
            }))
        }
        val reviews = bySku(call.query["sku"])?.let(::reviews).orEmpty()
        call.respond(200, buildJsonObject {
            put("stats", buildJsonObject { put("average", average(reviews)); put("count", reviews.size) })
            put("reviews", buildJsonObject {
                put("total", reviews.size)
                put("data", JsonArray(reviews.map { r ->
                    buildJsonObject {
                        put("rating", r.int("rating"))
                        put("title", r.str("title"))
                        put("review", r.str("body"))
                        put("date_created", r.str("date"))
                        put("reviewer", buildJsonObject {
                            put("first_name", r.str("author")!!.substringBefore(' '))
                            put("last_name", r.str("author")!!.substringAfter(' ', ""))
                            put("verified_buyer", if (r.bool("verified") == true) "yes" else "no")
                        })
                    }
                }))
            })
        })
    }

    /** Stamped: reviews by product id with the key in the query; badges by POSTed product ids with the key in the body. */
    private fun stamped(call: Call) {
        if (call.path == "/api/widget/badges") {
            val body = call.json().jsonObject
            if (body.str("apiKey").isNullOrBlank()) return call.respond(401, errorBody("Invalid apiKey"))
            return call.respond(200, JsonArray(body.objs("productIds").mapNotNull { item ->
                val p = byId(item.str("productId")) ?: return@mapNotNull null
                buildJsonObject {
                    put("productId", item.str("productId"))
                    put("productSKU", item.str("productSKU"))
                    put("rating", average(p))
                    put("count", reviews(p).size)
                }
            }))
        }
        // Any non-blank apiKey is accepted here and in the badges branch. The real Stamped API
        // rejects keys that do not belong to a store.
        if (call.query["apiKey"].isNullOrBlank()) return call.respond(401, errorBody("Invalid apiKey"))
        val minRating = call.query["minRating"]?.toInt() ?: 0
        val reviews = byId(call.query["productId"])?.let(::reviews).orEmpty().filter { it.int("rating")!! >= minRating }
        call.respond(200, buildJsonObject {
            put("data", JsonArray(reviews.map { r ->
                buildJsonObject {
                    put("author", r.str("author"))
                    put("reviewTitle", r.str("title"))
                    put("reviewMessage", r.str("body"))
                    put("reviewRating", r.int("rating"))
                    put("reviewDate", r.str("date"))
                    put("reviewVerifiedType", if (r.bool("verified") == true) 1 else 0)
                }
            }))
            put("total", reviews.size)
            put("rating", average(reviews))
        })
    }

    /** Trustpilot: reviews by SKU; batch summaries for a POSTed JSON array of SKUs. */
    private fun trustpilot(call: Call) {
        // Any non-blank apikey is accepted. The real Trustpilot API rejects a key it does not
        // recognise.
        if (call.query["apikey"].isNullOrBlank()) return call.respond(401, errorBody("Invalid apikey"))
        if (call.path.endsWith("/batch-summaries")) {
            val skus = (call.json() as JsonArray).map { it.jsonPrimitive.content }
            return call.respond(200, buildJsonObject {
                put("summaries", JsonArray(skus.mapNotNull { sku ->
                    val p = bySku(sku) ?: return@mapNotNull null
                    buildJsonObject {
                        put("sku", sku)
                        put("starsAverage", average(p))
                        put("numberOfReviews", buildJsonObject { put("total", reviews(p).size) })
                    }
                }))
            })
        }
        val reviews = bySku(call.query["sku"])?.let(::reviews).orEmpty()
        call.respond(200, buildJsonObject {
            put("productReviews", JsonArray(reviews.mapIndexed { i, r ->
                buildJsonObject {
                    put("id", "${call.query["sku"]}-$i")
                    put("stars", r.int("rating"))
                    put("content", r.str("body"))
                    put("createdAt", r.str("date"))
                    put("consumer", buildJsonObject { put("displayName", r.str("author")) })
                }
            }))
        })
    }

    /** The Shopify reviews proxy: reviews by product id; badges for repeated `product_ids[]`. */
    private fun shopify(call: Call) {
        if (call.query["shop"] != shopDomain) return call.respond(404, errorBody("Shop not found"))
        if (call.path.endsWith("/badges")) {
            return call.respond(200, buildJsonObject {
                put("badges", JsonArray(call.params("product_ids[]").mapNotNull { id ->
                    val p = byId(id) ?: return@mapNotNull null
                    buildJsonObject {
                        put("product_id", id)
                        put("sku", p.skus.firstOrNull().orEmpty())
                        put("average_rating", average(p))
                        put("reviews_count", reviews(p).size)
                    }
                }))
            })
        }
        val p = byId(call.query["product_id"]) ?: return call.respond(404, errorBody("Product not found"))
        val reviews = reviews(p)
        call.respond(200, buildJsonObject {
            put("product_id", p.id)
            put("average_rating", average(reviews))
            put("reviews_count", reviews.size)
            put("reviews", JsonArray(reviews.map { r ->
                buildJsonObject {
                    put("author", r.str("author"))
                    put("title", r.str("title"))
                    put("body", r.str("body"))
                    put("rating", r.int("rating"))
                    put("created_at", r.str("date"))
                    put("verified", r.bool("verified") == true)
                }
            }))
        })
    }

    private fun bySku(sku: String?) = products.firstOrNull { sku != null && sku in it.skus }

    private fun byId(id: String?) = products.firstOrNull { it.id == id?.substringAfterLast('/') }

    private fun reviews(p: CatalogueProduct): List<JsonObject> = catalogue.list("reviews").filter { it.str("product") == p.handle }

    private fun average(p: CatalogueProduct) = average(reviews(p))

    /** The mean rating, to one decimal; 0 without reviews. */
    private fun average(reviews: List<JsonObject>): Double =
        if (reviews.isEmpty()) 0.0 else Math.round(reviews.map { it.int("rating")!! }.average() * 10) / 10.0
}
