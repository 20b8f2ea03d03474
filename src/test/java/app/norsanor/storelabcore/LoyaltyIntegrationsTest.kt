/*
 * Runs the same customer, rewards and redemption flow against each loyalty provider the loader can
 * build, and expects identical results from each. It then checks an email with no member and
 * failing credentials. providers turns one JSON integration object per provider into a Platform
 * through StandInPlatform and keeps only its loyalty integration. The redemption check reads the
 * customer's points again afterwards, so the balance must reflect the redemption between calls.
 */
package app.norsanor.storelabcore

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Smile.io, Yotpo, Stamped and LoyaltyLion loyalty, as the loader builds them. */
class LoyaltyIntegrationsTest {
    /**
     * Every provider is given this URL and must return it on the customer.
     */
    private val info = "https://harbourandpine.example/pages/rewards"

    /** Each provider's integration; [fault] replaces its credential. */
    private fun providers(fault: String? = null) = mapOf(
        "smile" to """{"smile_io_loyalty": {"private_api_key": "${fault ?: "smile-key"}", "info_url": "$info"}}""",
        "yotpo" to """{"yotpo_loyalty": {"guId": "guid-1", "api_key": "${fault ?: "yotpo-key"}", "info_url": "$info"}}""",
        "stamped" to """{"stamped_loyalty": {"store_hash": "hash-1", "private_api_key": "${fault ?: "private"}", "public_api_key": "public", "info_url": "$info"}}""",
        "loyaltylion" to """{"loyaltylion": {"oauth_access_token": "", "token": "${fault ?: "ll-token"}", "secret": "ll-secret", "info_url": "$info"}}""",
    ).mapValues { (_, json) -> StandInPlatform.load(json).customerLoyaltyIntegration!! }

    @Test
    fun customerRewardsAndRedeemedCoupon() = runBlocking {
        providers().forEach { (name, loyalty) ->
            val customer = loyalty.getCustomerDetails("alex@example.com").customer!!
            assertEquals(name, 1250L, customer.points)
            assertEquals(name, info, customer.loyaltyInfoUrl)

            // Smile's variable-points product (304) is not offered; the mug costs 50 points per pound.
            val rewards = loyalty.getRewards(customer).rewards!!
            // Exactly three rewards come back, in this order.
            assertEquals(name, listOf("301", "302", "303"), rewards.map { it.id })
            // The price of the last reward comes back as the string 700.
            assertEquals(name, "700", rewards.last().pointsToPurchase)

            val coupon = loyalty.redeemReward("301", "500", customer).coupon!!
            // Only the prefix is checked; the part after the reward id may vary.
            assertTrue(name, coupon.couponCode.startsWith("REWARD-301-"))
            // Redeeming reward 301 for 500 points brings the balance from 1250 down to 750.
            assertEquals(name, 750L, loyalty.getCustomerDetails("alex@example.com").customer!!.points)
        }
    }

    @Test
    fun unknownMemberAndFailures() = runBlocking {
        // An email with no member gives a null customer.
        providers().forEach { (name, loyalty) -> assertNull(name, loyalty.getCustomerDetails("nobody@example.com").customer) }
        for ((fault, message) in listOf("fail-500" to "500: ", "fail-malformed" to "Json parse error")) {
            providers(fault).forEach { (name, loyalty) ->
                val result = loyalty.getCustomerDetails("alex@example.com")
                // A failure gives no customer and an error whose message starts with the status or
                // parse prefix.
                assertTrue("$name: ${result.error}", result.customer == null && result.error!!.message!!.startsWith(message))
            }
        }
    }
}
