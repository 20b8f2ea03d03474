package app.norsanor.domain.model.shopify

/** The store's Route protection variant whose price is closest to a quote. */
data class RouteVariant(val id: String, val price: Money, val imageUrl: String?)
