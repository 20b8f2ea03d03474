package app.shopify.route

import app.norsanor.storelabcore.util.ApiEnvironment
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import standin.StandInServer

/** Route quotes as GetRouteQuote asks for them, against the stand-in. */
class RouteApiTest {
    private val api = RouteModule.provideRouteApi()

    @Test
    fun quoteFollowsCartAmountWithAMinimum() = runBlocking {
        ApiEnvironment.localServer = StandInServer(0).start().url.toHttpUrl()
        // 120.00 gives 1.80, which is 1.5 %; 20.00 gives 0.98 rather than a proportional 0.30, the
        // minimum the test name speaks of.
        assertEquals("1.80", api.getRouteProtection("standin-route-key", "120.00", "GBP").insurancePrice)
        assertEquals("0.98", api.getRouteProtection("standin-route-key", "20.00", "GBP").insurancePrice)
        // A wrong key throws retrofit's HttpException with status 401 instead of returning a body.
        val status = runCatching { api.getRouteProtection("wrong-key", "120.00", "GBP") }.exceptionOrNull() as HttpException
        assertEquals(401, status.code())
    }
}
