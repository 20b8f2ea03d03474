/*
 * Answers the Storefront mutations from the session's shop state. Each entry of the Mutation map
 * reads its arguments from the Env and works on the shop's carts, checkouts or customers. The
 * cart, checkout and customer change helpers look up the object named by its id or access token
 * and run the change while collecting user errors. The cart and checkout helpers stamp updatedAt
 * only when no error arose. Line additions, updates and removals check every input before applying
 * any, so an input with an error leaves the lines as they were.
 */
package standin

import java.time.temporal.ChronoUnit
import java.util.UUID

private typealias Errors = MutableList<Map<String, Any?>>

/** A user error (CartUserError, CheckoutUserError, CustomerUserError) at the input [field] path. */
private fun userError(message: String, code: String?, vararg field: Any) =
    mapOf("field" to field.map { it.toString() }.ifEmpty { null }, "message" to message, "code" to code)

@Suppress("UNCHECKED_CAST")
private fun Any?.maps() = (this as List<Map<String, Any?>>?).orEmpty()

@Suppress("UNCHECKED_CAST")
private fun attrs(list: Any?) = list.maps().map { it["key"] as String to it["value"] as String }

private fun blank(s: Any?) = (s as String?)?.trim()?.ifEmpty { null }

private val PHONE = Regex("\\+?[0-9][0-9 ()-]{5,}")

/** The Mutation root: the cart, legacy checkout and customer mutations on the session's shop. */
fun Session.mutation(): Map<String, Any?> = mapOf(
    "cartCreate" to { e: Env -> cartCreate(e.arg<Map<String, Any?>?>("input").orEmpty()) },
    "cartLinesAdd" to { e: Env ->
        cartChange(e) { c, errors -> addLines(c.lines, e.arg("lines"), errors, "merchandiseId", "attributes", { lineId("CartLine", "cart", c.token) }, "lines") }
    },
    "cartLinesUpdate" to { e: Env -> cartChange(e) { c, errors -> updateLines(c.lines, e.arg("lines"), errors, "merchandiseId", "attributes", "lines") } },
    "cartLinesRemove" to { e: Env -> cartChange(e) { c, errors -> removeLines(c.lines, e.arg("lineIds"), errors, "INVALID_MERCHANDISE_LINE", "lineIds") } },
    "cartBuyerIdentityUpdate" to { e: Env -> cartChange(e) { c, errors -> buyer(c, e.arg("buyerIdentity"), errors, "buyerIdentity") } },
    "checkoutCreate" to { e: Env -> checkoutCreate(e.arg("input")) },
    "checkoutLineItemsAdd" to { e: Env ->
        checkoutChange(e) { co, errors ->
            addLines(co.lines, e.arg("lineItems"), errors, "variantId", "customAttributes", { lineId("CheckoutLineItem", "checkout", co.token) }, "lineItems")
        }
    },
    "checkoutLineItemsRemove" to { e: Env -> checkoutChange(e) { co, errors -> removeLines(co.lines, e.arg("lineItemIds"), errors, "LINE_ITEM_NOT_FOUND", "lineItemIds") } },
    "checkoutLineItemsUpdate" to { e: Env -> checkoutChange(e) { co, errors -> updateLines(co.lines, e.arg("lineItems"), errors, "variantId", "customAttributes", "lineItems") } },
    "checkoutDiscountCodeApplyV2" to { e: Env ->
        checkoutChange(e) { co, errors ->
            val d = shop.discount(e.arg("discountCode"))
            if (d == null) errors += userError("Unable to find a valid discount matching the code entered", "DISCOUNT_NOT_FOUND", "discountCode")
            else co.discount = d.str("code")
        }
    },
    "checkoutDiscountCodeRemove" to { e: Env -> checkoutChange(e) { co, _ -> co.discount = null } },
    "checkoutGiftCardsAppend" to { e: Env ->
        checkoutChange(e) { co, errors ->
            val cards = e.arg<List<String>>("giftCardCodes").mapIndexedNotNull { i, code ->
                val card = shop.giftCard(code)
                when {
                    card == null -> errors += userError("Code is invalid", "GIFT_CARD_CODE_INVALID", "giftCardCodes", i)
                    card in co.giftCards -> errors += userError("Code has already been applied", "GIFT_CARD_ALREADY_APPLIED", "giftCardCodes", i)
                    card.balance.signum() <= 0 -> errors += userError("Gift card has no funds left", "GIFT_CARD_UNUSABLE", "giftCardCodes", i)
                    else -> return@mapIndexedNotNull card
                }
                null
            }
            if (errors.isEmpty()) co.giftCards += cards
        }
    },
    "checkoutGiftCardRemoveV2" to { e: Env ->
        checkoutChange(e) { co, errors ->
            val k = key(e.arg("appliedGiftCardId"), "AppliedGiftCard")
            if (!co.giftCards.removeIf { it.id == k }) errors += userError("Applied gift card was not found", "INVALID", "appliedGiftCardId")
        }
    },
    "checkoutShippingLineUpdate" to { e: Env ->
        checkoutChange(e) { co, errors ->
            val handle = e.arg<String>("shippingRateHandle")
            if (rates(co)?.any { it.str("handle") == handle } == true) co.shipping = handle
            else errors += userError("Shipping rate is invalid", "INVALID", "shippingRateHandle")
        }
    },
    "checkoutShippingAddressUpdateV2" to { e: Env -> checkoutChange(e) { co, errors -> shippingAddress(co, e.arg("shippingAddress"), errors, "shippingAddress") } },
    "checkoutAttributesUpdateV2" to { e: Env ->
        checkoutChange(e) { co, _ ->
            val input = e.arg<Map<String, Any?>>("input")
            if ("customAttributes" in input) co.attributes = attrs(input["customAttributes"])
            if ("note" in input) co.note = input["note"] as String?
        }
    },
    "checkoutEmailUpdateV2" to { e: Env -> checkoutChange(e) { co, errors -> email(co, e.arg("email"), errors, "email") } },
    "customerAccessTokenCreate" to { e: Env ->
        val input = e.arg<Map<String, Any?>>("input")
        val c = shop.customers.firstOrNull { it.email.equals(blank(input["email"]), true) && it.password == input["password"] }
        if (c == null) mapOf("customerAccessToken" to null, "customerUserErrors" to listOf(userError("Unidentified customer", "UNIDENTIFIED_CUSTOMER")))
        else mapOf("customerAccessToken" to token(c), "customerUserErrors" to emptyList<Any>())
    },
    "customerCreate" to { e: Env ->
        val input = e.arg<Map<String, Any?>>("input")
        val errors: Errors = mutableListOf()
        customerDetails(null, input, errors, "input")
        if (errors.isNotEmpty()) mapOf("customer" to null, "customerUserErrors" to errors)
        else CustomerState(
            shop.next(), blank(input["email"])!!, input["password"] as String, blank(input["firstName"]), blank(input["lastName"]),
            blank(input["phone"]), input["acceptsMarketing"] == true,
        ).let { shop.customers += it; mapOf("customer" to customer(it), "customerUserErrors" to errors) }
    },
    "customerUpdate" to { e: Env ->
        customerChange(e, "customer", "customerAccessToken") { c, errors ->
            val input = e.arg<Map<String, Any?>>("customer")
            customerDetails(c, input, errors, "customer")
            if (errors.isNotEmpty()) return@customerChange mapOf("customer" to null, "customerAccessToken" to null)
            if ("email" in input) c.email = blank(input["email"])!!
            if ("firstName" in input) c.firstName = blank(input["firstName"])
            if ("lastName" in input) c.lastName = blank(input["lastName"])
            if ("phone" in input) c.phone = blank(input["phone"])
            (input["acceptsMarketing"] as Boolean?)?.let { c.acceptsMarketing = it }
            val newToken = (input["password"] as String?)?.let { c.password = it; shop.tokens.values.removeIf { t -> t.first == c }; token(c) }
            mapOf("customer" to customer(c), "customerAccessToken" to newToken)
        }
    },
    "customerRecover" to { e: Env ->
        val email = blank(e.arg("email"))
        // No reset email is sent here. The real customerRecover mutation emails the customer a
        // password reset link, while this stub only reports a blank or unknown address.
        mapOf("customerUserErrors" to listOfNotNull(when {
            email == null -> userError("Email can't be blank", "BLANK", "email")
            shop.customers.none { it.email.equals(email, true) } -> userError("Could not find customer", "UNIDENTIFIED_CUSTOMER", "email")
            else -> null
        }))
    },
    "customerAddressCreate" to { e: Env ->
        customerChange(e, "customerAddress") { c, errors ->
            val a = shop.address(e.arg("address"))
            if (a == null) errors += userError("Country is invalid", "INVALID", "address", "country")
            else {
                c.addresses += a
                if (c.defaultAddress == null) c.defaultAddress = a["id"]
            }
            mapOf("customerAddress" to a?.let(::address))
        }
    },
    "customerAddressUpdate" to { e: Env ->
        customerChange(e, "customerAddress") { c, errors ->
            val a = ownAddress(c, e.arg("id"), errors, "id")
            val input = e.arg<Map<String, Any?>>("address")
            val updated = a?.let { shop.address(a + input.filterValues { it != null }, a["id"]!!) ?: null.also { errors += userError("Country is invalid", "INVALID", "address", "country") } }
            updated?.let { a.clear(); a.putAll(it) }
            mapOf("customerAddress" to updated?.let(::address))
        }
    },
    "customerAddressDelete" to { e: Env ->
        customerChange(e, "deletedCustomerAddressId") { c, errors ->
            val a = ownAddress(c, e.arg("id"), errors, "id")
            if (a != null) {
                c.addresses.remove(a)
                if (c.defaultAddress == a["id"]) c.defaultAddress = c.addresses.firstOrNull()?.get("id")
            }
            mapOf("deletedCustomerAddressId" to a?.let { e.arg<String>("id") })
        }
    },
    "customerDefaultAddressUpdate" to { e: Env ->
        customerChange(e, "customer") { c, errors ->
            ownAddress(c, e.arg("addressId"), errors, "addressId")?.let { c.defaultAddress = it["id"] }
            mapOf("customer" to customer(c).takeIf { errors.isEmpty() })
        }
    },
)

// --- cart

private fun Session.lineId(type: String, owner: String, token: String) = gid(type, "${shop.next()}?$owner=$token")

private fun Session.cartCreate(input: Map<String, Any?>): Map<String, Any?> {
    val c = CartState("c1-" + UUID.randomUUID().toString().replace("-", "").take(24), country.code)
    val errors: Errors = mutableListOf()
    buyer(c, input["buyerIdentity"] as Map<String, Any?>?, errors, "input", "buyerIdentity")
    addLines(c.lines, input["lines"].maps(), errors, "merchandiseId", "attributes", { lineId("CartLine", "cart", c.token) }, "input", "lines")
    if (errors.isNotEmpty()) return mapOf("cart" to null, "userErrors" to errors)
    c.note = input["note"] as String?
    c.attributes = attrs(input["attributes"])
    shop.carts[c.token] = c
    return mapOf("cart" to cart(c), "userErrors" to errors)
}

/** Runs [change] on the cart `cartId` names; the payload carries the cart and the user errors. */
private fun Session.cartChange(e: Env, change: (CartState, Errors) -> Unit): Map<String, Any?> {
    val c = shop.carts[key(e.arg("cartId"), "Cart")]
        ?: return mapOf("cart" to null, "userErrors" to listOf(userError("The specified cart does not exist.", "INVALID", "cartId")))
    val errors: Errors = mutableListOf()
    change(c, errors)
    if (errors.isEmpty()) c.updatedAt = Shop.now()
    return mapOf("cart" to cart(c), "userErrors" to errors)
}

/** Applies a CartBuyerIdentityInput: email, phone, country (which reprices the cart), customer by token, delivery address. */
private fun Session.buyer(c: CartState, b: Map<String, Any?>?, errors: Errors, vararg path: Any) {
    b ?: return
    val email = blank(b["email"])
    if (email != null && !Shop.EMAIL.matches(email)) errors += userError("Email is invalid", "INVALID", *path, "email")
    val customer = blank(b["customerAccessToken"])?.let { token ->
        shop.customer(token).also { if (it == null) errors += userError("The customer access token is invalid.", "INVALID", *path, "customerAccessToken") }
    }
    val preference = b["deliveryAddressPreferences"].maps().firstOrNull()
    val address = preference?.let { p ->
        (customer ?: c.customer)?.addresses?.firstOrNull { it["id"] == key(p["customerAddressId"] as String?, "MailingAddress") }
            ?: (p["deliveryAddress"] as Map<String, Any?>?)?.let { shop.address(it) }
    }
    if (errors.isNotEmpty()) return
    if ("email" in b) c.email = email
    if ("phone" in b) c.phone = blank(b["phone"])
    customer?.let { c.customer = it; c.email = c.email ?: it.email }
    (b["countryCode"] as String?)?.let { c.country = it }
    if (preference != null) c.address = address
}

// --- lines of carts and checkouts

/** The variant that a line names, if it is for sale; else null after adding a user error. */
private fun Session.saleable(id: Any?, errors: Errors, vararg field: Any): Variant? {
    val v = shop.variant(key(id as String?, "ProductVariant"))
    when {
        v == null -> errors += userError("The merchandise with id $id does not exist.", "INVALID", *field)
        !v.available -> errors += userError("The product '${v.product.title}' is already sold out.", "INVALID", *field)
        else -> return v
    }
    return null
}

/** The selling plan of [v]'s product that [id] names (null for none); an unknown plan adds a user error. */
private fun plan(v: Variant?, id: Any?, errors: Errors, vararg field: Any): Plan? = (id as String?)?.let {
    v?.product?.plan(key(it, "SellingPlan")).also { p -> if (p == null && v != null) errors += userError("The selling plan is not available for this merchandise.", "INVALID", *field) }
}

/** Adds line inputs (all or none); a line equal in merchandise, attributes and plan to one present adds to its quantity, capped by stock. */
private fun Session.addLines(
    lines: MutableList<Line>, inputs: List<Map<String, Any?>>, errors: Errors, variantKey: String, attributesKey: String, newId: () -> String, vararg path: Any,
) {
    val adds = inputs.mapIndexed { i, input ->
        val v = saleable(input[variantKey], errors, *path, i, variantKey)
        val plan = plan(v, input["sellingPlanId"], errors, *path, i, "sellingPlanId")
        val quantity = input["quantity"] as Int? ?: 1
        if (quantity < 1) errors += userError("The quantity must be greater than 0.", "INVALID", *path, i, "quantity")
        Line("", v?.id ?: "", quantity, attrs(input[attributesKey]), plan?.id)
    }
    if (errors.isNotEmpty()) return
    adds.forEach { a ->
        val stock = shop.variant(a.variant)!!.inventory
        val same = lines.firstOrNull { it.variant == a.variant && it.attributes == a.attributes && it.plan == a.plan }
        if (same != null) same.quantity = minOf(same.quantity + a.quantity, stock)
        else lines += Line(newId(), a.variant, minOf(a.quantity, stock), a.attributes, a.plan)
    }
}

/** Updates lines by id: merchandise, quantity (0 removes the line; capped by stock), attributes and selling plan. */
private fun Session.updateLines(lines: MutableList<Line>, inputs: List<Map<String, Any?>>, errors: Errors, variantKey: String, attributesKey: String, vararg path: Any) {
    val updates = inputs.mapIndexedNotNull { i, input ->
        val line = lines.firstOrNull { it.id == input["id"] }
            ?: return@mapIndexedNotNull null.also { errors += userError("The merchandise line with id ${input["id"]} does not exist.", "INVALID", *path, i, "id") }
        val v = input[variantKey]?.let { saleable(it, errors, *path, i, variantKey) } ?: shop.variant(line.variant)
        val plan = plan(v, input["sellingPlanId"], errors, *path, i, "sellingPlanId")
        Triple(line, input, v to plan)
    }
    if (errors.isNotEmpty()) return
    updates.forEach { (line, input, vp) ->
        line.variant = vp.first!!.id
        if ("sellingPlanId" in input) line.plan = vp.second?.id
        if (attributesKey in input) line.attributes = attrs(input[attributesKey])
        (input["quantity"] as Int?)?.let { line.quantity = minOf(it, vp.first!!.inventory) }
        if (line.quantity <= 0) lines.remove(line)
    }
}

private fun removeLines(lines: MutableList<Line>, ids: List<String>, errors: Errors, code: String, vararg path: Any) {
    ids.forEachIndexed { i, id -> if (lines.none { it.id == id }) errors += userError("The line with id $id does not exist.", code, *path, i) }
    if (errors.isEmpty()) lines.removeIf { it.id in ids }
}

// --- checkout

private fun Session.checkoutCreate(input: Map<String, Any?>): Map<String, Any?> {
    val co = CheckoutState(UUID.randomUUID().toString().replace("-", ""), country.code)
    val errors: Errors = mutableListOf()
    addLines(co.lines, input["lineItems"].maps(), errors, "variantId", "customAttributes", { lineId("CheckoutLineItem", "checkout", co.token) }, "input", "lineItems")
    if (input["email"] != null) email(co, input["email"] as String, errors, "input", "email")
    (input["shippingAddress"] as Map<String, Any?>?)?.let { shippingAddress(co, it, errors, "input", "shippingAddress") }
    if (errors.isNotEmpty()) return mapOf("checkout" to null, "checkoutUserErrors" to errors)
    co.note = input["note"] as String?
    co.attributes = attrs(input["customAttributes"])
    shop.checkouts[co.token] = co
    return mapOf("checkout" to checkout(co), "checkoutUserErrors" to errors)
}

/** Runs [change] on the checkout `checkoutId` names, unless it is completed. */
private fun Session.checkoutChange(e: Env, change: (CheckoutState, Errors) -> Unit): Map<String, Any?> {
    val co = shop.checkouts[key(e.arg("checkoutId"), "Checkout")]
        ?: return mapOf("checkout" to null, "checkoutUserErrors" to listOf(userError("Checkout does not exist", "INVALID", "checkoutId")))
    val errors: Errors = mutableListOf()
    if (co.completedAt != null) errors += userError("Checkout is already completed.", "ALREADY_COMPLETED", "checkoutId") else change(co, errors)
    if (errors.isEmpty()) co.updatedAt = Shop.now()
    return mapOf("checkout" to checkout(co), "checkoutUserErrors" to errors)
}

private fun email(co: CheckoutState, value: String, errors: Errors, vararg path: Any) {
    val email = blank(value)
    when {
        email == null -> errors += userError("Email can't be blank", "BLANK", *path)
        !Shop.EMAIL.matches(email) -> errors += userError("Email is invalid", "INVALID", *path)
        else -> co.email = email
    }
}

/** Sets the shipping address if the shop ships to its country; drops a shipping line that no longer applies. */
private fun Session.shippingAddress(co: CheckoutState, input: Map<String, Any?>, errors: Errors, vararg path: Any) {
    val a = shop.address(input)
    if (a == null || shop.rates.none { a["countryCodeV2"] in it.strs("countries") }) return run { errors += userError("Country is not supported", "NOT_SUPPORTED", *path, "country") }
    co.address = a
    if (rates(co)?.none { it.str("handle") == co.shipping } == true) co.shipping = null
}

// --- customers

private fun Session.token(c: CustomerState) = shop.login(c).let { mapOf("accessToken" to it, "expiresAt" to shop.tokens[it]!!.second.truncatedTo(ChronoUnit.SECONDS).toString()) }

/** Checks the email (present, valid, not taken by another), phone and password of a create or update input. */
private fun Session.customerDetails(c: CustomerState?, input: Map<String, Any?>, errors: Errors, vararg path: Any) {
    val email = blank(input["email"])
    if (c == null || "email" in input) when {
        email == null -> errors += userError("Email can't be blank", "BLANK", *path, "email")
        !Shop.EMAIL.matches(email) -> errors += userError("Email is invalid", "INVALID", *path, "email")
        shop.customers.any { it != c && it.email.equals(email, true) } -> errors += userError("Email has already been taken", "TAKEN", *path, "email")
    }
    blank(input["phone"])?.let { if (!PHONE.matches(it)) errors += userError("Phone is invalid", "INVALID", *path, "phone") }
    (input["password"] as String?)?.let { if (it.length < 5) errors += userError("Password is too short (minimum is 5 characters)", "TOO_SHORT", *path, "password") }
}

/** Runs [change] for the customer of `customerAccessToken`; an unknown or expired token gives null [fields] and a user error. */
private fun Session.customerChange(e: Env, vararg fields: String, change: (CustomerState, Errors) -> Map<String, Any?>): Map<String, Any?> {
    val c = shop.customer(e.arg("customerAccessToken"))
        ?: return fields.associateWith { null } + ("customerUserErrors" to listOf(userError("Unidentified customer", "UNIDENTIFIED_CUSTOMER", "customerAccessToken")))
    val errors: Errors = mutableListOf()
    return change(c, errors) + ("customerUserErrors" to errors)
}

private fun ownAddress(c: CustomerState, id: String, errors: Errors, field: String) =
    c.addresses.firstOrNull { it["id"] == key(id, "MailingAddress") }.also { if (it == null) errors += userError("Address does not exist", null, field) }
