package app.norsanor.snacksquadltd.presentation.account

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.StandInApp
import app.norsanor.snacksquadltd.presentation.account.rewards.RewardsScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Redeeming loyalty points for a coupon on the rewards screen (the store's loyalty integration). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = StandInApp()

    @Test
    fun redeemedRewardShowsItsCouponCode() {
        app.signIn()
        val model = app.rewardsViewModel()
        app.show { RewardsScreen(navigateUp = {}, viewModel = model) }
        val redeem = app.context.getString(R.string.redeem)
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(redeem)).fetchSemanticsNodes().isNotEmpty() }

        compose.onAllNodesWithText(redeem)[0].performClick()
        compose.waitUntil(20_000) { model.state.value.couponCode != null }
        val code = model.state.value.couponCode!!
        compose.waitUntil(20_000) { compose.onAllNodes(hasText(code)).fetchSemanticsNodes().isNotEmpty() }
    }
}
