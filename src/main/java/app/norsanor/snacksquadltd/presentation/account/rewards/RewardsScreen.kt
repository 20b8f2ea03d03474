/*
 * Shows a loyalty rewards screen built from a view model's state: the customer's points, a list of
 * redeemable rewards, a row for sharing a referral link, and an info page. RewardsScreen collects
 * that state and uses it to drive several things: a modal bottom sheet with a coupon, snackbars
 * for queued messages, and a blocking loading dialog. Redeem taps go to viewModel.redeemReward.
 * The sheet fills itself from the state's selectedReward and couponCode and opens when the coupon
 * code becomes non-empty. Tapping the info icon flips a local flag that swaps the whole list for a
 * WebView showing the customer's loyalty info URL, until back is pressed.
 */
package app.norsanor.snacksquadltd.presentation.account.rewards

import android.content.Intent
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.TextButton
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Book
import androidx.compose.material.icons.outlined.FileCopy
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.IosShare
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.checkout.components.whiteBackground
import app.norsanor.common.components.CustomButton
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.resources.R
import app.norsanor.storelabcore.loyalty.model.Reward
import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.state.StateDialog
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.State
import com.maxkeppeler.sheets.state.models.StateConfig

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun RewardsScreen(
    navigateUp: () -> Unit,
    viewModel: RewardsViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The sheet starts Hidden, so it appears only when the coupon effect below calls show().
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    // The effect is keyed on couponCode, so it restarts only when the code changes. A change from
    // null to a code opens the sheet, but the same code arriving again does not reopen a sheet the
    // user dismissed.
    LaunchedEffect(state.couponCode) {
        if (!state.couponCode.isNullOrEmpty()) {
            bottomSheetState.show()
        }
    }

    // Held with remember, so it survives recomposition but not a configuration change. Once true,
    // the content area shows the web view instead of RewardsContent.
    val showWebView = remember { mutableStateOf(false) }

    // This launcher is handed down through RewardsContent to ReferFriendsUi, which launches the
    // share chooser intent through it.
    val shareIntentLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        // The result is not used.
    }

    val snackBarHostState = remember { SnackbarHostState() }
    // Keying the effect on the message object restarts it for each new message. showSnackbar
    // suspends until the snackbar is dismissed or times out, and only then is the message cleared
    // by id. If the screen leaves composition first, the effect is cancelled and clearMessage is
    // not called.
    state.message?.let { message ->
        LaunchedEffect(message) {
            snackBarHostState.showSnackbar(message.message)
            viewModel.clearMessage(message.id)
        }
    }

    val loader = rememberUseCaseState()

    // This runs during composition, so every recomposition resyncs the dialog's visibility with
    // isLoading.
    if (state.isLoading) {
        loader.show()
    } else {
        loader.hide()
    }

    // The dialog is always in the composition; whether it is visible depends only on the loader
    // state toggled above.
    StateDialog(
        state = loader,
        config = StateConfig(
            state = State.Loading(
                stringResource(id = R.string.loading),
                indicator = ProgressIndicator.Linear(),
            )
        )
    )

    val shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)

    // The sheet body is drawn only when both selectedReward and couponCode are non-null. Otherwise
    // the sheet has no content even if it is shown.
    ModalBottomSheetLayout(
        sheetContent = {
            state.selectedReward?.let { reward ->
                state.couponCode?.let { couponCode ->
                    RewardsBottomSheet(reward, couponCode)
                }
            }
        },
        sheetState = bottomSheetState,
        sheetShape = shape,
        sheetBackgroundColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.32f)
    ) {
        // The flag is only set when the customer has a loyaltyInfoUrl, and back clears it again.
        BackHandler(showWebView.value) { showWebView.value = false }
        if (showWebView.value) {
            state.customer?.loyaltyInfoUrl?.let {
                WebViewScreen(infoUrl = it)
            }
        } else {
            RewardsContent(
                navigateUp = navigateUp,
                snackBarHostState = snackBarHostState,
                state = state,
                shareIntentLauncher = shareIntentLauncher,
                onInfoClicked = { showWebView.value = state.customer?.loyaltyInfoUrl != null },
                redeemReward = viewModel::redeemReward
            )
        }
    }
}

@Composable
private fun RewardsContent(
    navigateUp: () -> Unit,
    snackBarHostState: SnackbarHostState,
    state: RewardsState,
    shareIntentLauncher: ActivityResultLauncher<Intent>,
    onInfoClicked: () -> Unit,
    redeemReward: (Reward) -> Unit,
    modifier: Modifier = Modifier
) {
    // Stateless layout: all data and callbacks come from RewardsScreen. The Scaffold's padding is
    // applied to the list so it does not sit under the top bar.
    Scaffold(
        topBar = {
            NavigateBackAppBar(
                title = stringResource(id = R.string.my_rewards),
                onBackActionClick = navigateUp,
                onInfoClicked = onInfoClicked
            )
        },
        snackbarHost = { SnackbarHost(snackBarHostState) }
    ) { paddingValues ->
        LazyColumn(
            modifier = modifier
                .padding(paddingValues)
                .background(Color.LightGray.copy(0.3f))
                .fillMaxSize()
        ) {
            item { Spacer(modifier = Modifier.height(16.dp)) }
            // A null customer or null points value becomes an empty string, so the points row
            // shows only its label.
            item { TotalPoints(totalPoints = state.customer?.points?.toString().orEmpty()) }
            // The rewards block and its leading spacer are skipped when the list is null or empty.
            // Inside, orEmpty only satisfies the nullable type, since the check has already
            // passed.
            if (!state.rewardList.isNullOrEmpty()) {
                item { Spacer(modifier = Modifier.height(16.dp)) }
                item {
                    // All rewards sit in one lazy item, so they are composed together rather than
                    // one by one as they scroll.
                    RewardsUi(
                        rewards = state.rewardList.orEmpty(),
                        redeemReward = redeemReward
                    )
                }
            }
            item { Spacer(modifier = Modifier.height(16.dp)) }
            item {
                // An empty referral URL still produces a share intent, just with empty text.
                ReferFriendsUi(
                    referralUrl = state.customer?.referralUrl.orEmpty(),
                    shareClicked = { shareIntentLauncher.launch(it) }
                )
            }
            item { Spacer(modifier = Modifier.height(16.dp)) }
        }
    }
}

@Composable
fun TotalPoints(totalPoints: String, modifier: Modifier = Modifier) {
    // SpaceBetween pushes the label to the start and the points value to the end of the full-width
    // row.
    Row(
        modifier = modifier
            .whiteBackground()
            .padding(horizontal = 16.dp, vertical = 24.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(id = R.string.your_points),
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            text = totalPoints,
            style = MaterialTheme.typography.headlineMedium
        )
    }
}

@Composable
fun RewardsUi(
    rewards: List<Reward>,
    redeemReward: (Reward) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .whiteBackground()
            .fillMaxWidth()
    ) {
        // Each row's redeem callback captures its own Reward, so a tap reports exactly the reward
        // that was shown.
        rewards.forEachIndexed { index, reward ->
            RedeemYourPointsView(
                title = reward.rewardTitle,
                subtitle = reward.rewardExchangeDescription,
                description = reward.rewardDescription,
                onRedeemClicked = { redeemReward(reward) }
            )
            // Dividers go only between rows: with three rewards, indices 0 and 1 get one and index
            // 2 does not.
            if (index < rewards.size - 1) {
                Divider(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                    1.dp,
                    Color.LightGray
                )
            }
        }
    }
}

@Composable
fun ReferFriendsUi(
    referralUrl: String,
    shareClicked: (Intent) -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .whiteBackground()
            .padding(horizontal = 15.dp, vertical = 25.dp)
            .fillMaxWidth()
    ) {
        Text(
            text = stringResource(id = R.string.earn_points_by_sharing),
            style = MaterialTheme.typography.bodyMedium.copy(fontSize = 17.sp)
        )
        // The weighted spacer takes all leftover width, pushing the share icon to the row's end.
        Spacer(modifier = Modifier.weight(1f))
        Icon(
            modifier = Modifier.clickable {
                // Builds a plain-text ACTION_SEND intent carrying the referral URL and wraps it in
                // a system chooser with no title. The chooser is passed to shareClicked, which
                // RewardsContent launches through the activity-result launcher.
                with(Intent()) {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, referralUrl)
                    type = "text/plain"
                    shareClicked(Intent.createChooser(this, null))
                }
            },
            imageVector = Icons.Outlined.IosShare,
            contentDescription = stringResource(id = R.string.cd_item_icon),
            tint = Color(0xFF007AFF)
        )
    }
}

@Composable
private fun RedeemYourPointsView(
    title: String,
    subtitle: String,
    description: String,
    onRedeemClicked: () -> Unit
) {
    Row(
        modifier = Modifier.padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // With weights 5 and 2, the text column gets five sevenths of the row's width and the
        // redeem button two sevenths.
        Column(modifier = Modifier.weight(5f)) {
            Text(text = title, style = MaterialTheme.typography.titleMedium)
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                text = description,
                modifier = Modifier.padding(top = 4.dp),
                style = MaterialTheme.typography.bodySmall
            )
        }
        TextButton(
            onClick = onRedeemClicked,
            modifier = Modifier
                .weight(2f)
                .align(Alignment.CenterVertically)
        ) {
            Text(text = stringResource(id = R.string.redeem))
        }
    }
}

@Composable
private fun RewardsBottomSheet(reward: Reward, couponCode: String) {
    // Read once per composition and captured by the copy button's click handler below.
    val clipboardManager = LocalClipboardManager.current
    val design = LocalNorsaNorDesign.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 25.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            imageVector = Icons.Outlined.Book,
            contentDescription = stringResource(id = R.string.cd_item_icon),
            tint = NorsaNorTheme.colors.titleTextColour
        )

        Text(
            text = reward.rewardTitle,
            modifier = Modifier.padding(top = 5.dp),
            style = MaterialTheme
                .typography
                .bodyMedium
                .copy(fontSize = 17.sp)
        )

        Text(
            text = reward.rewardExchangeDescription,
            modifier = Modifier.padding(top = 5.dp),
            style = MaterialTheme
                .typography
                .bodyMedium
                .copy(fontSize = 17.sp, fontWeight = FontWeight.Light, color = Color.Gray)
        )

        Text(
            text = stringResource(id = R.string.use_this_discount_code_on_next_order),
            modifier = Modifier.padding(top = 15.dp),
            style = MaterialTheme
                .typography
                .bodyMedium
                .copy(fontSize = 17.sp)
        )

        // The button's label is the coupon code itself. Tapping it copies the code to the
        // clipboard as an AnnotatedString, and this code shows no confirmation afterwards.
        CustomButton(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .height(70.dp)
                .padding(top = 15.dp),
            design = design.buttons,
            text = couponCode,
            leadingIcon = Icons.Outlined.FileCopy,
            backgroundColor = Color(0xFFCBE4FF),
            textColor = Color(0xFF007AFF),
            onClick = {
                clipboardManager.setText(AnnotatedString(couponCode))
            }
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NavigateBackAppBar(
    title: String,
    onBackActionClick: () -> Unit,
    onInfoClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The back arrow calls onBackActionClick. The info icon is a plain clickable Icon whose
    // callback, in RewardsScreen, sets the flag that shows the web view when there is a URL.
    TopAppBar(
        title = {
            Text(
                title,
                style = MaterialTheme.typography.titleLarge
            )
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackActionClick) {
                Icon(
                    imageVector = Icons.Outlined.ArrowBack,
                    contentDescription = null
                )
            }
        },
        actions = {
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = stringResource(id = R.string.cd_item_icon),
                modifier = Modifier
                    .padding(end = 15.dp)
                    .clickable(onClick = onInfoClicked),
                tint = NorsaNorTheme.colors.titleTextColour
            )
        }
    )
}

@Composable
private fun WebViewScreen(infoUrl: String) {
    // The factory runs once to create the WebView. AndroidView calls update after creation and
    // again when recomposition brings a new infoUrl, loading that URL into the same WebView
    // instance.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                // MATCH_PARENT in both directions makes the WebView fill the content area of the
                // bottom sheet layout.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // A plain WebViewClient keeps link navigation inside this WebView instead of
                // handing it to an external browser.
                webViewClient = WebViewClient()
                loadUrl(infoUrl)
            }
        },
        update = { webView ->
            webView.loadUrl(infoUrl)
        })
}
