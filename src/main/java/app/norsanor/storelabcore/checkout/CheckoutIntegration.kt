package app.norsanor.storelabcore.checkout

/** A checkout add-on; several can be active at once (Platform.checkoutIntegrations). */
sealed class CheckoutIntegration

/** Zapiet store pickup, local delivery and dated shipping for the store [shopDomain]. */
data class Zapiet(val apiKey: String, val shopDomain: String) : CheckoutIntegration()

/** Route shipping protection; quotes are asked with [apiKey]. */
data class RouteProtection(val merchantId: String, val apiKey: String) : CheckoutIntegration()

/** A terms and conditions checkbox at checkout: its [text] and the [link] to the terms. */
data class TermsCheckbox(val link: String, val text: String) : CheckoutIntegration()
