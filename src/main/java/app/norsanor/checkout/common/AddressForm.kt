/*
 * Shows a checkout address form in two layers. The stateful overload collects the view model's
 * state, shows its pending message in a snackbar and shows a blocking loading dialog while the
 * state is loading. It then passes that state and view model calls as plain lambdas to the
 * stateless overload. The stateless overload draws address fields, contact fields, actions for a
 * saved address, and a save button in one scrolling list.
 */
package app.norsanor.checkout.common

import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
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

import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.state.StateDialog
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.State
import com.maxkeppeler.sheets.state.models.StateConfig

@Composable
fun AddressForm(
    viewModel: CheckOutViewModel,
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Collection is tied to the lifecycle, so the state stops updating while the screen is below
    // the started state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The address comes straight from the view model, not from the collected state, so it is read
    // again only when something else triggers recomposition.
    val shippingAddress = viewModel.shippingAddress
    val snackBarHostState = remember { SnackbarHostState() }
    // Keying the effect on the message stops the same message from showing again on each
    // recomposition; a new message cancels and restarts the effect.
    state.message?.let { message ->
        LaunchedEffect(message) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so the message
            // is cleared by its id only after the user has seen it.
            snackBarHostState.showSnackbar(message.message)
            viewModel.clearMessage(message.id)
        }
    }
    val addressState = rememberUseCaseState()
    // This runs on every recomposition, so the dialog follows isLoading: for example, it shows
    // when loading becomes true and hides again when it becomes false.
    if (state.isLoading) addressState.show() else addressState.hide()
    StateDialog(
        state = addressState,
        config = StateConfig(
            state = State.Loading(
                labelText = stringResource(R.string.please_wait),
                indicator = ProgressIndicator.Linear()
            )
        )
    )

    Scaffold(snackbarHost = { SnackbarHost(snackBarHostState) }) { values ->
        Box(modifier.padding(values)) {
            AddressForm(
                handleAddressEvent = { event -> viewModel.handleAddressEvent(event) },
                handleContactEvent = { event -> viewModel.handleContactEvent(event) },
                makeUserAddressDefault = { id -> viewModel.makeUserAddressDefault(id) },
                deleteUserAddress = { id -> viewModel.deleteUserAddress(id) },
                isAddressValid = { viewModel.isAddressValid() },
                updateAddress = { viewModel.updateAddress() },
                navigateUp = navigateUp,
                shippingAddress = shippingAddress,
                countries = state.countries,
                provinces = state.provinces
            )
        }
    }
}


/**
 * Takes every action as a callback and all data as parameters, so it can be driven without a view
 * model.
 */
@VisibleForTesting
@Composable
fun AddressForm(
    handleAddressEvent: (AddressEvent) -> Unit,
    handleContactEvent: (ContactEvent) -> Unit,
    makeUserAddressDefault: (String) -> Unit,
    deleteUserAddress: (String) -> Unit,
    isAddressValid: () -> Boolean,
    updateAddress: () -> Unit,
    navigateUp: () -> Unit,
    shippingAddress: ShippingAddress,
    countries: List<String>,
    provinces: List<String>,
    modifier: Modifier = Modifier
) {
    LazyColumn(
        modifier = modifier
            .background(Color.LightGray.copy(alpha = 0.3f))
            .fillMaxSize()
    ) {
        item {
            AddressUi(
                address = shippingAddress.toAddress(),
                handleEvent = handleAddressEvent,
                countries = countries,
                provinces = provinces
            )
        }
        item { ContactUi(shippingAddress.toContact(), handleContactEvent) }
        // user saved address
        if (shippingAddress.id != null)
            item {
                SavedAddressActions(
                    shippingAddress, makeDefaultAddress = { makeUserAddressDefault(it); navigateUp() },
                    deleteAddress = { deleteUserAddress(it); navigateUp() }
                )
            }
        item {
            Button(
                onClick = {
                    if (isAddressValid()) {
                        updateAddress()
                        navigateUp()
                    }
                }, modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Text(text = stringResource(R.string.save))
            }
        }
    }
}
