/*
 * Fetches one blog or one article from the Shopify Storefront GraphQL API by node ID and maps it
 * to a domain model wrapped in Resource. Each method first reads the current store language, store
 * country and graph client from their flows. It then passes country, language and a node query to
 * buildQuery and enqueues the call. suspendCancellableCoroutine turns the callback-based enqueue
 * into a suspend function, so the caller resumes with either Success or Error. The two methods
 * share this shape and differ only in the node definition and the node type they accept.
 */
package app.shopify.data.repository

import app.shopify.data.GraphClientManager
import app.shopify.data.helpers.buildQuery
import app.shopify.data.mapper.toArticle
import app.shopify.data.mapper.toBlog
import app.norsanor.core.Resource
import app.norsanor.domain.model.shopify.Article
import app.norsanor.domain.model.shopify.Blog
import app.norsanor.domain.repository.BlogsRepository
import app.norsanor.domain.repository.DataStoreManager
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine

class BlogsRepositoryImpl @Inject constructor(
    private val graphClientManager: GraphClientManager,
    private val dataStoreManager: DataStoreManager
) : BlogsRepository {
    /**
     * limit is passed to BlogNodeQueryDefinition and from there to fragmentForBlog.
     */
    override suspend fun getBlog(id: String, limit: Int): Resource<Blog> {
        // first() suspends until each flow emits once and keeps only that value, so a store change
        // made later does not affect a call already under way.
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val client = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { cancellableContinuation ->
            client.queryGraph(
                query = buildQuery(
                    country,
                    language,
                    Storefront.QueryRootQueryDefinition { rootQuery ->
                        rootQuery.node(ID(id), BlogNodeQueryDefinition(limit))
                    }
                )
            )
                .enqueue {
                    when (it) {
                        is GraphCallResult.Success -> {
                            cancellableContinuation.resume(
                                Resource.Success(
                                    data = it.response.data?.node?.let { node ->
                                        if (node is Storefront.Blog) {
                                            node.toBlog()
                                        } else null
                                    }
                                )
                            )
                        }

                        is GraphCallResult.Failure -> {
                            // If the error message is null, toString() turns it into the text
                            // "null".
                            cancellableContinuation.resume(Resource.Error(message = it.error.message.toString()))
                        }
                    }
                    cancellableContinuation.cancel()
                }
        }
    }

    /**
     * Works like getBlog but uses ArticleNodeQueryDefinition, which takes no limit.
     */
    override suspend fun getArticle(id: String): Resource<Article> {
        val language = dataStoreManager.getStoreLanguage().first()
        val country = dataStoreManager.getStoreCountry().first()
        val client = graphClientManager.getGraphClient().first()
        return suspendCancellableCoroutine { cancellableContinuation ->
            client.queryGraph(
                query = buildQuery(
                    country,
                    language,
                    Storefront.QueryRootQueryDefinition { rootQuery ->
                        rootQuery.node(ID(id), ArticleNodeQueryDefinition)
                    }
                )
            )
                .enqueue {
                    when (it) {
                        is GraphCallResult.Success -> {
                            cancellableContinuation.resume(
                                Resource.Success(
                                    data = it.response.data?.node?.let { node ->
                                        if (node is Storefront.Article) {
                                            node.toArticle()
                                        } else null
                                    }
                                )
                            )
                        }

                        is GraphCallResult.Failure -> {
                            cancellableContinuation.resume(Resource.Error(message = it.error.message.toString()))
                        }
                    }
                    cancellableContinuation.cancel()
                }
        }
    }
}
