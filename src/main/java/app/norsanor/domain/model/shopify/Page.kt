package app.norsanor.domain.model.shopify

/** An online-store page; body is HTML. */
data class Page(val id: String, val title: String, val handle: String, val body: String)
