package app.norsanor.domain.model.shopify

/** A custom key/value attribute of a cart line. */
data class Attribute(val key: String, val value: String)
