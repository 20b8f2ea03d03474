/*
 * Renders the checkout shipping screen by reading state flows from CheckOutViewModel and passing
 * them to a stateless, scrollable form. ShippingScreen collects the checkout state, the shipping
 * model and the sign-in flag, shows one-off messages in a snackbar, and shows a loading dialog
 * while checkout is busy. AddressForm gets plain values plus the view model's handlers as lambdas,
 * so each user edit goes back to the view model as an event and returns as new state. Saving runs
 * validateShipping, then addAddress, then navigateUp.
 */
package app.norsanor.checkout.shipping

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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

import app.norsanor.checkout.CheckOutViewModel
import app.norsanor.checkout.components.AddressUi
import app.norsanor.checkout.components.ContactUi
import app.norsanor.checkout.toAddress
import app.norsanor.checkout.toContact
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.resources.R
import app.norsanor.zapiet.common.AddressEvent
import app.norsanor.zapiet.common.ContactEvent
import app.norsanor.zapiet.shipping.ShippingEvent
import app.norsanor.zapiet.shipping.ShippingModel

import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.state.StateDialog
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.State
import com.maxkeppeler.sheets.state.models.StateConfig

@Composable
fun ShippingScreen(
    viewModel: CheckOutViewModel,
    navigateUp: () -> Unit,
    navigateToSavedAddresses: () -> Unit,
    modifier: Modifier = Modifier
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so these
    // values stop updating while the screen is in the background.
    val checkOutState by viewModel.state.collectAsStateWithLifecycle()
    val shippingModel by viewModel.zapiet.shipping.shippingModel.collectAsStateWithLifecycle()
    val isSignedIn by viewModel.isSignedIn.collectAsStateWithLifecycle()

    val snackBarHostState = remember { SnackbarHostState() }
    // The effect is keyed on the message, so each distinct message is shown once. showSnackbar
    // suspends until the snackbar is dismissed or times out, so clearMessage runs only after that.
    // If the effect is cancelled first, clearMessage is skipped.
    checkOutState.message?.let { uiMessage ->
        LaunchedEffect(uiMessage) {
            snackBarHostState.showSnackbar(uiMessage.message)
            viewModel.clearMessage(uiMessage.id)
        }
    }

    val useCaseState = rememberUseCaseState()
    // The dialog's visibility is set again on every recomposition to match isLoading. These calls
    // run directly during composition rather than inside an effect.
    if (checkOutState.isLoading) {
        useCaseState.show()
    } else {
        useCaseState.hide()
    }
    StateDialog(
        state = useCaseState,
        config = StateConfig(
            state = State.Loading(
                stringResource(R.string.please_wait),
                ProgressIndicator.Linear()
            )
        )
    )


    Scaffold(
        snackbarHost = {
            SnackbarHost(snackBarHostState)
        }
    ) { paddingValues ->

        Column(
            modifier = modifier.padding(paddingValues)
        ) {

            // isShippingEnabled() is called again on each recomposition of this scope. The
            // address, country and province values are read here, and all handlers are passed as
            // method references to the view model.
            AddressForm(
                viewModel.zapiet.shipping.isShippingEnabled(),
                isSignedIn,
                shippingModel,
                viewModel.shippingAddress,
                checkOutState.countries,
                checkOutState.provinces,
                handleShippingEvents = viewModel::handleShippingEvents,
                handleAddressEvent = viewModel::handleAddressEvent,
                handleContactEvent = viewModel::handleContactEvent,
                validateShipping = viewModel::validateShipping,
                addAddress = viewModel::addAddress,
                navigateUp = navigateUp,
                navigateToSavedAddresses = navigateToSavedAddresses
            )

        }
    }
}

/**
 * Stateless apart from the remembered scroll position. Everything it shows comes from its
 * parameters, and every change is reported through the supplied lambdas.
 */
@Composable
fun AddressForm(
    isShippingEnabled: Boolean,
    isSignedIn: Boolean,
    shippingModel: ShippingModel,
    shippingAddress: ShippingAddress,
    countries: List<String>,
    provinces: List<String>,
    handleShippingEvents: (ShippingEvent) -> Unit,
    handleAddressEvent: (AddressEvent) -> Unit,
    handleContactEvent: (ContactEvent) -> Unit,
    validateShipping: () -> Boolean,
    addAddress: () -> Unit,
    navigateUp: () -> Unit,
    navigateToSavedAddresses: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .background(Color.LightGray.copy(alpha = 0.3f))
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
    ) {
        // The delivery-date section is composed only when shipping is enabled.
        if (isShippingEnabled) {
            ShippingDatesUi(shippingModel, handleShippingEvents)
        }

        // Only signed-in users see the saved-addresses shortcut. align(Alignment.End) is available
        // because this button sits inside the Column scope.
        if (isSignedIn)
            TextButton(
                onClick = { navigateToSavedAddresses() },
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .align(Alignment.End)
            ) {
                Text(
                    color = Color.Black,
                    text = stringResource(id = R.string.select_from_saved_addresses)
                )
            }
        // The address fields and the contact fields below are both derived from the same
        // ShippingAddress. Their edits go through separate address and contact handlers.
        AddressUi(
            address = shippingAddress.toAddress(),
            countries = countries,
            provinces = provinces,
            handleEvent = handleAddressEvent,
        )
        ContactUi(
            shippingAddress.toContact(),
            handleContactEvent = handleContactEvent
        )

        Button(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            onClick = {
                if (validateShipping()) {
                    addAddress()
                    navigateUp()
                }
            },
        ) {
            Text(text = stringResource(id = R.string.save))
        }
    }
}
