package app.norsanor.domain.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** Route arguments: any id or title must survive as one path segment. */
class Base64Test {

    @Test
    fun idsAndTitlesRoundTripAsOneRouteSegment() {
        val gid = "gid://shopify/Product/7?x=1&y=ü ✓>>?"
        val encoded = gid.toBase64()
        assertFalse(encoded.contains('/') || encoded.contains('+'))
        assertEquals(encoded, toBase64(gid))
        assertEquals(gid, encoded.fromBase64())
    }
}
