package app.shopify.data.repository

import android.app.Application
import app.shopify.data.StandInShop
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageRepositoryImplTest {
    private val repository = StandInShop().pages

    @Test
    fun pageByHandleAndNoneForAnUnknownHandle() = runBlocking {
        assertEquals("About us", repository.getPage("about-us").data!!.title)
        assertNull(repository.getPage("no-such-page").data)
    }
}
