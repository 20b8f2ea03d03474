package app.shopify.data.repository

import android.app.Application
import app.shopify.data.StandInShop
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlogsRepositoryImplTest {
    private val repository = StandInShop().blogs

    @Test
    fun blogWithItsFirstArticlesAndOneArticle() = runBlocking {
        val blog = repository.getBlog("gid://shopify/Blog/9001", 2).data!!
        assertEquals("Journal", blog.title)
        assertEquals(listOf("Sam Reid", "Priya Shah"), blog.articles!!.map { it.author })
        val article = repository.getArticle("gid://shopify/Article/9103").data!!
        assertEquals(listOf("In the studio", "Journal"), listOf(article.title, article.blogTitle))
        assertTrue(article.contentHtml.startsWith("<p>A day at the wheel"))
    }
}
