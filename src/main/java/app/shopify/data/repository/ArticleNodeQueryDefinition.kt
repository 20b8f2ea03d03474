/*
 * Adds fragmentForArticle's fields to a Storefront node query, applied only when the node is an
 * article.
 */
package app.shopify.data.repository

import app.shopify.data.helpers.fragmentForArticle
import com.shopify.buy3.Storefront

internal object ArticleNodeQueryDefinition : Storefront.NodeQueryDefinition {
    override fun define(query: Storefront.NodeQuery) {
        query.onArticle(
            fragmentForArticle()
        )
    }
}
