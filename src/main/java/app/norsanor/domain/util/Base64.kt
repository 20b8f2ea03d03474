package app.norsanor.domain.util

import java.util.Base64

/**
 * Encodes a navigation-route argument. The URL-safe alphabet has no "/" or "+", so any text
 * (a Shopify gid, a title with spaces) becomes one route segment; [fromBase64] gives it back.
 */
fun String.toBase64(): String = Base64.getUrlEncoder().encodeToString(toByteArray(Charsets.UTF_8))

@JvmName("encodeToBase64")
fun toBase64(value: String): String = value.toBase64()

fun String.fromBase64(): String = String(Base64.getUrlDecoder().decode(this), Charsets.UTF_8)
