/*
 * Stands in for the Shopify Storefront GraphQL API (POST https://<shop domain>/api/<version>/graphql.json
 * with X-Shopify-Storefront-Access-Token), executed by graphql-java against storefront.graphqls, and
 * for the shop's web checkout pages (the cart's checkoutUrl and the legacy checkout's webUrl), where
 * a POST pays and places the order.
 */
package standin

import graphql.ExecutionInput
import graphql.GraphQL
import graphql.GraphQLContext
import graphql.GraphQLException
import graphql.execution.CoercedVariables
import graphql.language.EnumValue
import graphql.language.OperationDefinition
import graphql.language.StringValue
import graphql.language.Value
import graphql.language.VariableReference
import graphql.parser.Parser
import graphql.schema.Coercing
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLScalarType
import graphql.schema.GraphQLTypeUtil
import graphql.schema.TypeResolver
import graphql.schema.idl.FieldWiringEnvironment
import graphql.schema.idl.InterfaceWiringEnvironment
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import graphql.schema.idl.UnionWiringEnvironment
import graphql.schema.idl.WiringFactory
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import java.util.Base64
import java.util.Locale

typealias Env = DataFetchingEnvironment

/** The argument [name] as [T] (null when absent). */
@Suppress("UNCHECKED_CAST")
fun <T> Env.arg(name: String): T = getArgument<Any?>(name) as T

class StorefrontService(catalogue: Catalogue) : Service {
    /** The one store's shop, whose customers the client API deletes. */
    val shop = Shop(catalogue)
    private val graphQL = GraphQL.newGraphQL(
        SchemaGenerator().makeExecutableSchema(
            SchemaParser().parse(Catalogue.read("storefront.graphqls")),
            RuntimeWiring.newRuntimeWiring().wiringFactory(Wiring)
                .apply { listOf("URL", "HTML", "DateTime", "Decimal").forEach { scalar(text(it)) } }.build(),
        )
    ).build()

    override fun handles(call: Call) = call.host != null &&
        (call.path.endsWith("/graphql.json") || (call.host == shop.domain || call.host == shop.webUrl.substringAfter("//")) && WEB.matches(call.path))

    override fun handle(call: Call) {
        if (!call.path.endsWith("/graphql.json")) return synchronized(shop) { web(call) }
        val token = call.header("X-Shopify-Storefront-Access-Token")
        if (token != null && token != shop.token) {
            return call.respond(401, buildJsonObject { put("errors", JsonPrimitive("[API] Invalid API key or access token (unrecognized login or wrong password)")) })
        }
        val body = call.json() as JsonObject
        val query = body.str("query") ?: return call.respond(400, buildJsonObject { put("errors", JsonPrimitive("No query string was present")) })
        @Suppress("UNCHECKED_CAST")
        val variables = (body["variables"] as? JsonObject)?.let { plain(it) as Map<String, Any?> } ?: emptyMap()
        val name = body.str("operationName")
        val op = runCatching { Parser.parse(query) }.getOrNull()?.getDefinitionsOfType(OperationDefinition::class.java)
            ?.let { ops -> ops.firstOrNull { it.name == name } ?: ops.firstOrNull() }
        // @inContext(country:, language:) on the operation, as literals or variables
        val context = op?.getDirectives("inContext")?.firstOrNull()
        fun context(arg: String) = when (val v = context?.getArgument(arg)?.value) {
            is EnumValue -> v.name
            is VariableReference -> variables[v.name] as? String
            else -> null
        }
        val session = Session(shop, context("country"), context("language"), "http://${call.header("Host")}/")
        val root = if (op?.operation == OperationDefinition.Operation.MUTATION) session.mutation() else session.query()
        val result = synchronized(shop) {
            graphQL.execute(ExecutionInput.newExecutionInput(query).operationName(name).variables(variables).root(root))
        }
        call.respond(200, toJson(result.toSpecification()))
    }

    /** The web checkout: GET shows what is due, POST pays (places the order; a cart is then gone). */
    private fun web(call: Call) {
        val (kind, token) = WEB.find(call.path)!!.destructured
        val session = Session(shop, null, null, "")
        val checkout = (if (kind == "checkouts") shop.checkouts[token] else shop.carts[token]?.let { cart ->
            CheckoutState(cart.token, cart.country).also { co ->
                co.lines += cart.lines
                co.email = cart.email ?: cart.customer?.email
                co.address = cart.address
                // Shipping is set to the first rate matching the cart's address, with no choice
                // for the buyer, unlike Shopify's checkout, where the buyer picks a rate.
                co.shipping = session.rates(co)?.firstOrNull()?.str("handle")
            }
        }) ?: return call.respond(404, "<h1>Not found</h1>", HTML)
        val t = session.totals(checkout)
        // Missing items, email or address only produce a "Still needed" line, whereas Shopify's
        // checkout page has forms that ask the buyer for them.
        val missing = listOfNotNull(
            "items".takeIf { checkout.lines.isEmpty() }, "email".takeIf { checkout.email == null },
            "shipping address".takeIf { t.rate == null && checkout.lines.any { shop.variant(it.variant)!!.product.requiresShipping } },
        )
        val page = when {
            checkout.order != null -> "Order #${checkout.order!!.number} placed"
            missing.isNotEmpty() -> "Still needed: ${missing.joinToString()}"
            call.method == "POST" -> {
                val order = shop.place(checkout, t)
                if (kind != "checkouts") shop.carts.remove(token)
                "Order #${order.number} placed"
            }
            else -> "<form method=\"post\"><button>Pay now</button></form>"
        }
        call.respond(200, "<h1>Total ${t.total} ${t.cur.code}, due ${t.due}</h1>$page", HTML)
    }

    private object Wiring : WiringFactory {
        private val resolver = TypeResolver { e -> e.schema.getObjectType((e.getObject<Any>() as Map<*, *>)["__typename"] as String) }

        /** Reads the field of a map by name, calls it when it is a function, and pages a list for a connection type. */
        private val fetcher = DataFetcher { e ->
            @Suppress("UNCHECKED_CAST")
            val v = when (val v = (e.getSource<Any>() as? Map<*, *>)?.get(e.fieldDefinition.name)) {
                is Function0<*> -> v()
                is Function1<*, *> -> (v as (Env) -> Any?)(e)
                else -> v
            }
            if (v is List<*> && GraphQLTypeUtil.unwrapAll(e.fieldType).name.endsWith("Connection")) page(v, e.arguments) else v
        }

        override fun providesTypeResolver(environment: InterfaceWiringEnvironment) = true
        override fun getTypeResolver(environment: InterfaceWiringEnvironment) = resolver
        override fun providesTypeResolver(environment: UnionWiringEnvironment) = true
        override fun getTypeResolver(environment: UnionWiringEnvironment) = resolver
        override fun getDefaultDataFetcher(environment: FieldWiringEnvironment) = fetcher
    }

    companion object {
        private val WEB = Regex("/(checkouts|cart/c)/([\\w-]+)/?")
        private const val HTML = "text/html; charset=utf-8"

        /** A scalar written and read as text (URL, HTML, DateTime, Decimal). */
        private fun text(name: String) = GraphQLScalarType.newScalar().name(name).coercing(object : Coercing<Any, Any> {
            override fun serialize(value: Any, context: GraphQLContext, locale: Locale) = value.toString()
            override fun parseValue(input: Any, context: GraphQLContext, locale: Locale) = input
            override fun parseLiteral(input: Value<*>, variables: CoercedVariables, context: GraphQLContext, locale: Locale) =
                (input as? StringValue)?.value ?: input.toString()
        }).build()

        /** One page of a connection from [list], by `first`/`after`/`last`/`before`/`reverse`; cursors are base64 positions. */
        fun page(list: List<*>, args: Map<String, Any?>): Map<String, Any?> {
            val first = args["first"] as Int?
            val last = args["last"] as Int?
            if (first == null && last == null) throw GraphQLException("you must provide one of first or last")
            val items = if (args["reverse"] == true) list.reversed() else list
            fun index(cursor: Any?) = (cursor as String?)?.let { String(Base64.getDecoder().decode(it)).toIntOrNull() }
            var from = index(args["after"])?.plus(1) ?: 0
            var to = index(args["before"]) ?: items.size
            from = from.coerceIn(0, items.size)
            to = to.coerceIn(from, items.size)
            if (first != null) to = minOf(to, from + first)
            if (last != null) from = maxOf(from, to - last)
            val edges = (from until to).map { mapOf("cursor" to Base64.getEncoder().encodeToString("$it".toByteArray()), "node" to items[it]) }
            return mapOf(
                "edges" to edges, "nodes" to items.subList(from, to),
                "pageInfo" to mapOf(
                    "hasNextPage" to (to < items.size), "hasPreviousPage" to (from > 0),
                    "startCursor" to edges.firstOrNull()?.get("cursor"), "endCursor" to edges.lastOrNull()?.get("cursor"),
                ),
            )
        }
    }
}
