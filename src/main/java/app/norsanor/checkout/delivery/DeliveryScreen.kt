/*
 * Renders the local-delivery step of checkout as a scrolling list driven by three flows from the
 * shared CheckOutViewModel: the checkout state, the delivery model and the sign-in flag. Sections
 * appear in stages: eligibility comes first, then a date picker if the calendar enables it, then a
 * time picker once a date is chosen. Address, contact and save appear only when the location is
 * eligible and a date is set. All input goes back to the view model as events, and a successful
 * save returns to the previous screen.
 */
package app.norsanor.checkout.delivery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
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
import app.norsanor.resources.R

import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.state.StateDialog
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.StateConfig
import com.maxkeppeler.sheets.state.models.State as DialogState

@Composable
fun DeliveryScreen(
    viewModel: CheckOutViewModel,
    navigateUp: () -> Unit,
    navigateToSavedAddresses: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Each flow is collected only while the lifecycle is at least STARTED, and every emission
    // recomposes this function.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val deliveryState by viewModel.zapiet.localDelivery.deliveryModel.collectAsStateWithLifecycle()
    val isSignedInState by viewModel.isSignedIn.collectAsStateWithLifecycle()
    val snackBarHostState = remember { SnackbarHostState() }
    val useCaseState = rememberUseCaseState()

    // This runs on every recomposition, so the loading dialog follows state.isLoading: it shows
    // while the flag is true and hides on the first recomposition after it turns false.
    if (state.isLoading) useCaseState.show() else useCaseState.hide()
    StateDialog(
        state = useCaseState,
        config = StateConfig(
            state = DialogState.Loading(
                labelText = stringResource(R.string.please_wait),
                indicator = ProgressIndicator.Linear()
            )
        )
    )

    state.message?.let { message ->
        LaunchedEffect(message) {
            snackBarHostState.showSnackbar(message = message.message)
            // This runs only after showSnackbar returns, once the snackbar is dismissed or times
            // out. If the effect is cancelled first, the message is not cleared.
            viewModel.clearMessage(message.id)
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(hostState = snackBarHostState) }
    ) {
        LazyColumn(
            modifier = modifier
                .background(Color.LightGray.copy(alpha = 0.3f))
                .padding(it)
                .fillMaxSize()
        ) {
            item {
                LocationEligibilityUi(
                    delivery = deliveryState,
                    handleEvent = viewModel::handleLocalDeliveryEvents
                )
            }

            if (deliveryState.deliveryCalendar.datePickerEnabled) {
                item {
                    DeliveryDatePickerUi(
                        delivery = deliveryState,
                        updateDateEvent = viewModel::handleLocalDeliveryEvents
                    )
                }
            }

            // The time picker depends only on a chosen date, not on eligibility.
            if (deliveryState.selectedDate != null) {
                item {
                    DeliveryTimePickerUi(
                        delivery = deliveryState,
                        updateTimeEvent = viewModel::handleLocalDeliveryEvents
                    )
                }
            }

            if (deliveryState.isEligible && deliveryState.selectedDate != null) {
                // The saved-address shortcut is added only for signed-in users. Otherwise the
                // address form below is the only way to enter an address.
                if (isSignedInState) {
                    item {
                        TextButton(
                            onClick = { navigateToSavedAddresses() },
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)
                        ) { Text(text = stringResource(id = R.string.select_from_saved_addresses)) }
                    }
                }

                item {
                    AddressUi(
                        address = viewModel.shippingAddress.toAddress(),
                        countries = state.countries,
                        provinces = state.provinces,
                        handleEvent = viewModel::handleAddressEvent
                    )
                }

                item {
                    ContactUi(
                        contact = viewModel.shippingAddress.toContact(),
                        handleContactEvent = viewModel::handleContactEvent
                    )
                }

                item {
                    Button(
                        onClick = {
                            if (viewModel.validateZapietDelivery() && viewModel.isAddressValid()) {
                                // The delivery is added to checkout before navigating up, so the
                                // previous screen receives the updated checkout.
                                viewModel.addZapietDeliveryToCheckout()
                                navigateUp()
                            }
                        },
                        modifier = Modifier
                            .padding(16.dp)
                            .height(50.dp)
                            .fillMaxWidth()
                    ) { Text(text = stringResource(id = R.string.save)) }
                }
            }
        }
    }
}
