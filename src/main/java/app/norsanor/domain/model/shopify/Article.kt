package app.norsanor.domain.model.shopify

/** A blog article; contentHtml is its body. */
data class Article(
    val id: String,
    val title: String,
    val excerpt: String?,
    val author: String?,
    val publishedAt: String?,
    val image: String?,
    val url: String?,
    val blogTitle: String?,
    val contentHtml: String = ""
)
