/*
 * Shows the pickup checkout screen: a list of pickup locations as radio rows, a date and time
 * section once a location is chosen, contact fields and a confirm button. PickupScreen reads the
 * checkout state and the zapiet pickup model from the view model and passes
 * viewModel::handlePickupEvents down to the location list. Tapping a row's radio button sends
 * PickupEvent.LocationChanged with that location's id, and the new selection comes back through
 * pickupModel to redraw the list. Checkout messages show as snackbars and are then cleared by id.
 */
package app.norsanor.checkout.pickup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.checkout.CheckOutViewModel
import app.norsanor.checkout.components.ContactUi
import app.norsanor.checkout.components.whiteBackground
import app.norsanor.resources.R
import app.norsanor.zapiet.pickup.PickupEvent
import app.norsanor.zapiet.pickup.PickupLocation
import app.norsanor.zapiet.pickup.PickupModel

@Composable
fun PickupScreen(
    viewModel: CheckOutViewModel,
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reading .value here makes the whole screen recompose on each new checkout state.
    val state = viewModel.state.collectAsStateWithLifecycle().value
    val snackBarHostState = remember { SnackbarHostState() }
    // The State object is kept rather than its value, so each pickup.value read below sees the
    // latest model.
    val pickup = viewModel.zapiet.pickup.pickupModel.collectAsStateWithLifecycle()

    state.message?.let { message ->
        LaunchedEffect(message) {
            snackBarHostState.showSnackbar(message.message)
            viewModel.clearMessage(message.id)
        }
    }

    Scaffold(
        snackbarHost = {
            SnackbarHost(snackBarHostState)
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = modifier
                .background(Color.LightGray.copy(alpha = 0.3f))
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            item {
                AvailableLocationsUi(pickup.value, viewModel::handlePickupEvents)
            }
            // The date and time section is only added after a location is chosen; with no
            // selection it is left out.
            if (pickup.value.selectedLocation != null) {
                item {
                    PickupDateTimeUi(pickup.value, viewModel::handlePickupEvents)
                }
            }
            item {
                ContactUi(pickup.value.contact, viewModel::handlePickupContactEvent)
            }
            item {
                Button(
                    onClick = {
                        if (viewModel.validateZapietPickup()) {
                            // The pickup is added to checkout before navigating up, so it is
                            // already stored when the previous screen shows.
                            viewModel.addZapietPickupToCheckout()
                            navigateUp()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    Text(text = stringResource(id = R.string.confirm_pickup_location))
                }
            }

        }
    }
}

@Composable
fun AvailableLocationsUi(
    pickup: PickupModel,
    handleEvent: (PickupEvent) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            stringResource(R.string.available_locations),
            color = Color.Gray,
            modifier = Modifier.fillMaxWidth().padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
            fontSize = 14.sp
        )
        Column(
            modifier = Modifier.whiteBackground(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A null location list draws no rows, only the header above.
            pickup.locations?.forEach {
                // A row is selected only when a location is chosen and its id matches this row's
                // id. Locations are compared by id, not by object.
                val selected: Boolean = pickup.selectedLocation?.let { location ->
                    location.id == it.id
                } ?: false

                // The callback is built once for each row position and rebuilt only when
                // handleEvent changes.
                val selectLocation = remember(handleEvent) {
                    { location: PickupLocation ->
                        handleEvent(PickupEvent.LocationChanged(location.id))
                    }
                }

                // The row passes back its whole location, and the callback sends on only its id.
                LocationItemUi(pickupLocation = it, selected, selectLocation)
            }
        }
    }
}

@Composable
fun LocationItemUi(
    pickupLocation: PickupLocation,
    selected: Boolean,
    onSelected: (PickupLocation) -> Unit,
    modifier: Modifier = Modifier
) {
    // The address text is built for this location and kept across recompositions until the row
    // shows another location. Its fields are joined by newlines so they show as three lines.
    val address: MutableState<String> = remember(pickupLocation) {
        mutableStateOf("${pickupLocation.addressLine1}\n${pickupLocation.city}\n${pickupLocation.postCode}")
    }
    Row(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the radio button takes the tap; the row itself has no click handler.
        RadioButton(
            selected = selected,
            onClick = { onSelected(pickupLocation) },
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(pickupLocation.companyName, style = MaterialTheme.typography.titleMedium)
            Text(address.value, modifier = Modifier.padding(top = 4.dp))
        }
    }
}
