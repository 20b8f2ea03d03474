/*
 * A store blog; handle defaults to empty and articles to null.
 */
package app.norsanor.domain.model.shopify

data class Blog(
    val id: String,
    val title: String,
    val handle: String = "",
    val articles: List<Article>? = null
)
