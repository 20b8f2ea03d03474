/*
 * Loads Infinite Options through StandInPlatform and checks which option sets apply to which
 * product and what the first set holds. It then checks that a server error or malformed reply
 * comes back as an error with no options. getOptionsForProduct works on the sets fetched once by
 * loadOptions, so each product check needs no further request.
 */
package app.norsanor.storelabcore

import app.norsanor.storelabcore.variantOptions.model.VariantOptionType
import app.norsanor.storelabcore.variantOptions.model.VariantsRequest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Infinite Options, as the loader builds it. */
class InfiniteOptionsTest {
    /**
     * shop replaces the shop domain, which is how the failure test passes its fault strings.
     */
    private fun options(shop: String = SHOP) =
        StandInPlatform.load("""{"infinite_options": {"shop_domain": "$shop"}}""").variantOptionsIntegration!!

    /**
     * Only the handle, type and tags vary between requests.
     */
    private fun request(handle: String, type: String, vararg tags: String) = VariantsRequest(tags.toList(), "Fjell Goods", type, handle, null)

    @Test
    fun optionSetsApplyByTagTypeAndHandle() = runBlocking {
        val integration = options()
        val sets = integration.loadOptions().variantOptions!!
        // A gift-tagged hat matches both sets, a merino tee only 802, and merino socks neither.
        assertEquals(listOf("801", "802"), integration.getOptionsForProduct(request("wool-beanie", "Hats", "gift"), sets).map { it.id })
        assertEquals(listOf("802"), integration.getOptionsForProduct(request("merino-crew-tee", "T-Shirts", "merino"), sets).map { it.id })
        assertEquals(listOf<String>(), integration.getOptionsForProduct(request("trail-socks", "Socks", "merino"), sets).map { it.id })

        val wrap = sets.first().variantOptionItems
        // The first set's second item has no option type and comes back as null.
        assertEquals(listOf(VariantOptionType.RADIO, null), wrap.map { it.optionType })
        // The last value of the first item is tied to variant 41111 at a price of 3.50.
        assertEquals("41111" to "3.50", wrap.first().optionValues.last().variant!!.let { it.variantId to it.price })
    }

    @Test
    fun failuresComeBackAsErrors() = runBlocking {
        for ((fault, message) in listOf("fail-500" to "500: ", "fail-malformed" to "Json parse error")) {
            val result = options(fault).loadOptions()
            assertTrue("${result.error}", result.variantOptions == null && result.error!!.message!!.startsWith(message))
        }
    }
}
