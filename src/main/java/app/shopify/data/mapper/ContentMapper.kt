/*
 * Maps Storefront articles, blogs, pages and shop details into domain models. toBlog builds its
 * articles with toArticle. toShop maps each policy that is present through toPolicy and leaves an
 * absent policy null.
 */
package app.shopify.data.mapper

import app.norsanor.domain.model.shopify.Article
import app.norsanor.domain.model.shopify.Blog
import app.norsanor.domain.model.shopify.Page
import app.norsanor.domain.model.shopify.Shop

import com.shopify.buy3.Storefront

/** Reads the selection of fragmentForArticle. */
fun Storefront.Article.toArticle(): Article = Article(
    id = id.toString(),
    title = title,
    excerpt = excerpt,
    author = authorV2?.name,
    publishedAt = publishedAt,
    image = image?.url,
    url = onlineStoreUrl,
    blogTitle = blog.title,
    contentHtml = contentHtml
)

/**
 * Only the articles in the nodes of the blog's connection become part of the Blog, so how many
 * there are depends on what the query fetched.
 */
fun Storefront.Blog.toBlog(): Blog = Blog(id.toString(), title, handle, articles.nodes.map { it.toArticle() })

/**
 * The arguments are positional, so their order (id, title, handle, body) must match Page's
 * constructor.
 */
fun Storefront.Page.toPage(): Page = Page(id.toString(), title, handle, body)

/** The ship-to countries as ISO codes. */
fun Storefront.Shop.toShop(): Shop = Shop(
    name = name,
    shipsToCountries = shipsToCountries.map { it.name },
    privacyPolicy = privacyPolicy?.toPolicy(),
    refundPolicy = refundPolicy?.toPolicy(),
    termsOfService = termsOfService?.toPolicy()
)

/**
 * Only the title and url are read. These are the two fields that getStoreInfo selects for each
 * policy.
 */
private fun Storefront.ShopPolicy.toPolicy() = Shop.Policy(title, url)
