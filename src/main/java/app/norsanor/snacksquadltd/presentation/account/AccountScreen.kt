/*
 * Builds the account tab. Account collects state, login status and platform settings from the
 * Hilt-provided view model. It drives a loading dialog from the isLoading flag and refetches
 * customer details whenever login status changes. It then shows either the signed-in menu or the
 * join prompt. AccountScreen holds only the sign-out confirmation flag. It renders fixed rows,
 * plus subscription and rewards rows that appear only when the platform reports those
 * integrations, and passes each tap to a callback supplied by Account.
 */
package app.norsanor.snacksquadltd.presentation.account

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Inbox
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Cached
import androidx.compose.material.icons.outlined.LocalShipping
import androidx.compose.material.icons.outlined.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.ConfirmAlertDialog
import app.norsanor.common.utils.intentForUrl
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.account.components.ItemRow
import app.norsanor.snacksquadltd.presentation.account.components.JoinUs
import app.norsanor.snacksquadltd.presentation.components.TitleWithActionAppBar
import app.norsanor.storelabcore.Platform
import app.norsanor.storelabcore.subscriptions.ShopifySubscriptions
import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.state.StateDialog
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.State
import com.maxkeppeler.sheets.state.models.StateConfig

@Composable
fun Account(
    onSignInClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onMyOrdersClick: () -> Unit,
    onMyDetailsClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onMyRewardsClick: () -> Unit,
    model: AccountViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Lifecycle-aware collection pauses while the screen is below STARTED, so the loading flag and
    // customer data update only while the screen is visible.
    val state by model.state.collectAsStateWithLifecycle()
    val isLoggedIn by model.isLoggedIn.collectAsStateWithLifecycle()
    // Platform may be null, for example before it has loaded. AccountScreen then omits the
    // subscription and rewards rows rather than failing.
    val platform by model.norsaNorCore.platform.collectAsStateWithLifecycle()

    // The dialog state object is remembered across recompositions, so the show and hide calls
    // below act on one dialog instance.
    val loadingState = rememberUseCaseState()

    // These calls run during composition on each recomposition, so the dialog's visibility follows
    // state.isLoading rather than being toggled by events.
    if (state.isLoading) {
        loadingState.show()
    } else {
        loadingState.hide()
    }

    StateDialog(
        state = loadingState,
        config = StateConfig(
            state = State.Loading(
                labelText = stringResource(R.string.loading),
                indicator = ProgressIndicator.Linear()
            )
        )
    )

    // The effect is keyed on isLoggedIn. It runs once on first composition and again after every
    // change in login status, and it cancels any fetch still running from the previous key.
    LaunchedEffect(isLoggedIn) {
        model.getCustomerDetails()
    }

    if (isLoggedIn) {
        // The subscriptions callback turns the URL into an intent with intentForUrl and starts it
        // from the composition's context. That target sits outside the app's navigation callbacks.
        AccountScreen(
            state = state,
            platform = platform,
            onSettingsClick = onSettingsClick,
            onSignOutClick = model::signOut,
            onMyOrdersClick = onMyOrdersClick,
            onMyDetailsClick = onMyDetailsClick,
            onNotificationsClick = onNotificationsClick,
            onMyRewardsClick = onMyRewardsClick,
            onManageSubscriptionsClick = {
                ContextCompat.startActivity(context, it.intentForUrl(), null)
            }
        )
    } else {
        // Only the sign-in and settings callbacks reach the signed-out view. The order, details,
        // notification and rewards callbacks go unused in this state.
        JoinUs(onSignInClick, onSettingsClick)
    }
}

@Composable
fun AccountScreen(
    state: AccountState,
    platform: Platform?,
    onSettingsClick: () -> Unit,
    onSignOutClick: () -> Unit,
    onMyOrdersClick: () -> Unit,
    onMyDetailsClick: () -> Unit,
    onNotificationsClick: () -> Unit,
    onMyRewardsClick: () -> Unit,
    onManageSubscriptionsClick: (url: String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Plain remember does not survive configuration changes, so an open confirmation dialog closes
    // on rotation.
    var showDialog by remember {
        mutableStateOf(false)
    }

    // The title joins only the non-null name parts. For example, firstName "Ana" with a null
    // lastName gives "Ana", and a null customer gives an empty title.
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleWithActionAppBar(
                title = listOfNotNull(state.customer?.firstName, state.customer?.lastName).joinToString(" "),
                actionIcon = Icons.Default.Settings,
                actionIconContentDescription = stringResource(R.string.cd_settings),
                onActionClick = onSettingsClick,
                actionTestTag = stringResource(R.string.test_tags_account_nav_bar_right_button)
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(innerPadding)
        ) {
            ItemRow(
                text = stringResource(R.string.my_orders),
                icon = Icons.Outlined.LocalShipping,
                onRowClick = onMyOrdersClick,
                testTag = stringResource(R.string.test_tags_account_my_orders)
            )
            ItemRow(
                text = stringResource(R.string.my_details),
                icon = Icons.Outlined.Badge,
                onRowClick = onMyDetailsClick,
                testTag = stringResource(R.string.test_tags_account_my_details)
            )
            ItemRow(
                text = stringResource(R.string.notifications),
                icon = Icons.Filled.Inbox,
                onRowClick = onNotificationsClick,
                testTag = stringResource(R.string.test_tags_account_notifications)
            )
            // The row appears for any non-null subscriptions integration. A tap forwards a URL
            // only when the integration is ShopifySubscriptions, and other kinds do nothing on
            // tap.
            if (platform?.subscriptionsIntegration != null) {
                ItemRow(
                    text = stringResource(R.string.manage_subscriptions),
                    icon = Icons.Outlined.Cached,
                    onRowClick = {
                        if (platform.subscriptionsIntegration is ShopifySubscriptions) {
                            onManageSubscriptionsClick(
                                (platform.subscriptionsIntegration as ShopifySubscriptions).manageSubscriptionsURL
                            )
                        }
                    },
                )
            }
            // Only the presence of a loyalty integration matters here. Its value is not read, and
            // the tap goes straight to onMyRewardsClick.
            platform?.customerLoyaltyIntegration?.let {
                ItemRow(
                    text = stringResource(R.string.my_rewards),
                    icon = Icons.Outlined.Star,
                    onRowClick = onMyRewardsClick,
                )
            }
            // Tapping only raises the confirmation flag. Sign-out itself happens only through the
            // dialog's confirm action.
            ItemRow(
                text = stringResource(R.string.sign_out),
                icon = Icons.AutoMirrored.Filled.Logout,
                onRowClick = { showDialog = true },
                testTag = stringResource(R.string.test_tags_account_sign_out_button)
            )
            // Confirm goes directly to onSignOutClick, which is the view model's signOut, and
            // dismiss clears the flag. The cancel label comes from the sheets library's resources
            // rather than the app's.
            ConfirmAlertDialog(
                showDialog = showDialog,
                onDismiss = { showDialog = false },
                onConfirm = onSignOutClick,
                title = stringResource(R.string.are_you_sure),
                dismissButtonText = stringResource(com.maxkeppeler.sheets.core.R.string.cancel),
                confirmButtonText = stringResource(R.string.sign_out),
                contentDescription = stringResource(R.string.sign_out),
            )
        }
    }
}
