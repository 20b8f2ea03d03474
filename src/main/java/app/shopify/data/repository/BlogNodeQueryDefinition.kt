/*
 * Adds fragmentForBlog's fields, built with the given limit, to a Storefront node query, applied
 * only when the node is a blog.
 */
package app.shopify.data.repository

import app.shopify.data.helpers.fragmentForBlog
import com.shopify.buy3.Storefront

internal class BlogNodeQueryDefinition(
    private val limit: Int,
) :
    Storefront.NodeQueryDefinition {
    override fun define(query: Storefront.NodeQuery) {
        query.onBlog(
            fragmentForBlog(limit)
        )
    }
}
