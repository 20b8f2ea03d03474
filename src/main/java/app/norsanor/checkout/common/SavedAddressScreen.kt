/*
 * Shows the checkout screen that lists a customer's saved shipping addresses and lets the user
 * pick, edit or add one. SavedAddressScreen reads CheckOutViewModel state, drives a loading dialog
 * and a snackbar from it, and passes the address list and callbacks down to SavedAddressUi, which
 * draws one SavedAddressItemUi row per address. Picking an address navigates up only when the view
 * model accepts it. Edit and add first tell the view model which address or mode to use, then open
 * the address form. SavedAddressActions is a separate block with make-default and delete buttons
 * for a single address.
 */
package app.norsanor.checkout.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.ArrowForward
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.norsanor.checkout.CheckOutViewModel
import app.norsanor.checkout.components.whiteBackground
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.resources.R

import com.maxkeppeler.sheets.state.StateDialog
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.State
import com.maxkeppeler.sheets.state.models.StateConfig
import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState

@Composable
fun SavedAddressScreen(
    navigateUp: () -> Unit,
    navigateToAddressForm: () -> Unit,
    viewModel: CheckOutViewModel,
    modifier: Modifier = Modifier
) {
    // Reading .value during composition means every new state emission recomposes the screen, and
    // collection pauses while the lifecycle is below started.
    val state = viewModel.state.collectAsStateWithLifecycle().value
    // Remembered so the same host, and any snackbar it is showing, survives recompositions.
    val snackBarHostState = remember {
        SnackbarHostState()
    }
    val addresses = state.customerDetails?.addresses
    // Keyed on the message, so the effect runs once per distinct message. showSnackbar suspends
    // until the snackbar is dismissed, and only then is the message cleared by id, which keeps it
    // from being shown again. If a new message arrives first, the running effect is cancelled
    // before its clear call.
    state.message?.also { message ->
        LaunchedEffect(message) {
            snackBarHostState.showSnackbar(message.message)
            viewModel.clearMessage(message.id)
        }
    }
    val useCaseState = rememberUseCaseState()

    // Runs on every recomposition, so the dialog's visibility always follows isLoading.
    if (state.isLoading) {
        useCaseState.show()
    } else {
        useCaseState.hide()
    }

    StateDialog(
        state = useCaseState,
        config = StateConfig(
            state = State.Loading(
                stringResource(id = R.string.please_wait),
                ProgressIndicator.Linear()
            )
        ),
    )

    Scaffold(
        snackbarHost = {
            SnackbarHost(hostState = snackBarHostState)
        }) {
        LazyColumn(
            modifier = modifier
                .background(Color.LightGray.copy(alpha = 0.3f))
                .padding(it)
                .fillMaxSize()
        ) {
            // The whole list sits in one item, so the LazyColumn only adds scrolling; rows are not
            // composed lazily.
            item {
                SavedAddressUi(
                    addresses = addresses ?: listOf(),
                    applyAddress = { addressId ->
                        if (viewModel.isAddressValid(addressId)) {
                            navigateUp()
                        }

                    },
                    editAddress = { addressId ->
                        viewModel.editUserAddress(addressId)
                        navigateToAddressForm()

                    },
                    addNewAddress = {
                        viewModel.addNewUserAddress()
                        navigateToAddressForm()

                    }
                )
            }
        }
    }
}

@Composable
fun SavedAddressUi(
    addresses: List<ShippingAddress>,
    applyAddress: (String) -> Unit,
    editAddress: (String) -> Unit,
    addNewAddress: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Text(
            text = stringResource(id = R.string.saved_address),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, top = 24.dp, bottom = 8.dp),
            color = Color.Gray,
            fontSize = 14.sp
        )
        Column(modifier = Modifier.whiteBackground()) {
            addresses.forEachIndexed { index, address ->
                SavedAddressItemUi(address, editAddress = { addressId ->
                    editAddress(addressId)
                }, applyAddress = { addressId ->
                    applyAddress(addressId)
                })
                // Dividers go only between rows. With 3 addresses, indices 0 and 1 get one and
                // index 2, the lastIndex, does not.
                if (index < addresses.lastIndex) {
                    Divider(modifier = Modifier.padding(start = 16.dp, end = 16.dp), thickness = 0.5.dp, color = Color.LightGray)

                }
            }
        }


        // Modifier order matters here. The first padding is an outer margin outside the white
        // background and click area. The last padding is inside them, so the whole 16dp inset
        // responds to taps.
        Column(modifier = Modifier
            .padding(vertical = 16.dp)
            .whiteBackground()
            .clickable {
                addNewAddress()
            }
            .padding(16.dp)) {
            Text(
                text = stringResource(id = R.string.add_shipping_address),
                style = MaterialTheme.typography.labelLarge
            )
        }
    }

}

@Composable
fun SavedAddressItemUi(
    address: ShippingAddress,
    editAddress: (String) -> Unit,
    applyAddress: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Plain concatenation with one field per line, so an empty address2 leaves a blank line.
    val addressDes =
        address.address1 + "\n" + address.address2 + "\n" + address.city + "\n" + address.country + "\n" + address.postCode
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Weights 5:2:1 split the row width, giving this column 5/8 of it.
        Column(modifier = Modifier
            .weight(5f)
            .clickable {
                // Rows whose address has no id ignore taps.
                address.id?.also {
                    applyAddress(it)
                }
            }, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            val fullName = address.firstName
                .plus(" ")
                .plus(address.lastName)
            Text(text = fullName, style = MaterialTheme.typography.titleMedium)
            Text(text = addressDes, style = MaterialTheme.typography.bodyMedium)
        }
        Column(modifier = Modifier.weight(2f), horizontalAlignment = Alignment.CenterHorizontally) {
            // The default and invalid labels are independent checks, so both can appear stacked.
            if (address.isDefaultAddress()) {
                Text(
                    text = stringResource(id = R.string.default_string),
                    style = MaterialTheme.typography.titleSmall
                )
            }
            if (address.isFormEmpty()) {
                Text(
                    text = stringResource(id = R.string.invalid),
                    color = Color.Red,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // Like the row tap, the edit button does nothing when the address has no id.
        IconButton(modifier = Modifier.weight(1f), onClick = {
            address.id?.also {
                editAddress(it)
            }
        }) {
            Icon(
                imageVector = Icons.Sharp.ArrowForward,
                contentDescription = "",
                tint = Color.Gray
            )
        }
    }
}

/**
 * Lays out a centred action column for one address, with each button passing the address id to its
 * callback.
 */
@Composable
fun SavedAddressActions(
    address: ShippingAddress,
    makeDefaultAddress: (String) -> Unit,
    deleteAddress: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .padding(top = 16.dp)
            .whiteBackground(), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The make-default button and its divider are shown only for non-default addresses. Delete
        // is always shown, but neither button acts without an id.
        if (!address.isDefaultAddress()) {
            TextButton(modifier = Modifier.fillMaxWidth(), onClick = {
                address.id?.also {
                    makeDefaultAddress(it)
                }
            }) {
                Text(
                    text = stringResource(id = R.string.make_default_address),
                    style = MaterialTheme.typography.titleMedium
                )
            }
            Divider(modifier = Modifier.padding(start = 16.dp, end = 16.dp), thickness = 0.5.dp, color = Color.LightGray)

        }
        TextButton(modifier = Modifier.fillMaxWidth(), onClick = {
            address.id?.also {
                deleteAddress(it)
            }
        }) {
            Text(
                text = stringResource(id = R.string.delete),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}
