package app.norsanor.domain.repository

import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Article
import app.norsanor.domain.model.shopify.Blog

interface BlogsRepository {
    /** The blog with its first [limit] articles. */
    suspend fun getBlog(id: String, limit: Int): Resource<Blog>

    suspend fun getArticle(id: String): Resource<Article>
}
