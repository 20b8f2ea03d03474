/*
 * Renders the checkout screen in Compose and hands payment off to a browser custom tab. The
 * stateful CheckOutScreen collects the view model's flows, shows snackbar messages and a loading
 * dialog, and passes state plus view-model callbacks to the stateless overload, which lays the
 * sections out in a lazy column. When the state reports an added email and a web URL, the tab is
 * launched and checkout-status polling starts; the tab's result cancels polling. A placed order
 * triggers navigation to confirmation, and the view model is notified after each of these one-shot
 * actions.
 */
package app.norsanor.checkout

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.checkout.components.DeliveryUi
import app.norsanor.checkout.components.RecipientUi
import app.norsanor.checkout.components.ShippingUi
import app.norsanor.checkout.components.SuggestedUi
import app.norsanor.checkout.components.SummaryUi
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.model.shopify.ShippingRates
import app.norsanor.resources.R
import app.norsanor.storelabcore.Platform
import app.norsanor.zapiet.Zapiet
import app.norsanor.zapiet.common.EmailEvent

import com.maxkeppeler.sheets.state.StateDialog
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.State
import com.maxkeppeler.sheets.state.models.StateConfig
import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState

/**
 * Stateful entry point that reads all state from the view model and turns its flags into side
 * effects: snackbars, the loading dialog, launching the custom tab and navigating to order
 * confirmation.
 */
@Composable
fun CheckOutScreen(
    navigateToBack: () -> Unit,
    navigateToShipping: () -> Unit,
    navigateToSignIn: () -> Unit,
    navigateToPickUp: () -> Unit,
    navigateToDelivery: () -> Unit,
    navigateToOrderConfirm: () -> Unit,
    onMyRewardsClick: () -> Unit,
    viewModel: CheckOutViewModel,
    modifier: Modifier = Modifier
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val isSignedIn by viewModel.isSignedIn.collectAsStateWithLifecycle()
    // The initial value of false keeps the bottom button disabled until the flow first emits.
    val isCheckoutEnabled by viewModel.isCheckoutEnabled.collectAsStateWithLifecycle(false)
    // Platform may be null, and the stateless overload and SummaryUi accept it as nullable.
    val platform by viewModel.norsaNorCore.platform.collectAsStateWithLifecycle()
    val snackBarHostState = remember { SnackbarHostState() }
    // The effect is keyed on the message, so it runs once per distinct message rather than on
    // every recomposition. If a new message replaces this one while the snackbar is still showing,
    // this effect is cancelled before clearMessage runs for the old id.
    state.message?.let { message ->
        LaunchedEffect(message) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so clearMessage
            // runs only after the message has been shown.
            snackBarHostState.showSnackbar(message.message)
            viewModel.clearMessage(message.id)
        }
    }

    // Show and hide are called on every recomposition, so the dialog's visibility simply follows
    // state.isLoading.
    val sheetState = rememberUseCaseState()
    if (state.isLoading) {
        sheetState.show()
    } else {
        sheetState.hide()
    }
    // The dialog is only ever configured as a loading state with a linear progress bar and the
    // please-wait text.
    StateDialog(
        state = sheetState,
        config = StateConfig(
            state = State.Loading(
                stringResource(R.string.please_wait),
                ProgressIndicator.Linear()
            )
        ),
    )

    Scaffold(
        snackbarHost = { SnackbarHost(snackBarHostState) },
        topBar = {
            NavigateBackAppBar(
                stringResource(R.string.checkout),
                state,
                !isSignedIn,
                navigateToBack,
                navigateToSignIn,
                onMyRewardsClick
            )
        },
        bottomBar = {
            Button(
                onClick = { viewModel.checkout() },
                modifier = Modifier
                    .padding(16.dp)
                    .height(50.dp)
                    .fillMaxWidth(),
                enabled = isCheckoutEnabled,
            ) { ContinueToPaymentLabel() }
        }
    ) { innerPadding ->
        CheckOutScreen(
            state = state,
            zapiet = viewModel.zapiet,
            platform = platform,
            shippingAddress = viewModel.shippingAddress,
            isGuestCheckOut = !isSignedIn,
            navigate = { shippingType ->
                when (shippingType) {
                    // Both plain and Zapiet shipping open the same shipping destination; only
                    // pickup and local delivery have their own routes.
                    ShippingType.ZapietShipping, ShippingType.Shipping -> navigateToShipping()
                    ShippingType.ZapietPickup -> navigateToPickUp()
                    ShippingType.ZapietLocalDelivery -> navigateToDelivery()
                }
            },
            updateShipping = viewModel::addShippingToCheckout,
            updateShippingType = { shippingType -> viewModel.updateShippingType(shippingType) },
            applyGiftCard = { viewModel.addGiftCard(it) },
            removeGiftCard = { viewModel.removeGiftCard(it) },
            applyDiscountCode = { viewModel.applyDiscountCode(it) },
            removeDiscountCode = { viewModel.removeDiscountCode() },
            toggleRouteProtection = { viewModel.toggleRouteProtection(it) },
            handleEvent = { viewModel.handleEmailEvent(it) },
            modifier = modifier.padding(innerPadding)
        )
    }

    // Polling of the checkout status stops once the custom tab returns a result.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.cancelCheckoutStatusPolling()
        }

    // isEmailAdded is cleared right after launching so that later recompositions do not open the
    // tab again or restart polling. The webUrl check keeps a missing or empty URL from ever
    // reaching the launcher.
    if (state.isEmailAdded && !state.checkout?.webUrl.isNullOrEmpty()) {
        // The non-null assertion holds because the condition above has just checked that webUrl is
        // neither null nor empty.
        Checkout(webUrl = state.checkout?.webUrl!!, launcher)
        viewModel.startCheckoutStatusPolling()
        viewModel.updateGotoCheckout()
    }

    // This block runs during composition whenever isOrderPlaced is true, and
    // updateGotoOrderConfirmation is called right after the navigation.
    if (state.isOrderPlaced) {
        navigateToOrderConfirm()
        viewModel.updateGotoOrderConfirmation()
    }
}

/**
 * Stateless overload that renders the checkout sections from a CheckOutState snapshot and reports
 * user actions only through the callbacks it receives. This keeps it usable without a view model.
 */
@Composable
fun CheckOutScreen(
    state: CheckOutState,
    zapiet: Zapiet,
    platform: Platform?,
    shippingAddress: ShippingAddress,
    isGuestCheckOut: Boolean,
    navigate: (ShippingType) -> Unit,
    updateShipping: (ShippingRates) -> Unit,
    updateShippingType: (ShippingType) -> Unit,
    applyGiftCard: (String) -> Unit,
    removeGiftCard: (String) -> Unit,
    applyDiscountCode: (String) -> Unit,
    removeDiscountCode: () -> Unit,
    toggleRouteProtection: (Boolean) -> Unit,
    handleEvent: (EmailEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The light gray background at 30% alpha sits behind all items and fills the space left by the
    // Scaffold's inner padding.
    LazyColumn(
        modifier = modifier
            .background(Color.LightGray.copy(alpha = 0.3f))
            .fillMaxSize(),
    ) {
        item {
            RecipientUi(state, isGuestCheckOut, handleEvent)
        }
        item {
            ShippingUi(state, zapiet, shippingAddress, navigate, updateShippingType)
        }
        // The delivery section is left out when the options are either null or empty, so an empty
        // list hides it just as null does.
        if (!state.availableShippingOptions.isNullOrEmpty())
            item {
                DeliveryUi(state, updateShipping)
            }
        // The suggested section appears only when route protection data is present; its toggle
        // reports the new Boolean through toggleRouteProtection.
        if (state.routeProtection != null)
            item {
                SuggestedUi(state, toggleRouteProtection)
            }
        item {
            SummaryUi(
                state,
                applyGiftCard,
                removeGiftCard,
                applyDiscountCode,
                removeDiscountCode,
                platform,
                shippingAddress
            )

        }

    }
}

/**
 * Launches the custom tab intent through the activity result launcher rather than opening it
 * directly, so that returning from the tab reaches the launcher's callback. The builder uses
 * default settings, and Uri.parse does not validate the URL.
 */
@Composable
private fun Checkout(webUrl: String, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    val customTabsIntent = CustomTabsIntent.Builder().build()
    customTabsIntent.intent.data = Uri.parse(webUrl)
    launcher.launch(customTabsIntent.intent)
}

/**
 * Top bar with a back button. For guests it adds a sign-in action, and for signed-in users with
 * points it adds a clickable points count.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun NavigateBackAppBar(
    title: String,
    state: CheckOutState,
    isGuestCheckOut: Boolean,
    onBackActionClick: () -> Unit,
    navigateToSignIn: () -> Unit,
    onMyRewardsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {

    TopAppBar(
        title = { Text(title, style = MaterialTheme.typography.titleLarge) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onBackActionClick) {
                BackArrowIcon()
            }
        },
        actions = {
            if (isGuestCheckOut) {
                Button(
                    onClick = navigateToSignIn,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                        contentColor = Color.Black
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    SignInLabel()
                }
            }

            if (!state.availablePoints.isNullOrEmpty() && !isGuestCheckOut) {
                // The whole row is clickable, so tapping either the number or the star calls
                // onMyRewardsClick.
                Row(
                    Modifier.clickable(
                        onClick = onMyRewardsClick
                    ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = state.availablePoints,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 6.dp),
                        style = MaterialTheme.typography.bodyLarge
                    )

                    // The star is aligned with the points text, and its end padding of 15dp
                    // separates it from the bar's edge.
                    Icon(
                        imageVector = Icons.Outlined.Star,
                        contentDescription = "item icon",
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 15.dp),
                    )
                }
            }
        }
    )
}
