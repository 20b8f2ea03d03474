/*
 * Builds the client repository from the client API on the app's Retrofit and OkHttp client plus a
 * resource provider, and runs it against a local server started for each test instance. local()
 * points ApiEnvironment at that server before each test, because localServer is shared state that
 * another test may have left on a stopped server. Success results are checked through data and
 * failures through message.
 */
package app.norsanor.data.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.domain.model.norsanor.ProductPage
import app.norsanor.domain.model.norsanor.design.ButtonStyle
import app.norsanor.domain.model.norsanor.homepage.BlogPosts
import app.norsanor.domain.model.norsanor.homepage.Button
import app.norsanor.domain.model.norsanor.homepage.CollectionGrid
import app.norsanor.domain.model.norsanor.homepage.CollectionList
import app.norsanor.domain.model.norsanor.homepage.FeaturedCollection
import app.norsanor.domain.model.norsanor.homepage.ImageWithText
import app.norsanor.domain.model.norsanor.homepage.ProductRecommendations
import app.norsanor.domain.model.norsanor.homepage.RichText
import app.norsanor.domain.model.norsanor.homepage.Slideshow
import app.norsanor.domain.model.norsanor.homepage.Video
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.di.AppModule
import app.norsanor.snacksquadltd.di.NetworkModule
import app.norsanor.storelabcore.util.ApiEnvironment
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** The client's layouts from the stand-in client API, through Retrofit as the component builds it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ClientRepositoryImplTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val server = StandInServer(0).start()
    private val repository = NorsaNorModule.provideClientRepository(
        NorsaNorModule.provideClientApi(NorsaNorModule.provideRetrofit(context, NetworkModule.getOkHttpClient())),
        AppModule.provideResourceProvider(context)
    )

    @Before
    fun local() {
        ApiEnvironment.localServer = server.url.toHttpUrl()
    }

    @Test
    fun homepageWithEveryCellTypeAndDesign() = runBlocking {
        // The homepage must hold at least one cell of each of the nine types, compared as a set so
        // order and repeats don't matter.
        val homepage = repository.getHomepage(CLIENT).data!!
        assertEquals(
            setOf(Slideshow::class, ImageWithText::class, RichText::class, FeaturedCollection::class, CollectionList::class,
                CollectionGrid::class, ProductRecommendations::class, Video::class, BlogPosts::class),
            homepage.cells.map { it::class }.toSet()
        )
        // Every ProductsType value must appear on some recommendations cell.
        assertEquals(
            ProductRecommendations.ProductsType.entries.toSet(),
            homepage.cells.filterIsInstance<ProductRecommendations>().map { it.productsType }.toSet()
        )
        // Hidden cells are still returned in the list, not filtered out; the last one is expected
        // to be hidden.
        assertFalse(homepage.cells.last().isVisible)
        val hero = homepage.cells.filterIsInstance<ImageWithText>().single()
        // The image URL is expected under the server's own address, so it changes with the port on
        // each run.
        assertEquals(server.url + "images/hero-new.png", hero.imageUrl)
        assertEquals(ImageWithText.AnimationType.FadeIn, hero.animation)
        assertEquals(listOf(Button.Action.COLLECTION, Button.Action.PRODUCT), hero.buttons!!.map { it.action })

        val design = repository.getDesign(CLIENT).data!!
        assertEquals("#1F4E5F", design.colours.palette.primary)
        assertEquals(ButtonStyle.Filled, design.buttons.style)
    }

    @Test
    fun shopCollectionsAndProductPage() = runBlocking {
        val collections = repository.getShopCollections(CLIENT).data!!.collections
        // collections[1] is the second collection; its sub-collections keep the server's order.
        assertEquals(listOf("Apparel", "Kitchen & Coffee"), collections[1].subCollections!!.map { it.title })
        // visible is an Int here, 0 for a hidden collection, unlike the Boolean isVisible of
        // homepage cells.
        assertEquals(0, collections.last().visible)

        val page = repository.getProductPage(CLIENT).data!!
        assertEquals(
            listOf(ProductPage.Description::class, ProductPage.MetaField::class, ProductPage.Page::class, ProductPage.Url::class),
            page.productDetails!!.map { it::class }
        )
        // The third detail, a Page, carries its tag condition: rule ANY over the single tag
        // apparel.
        assertEquals(ProductPage.TagCondition(ProductPage.TagCondition.Rule.ANY, listOf("apparel")), (page.productDetails!![2] as ProductPage.Page).condition)
        assertEquals("RELATED", (page.collectionModels!!.first() as ProductPage.Recommendations).intent)
    }

    @Test
    fun unknownClientAndClientApiDown() = runBlocking {
        // An unknown client id gives the server's message, not a resource string.
        assertEquals("Client not found", repository.getHomepage("nobody").message)
        val down = StandInServer(0).start()
        ApiEnvironment.localServer = down.url.toHttpUrl()
        // Stopping the server after repointing leaves a URL that refuses connections, so the call
        // fails in transport and the repository answers with its own resource string instead.
        down.stop()
        assertEquals(context.getString(R.string.error_getting_shop_details), repository.getShopCollections(CLIENT).message)
    }

    companion object {
        const val CLIENT = "snacksquadltd"
    }
}
