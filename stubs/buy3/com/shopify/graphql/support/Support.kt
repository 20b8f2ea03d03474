/*
 * Stand-in for the runtime support of the Shopify Mobile Buy SDK (com.shopify.graphql.support),
 * which no registry here serves: the GraphQL ID, Input and Error types and the bases of the
 * Storefront selection builders, input objects and responses. Written from this project's callers.
 */
package com.shopify.graphql.support

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** A GraphQL `ID`; [toString] gives the raw id (a null id prints and is sent as null). */
class ID(internal val id: String?) {
    override fun toString() = id.toString()
    override fun equals(other: Any?) = other is ID && other.id == id
    override fun hashCode() = id.hashCode()
}

/** An input field value that is explicitly given, null included. */
class Input<T> private constructor(internal val value: T?) {
    companion object {
        fun <T> value(value: T?) = Input(value)
    }
}

/** One entry of a GraphQL response's `errors`. */
class Error(private val message: String) {
    fun message() = message
}

/** Base of the input objects and argument lists: the fields set so far, in order. */
abstract class AbstractInput(vararg required: Pair<String, Any?>) {
    internal val fields = linkedMapOf(*required)
}

/** Sets input field [name] and returns the receiver, for chained setters. */
internal fun <T : AbstractInput> T.put(name: String, value: Any?): T = apply { fields[name] = value }

/** [value] written as a GraphQL literal: strings quoted, enums by name, input objects as `{...}`. */
internal fun literal(value: Any?): String = when (value) {
    null -> "null"
    is ID -> literal(value.id)
    is String -> JsonPrimitive(value).toString()
    is Enum<*> -> value.name
    is Input<*> -> literal(value.value)
    is AbstractInput -> value.fields.entries.joinToString(", ", "{", "}") { "${it.key}: ${literal(it.value)}" }
    is Iterable<*> -> value.joinToString(", ", "[", "]") { literal(it) }
    else -> value.toString()
}

/**
 * Base of the selection builders. All builders of one operation append to the same document
 * text [doc], in call order; every selection set also asks for `__typename`.
 */
abstract class AbstractQuery(@JvmField protected val doc: StringBuilder) {
    /** Writes `alias: name(arg: value, ...)`; a [selection] then writes its `{ ... }` block. */
    protected fun field(
        name: String,
        args: Map<String, Any?> = emptyMap(),
        alias: String? = null,
        selection: (() -> Unit)? = null
    ) {
        doc.append(' ')
        if (alias != null) doc.append(alias).append(": ")
        doc.append(name)
        if (args.isNotEmpty()) args.entries.joinTo(doc, ", ", "(", ")") { "${it.key}: ${literal(it.value)}" }
        if (selection != null) selectionSet(selection)
    }

    /** Writes the inline fragment `... on type { ... }`. */
    protected fun on(type: String, selection: () -> Unit) {
        doc.append(" ... on ").append(type)
        selectionSet(selection)
    }

    internal fun selectionSet(selection: () -> Unit) {
        doc.append(" { __typename")
        selection()
        doc.append(" }")
    }

    /** The document written so far. */
    override fun toString() = doc.toString()
}

/**
 * Base of the response types: each is backed by its JSON object, and its typed getters read their
 * field by name; a field selected under an alias (`field(..., alias = a)`) is read by key `a`.
 */
abstract class AbstractResponse(@JvmField protected val json: JsonObject) {
    /** The GraphQL type of this object, as the answer's `__typename` names it. */
    val graphQlTypeName: String get() = string("__typename") ?: javaClass.simpleName

    protected fun string(key: String): String? = (json[key] as? JsonPrimitive)?.contentOrNull

    protected fun <T> obj(key: String, make: (JsonObject) -> T): T? = (json[key] as? JsonObject)?.let(make)

    protected fun <T> list(key: String, make: (JsonObject) -> T): List<T>? =
        (json[key] as? JsonArray)?.map { make(it as JsonObject) }

    /** A list whose entries may be null, as a field of type `[T]` gives them. */
    protected fun <T> nullableList(key: String, make: (JsonObject) -> T): List<T?>? =
        (json[key] as? JsonArray)?.map { (it as? JsonObject)?.let(make) }

    /** A list of scalars (strings, enum names) as text. */
    protected fun strings(key: String): List<String>? = (json[key] as? JsonArray)?.map { (it as JsonPrimitive).content }
}
