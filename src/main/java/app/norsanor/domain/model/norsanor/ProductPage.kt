package app.norsanor.domain.model.norsanor

import app.norsanor.domain.model.norsanor.homepage.Collection

/**
 * The client's product-detail layout: information rows ([productDetails]) and product rows
 * ([collectionModels]). An element is shown only when its visible value is 1.
 */
data class ProductPage(
    val productDetails: List<ProductDetail>? = null,
    val collectionModels: List<CollectionModel>? = null
) {
    sealed class ProductDetail {
        abstract val title: String
        abstract val visible: Int
    }

    /** Opens the product's description. */
    data class Description(override val title: String, override val visible: Int) : ProductDetail()

    /** Opens the value of the product metafield namespace.key. */
    data class MetaField(
        override val title: String,
        override val visible: Int,
        val key: String,
        val namespace: String
    ) : ProductDetail()

    /** Opens a store page, only for products whose tags meet [condition] when one is set. */
    data class Page(
        override val title: String,
        override val visible: Int,
        val handle: String,
        val condition: TagCondition? = null
    ) : ProductDetail()

    /** Opens a web link. */
    data class Url(override val title: String, override val visible: Int, val link: String) : ProductDetail()

    sealed class CollectionModel {
        abstract val heading: String?
        abstract val visible: Int
    }

    data class FeaturedCollection(
        override val heading: String?,
        override val visible: Int,
        val collection: Collection,
        val numberOfProducts: Int
    ) : CollectionModel()

    /** Store recommendations for the product; intent is a Shopify recommendation intent. */
    data class Recommendations(
        override val heading: String?,
        override val visible: Int,
        val intent: String = ""
    ) : CollectionModel()

    /** A rule on product tags: [Rule.ANY] needs one of [tags], [Rule.ALL] every one, [Rule.NONE] none. */
    data class TagCondition(val rule: Rule, val tags: List<String>) {
        enum class Rule { ANY, ALL, NONE }
    }
}
