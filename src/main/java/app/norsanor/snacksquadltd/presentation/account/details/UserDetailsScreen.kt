/*
 * Renders an editable account-details form whose values and error texts all come from
 * UserViewModel state. Each keystroke is sent to the view model as a UserUpdateEvent, so the view
 * model holds the field values and decides the errors. The update button sends Submit. The delete
 * button only opens a local confirmation, and confirming it sends Delete. When state reports
 * isDeleted the screen leaves through navigateUp, and a separate info dialog shows whatever title
 * and message state carries until the view model's closeDialog clears it.
 */
package app.norsanor.snacksquadltd.presentation.account.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.ConfirmAlertDialog
import app.norsanor.common.components.CustomButton
import app.norsanor.common.components.CustomTextField
import app.norsanor.common.components.InfoAlertDialog
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.domain.model.norsanor.design.ButtonStyle
import app.norsanor.resources.R

/**
 * navigateUp serves both the app bar's back arrow and the exit after deletion; model defaults to a
 * Hilt-provided instance, so callers such as tests can pass their own.
 */
@Composable
fun UserDetailsScreen(
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    model: UserViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // screen picks up the latest state again when it returns to the foreground.
    val state by model.state.collectAsStateWithLifecycle()
    val design = LocalNorsaNorDesign.current
    // The delete confirmation's visibility is kept only in this composition through remember, so
    // the view model never sees it; being plain remember, it does not survive a configuration
    // change.
    var showDialog by remember {
        mutableStateOf(false)
    }

    // Tags are resolved from string resources so UI tests can look fields up by the same resource
    // ids; each is passed to its matching field below.
    val testTagLastName =
        stringResource(id = R.string.test_tags_account_my_details_last_name_field)
    val testTagFirstName =
        stringResource(id = R.string.test_tags_account_my_details_first_name_field)
    val testTagPhoneNumber =
        stringResource(id = R.string.test_tags_account_my_details_phone_number_field)
    val testTagEmail = stringResource(id = R.string.test_tags_account_my_details_email_field)

    // Runs once when the flag turns true, not again on later recompositions.
    if (state.isDeleted) {
        LaunchedEffect(Unit) { navigateUp() }
    }

    // Only the inner field Column applies the Scaffold's padding values, so the top bar pushes
    // down the fields, while the button group is placed at the bottom of the outer Column by
    // SpaceBetween inside its own 16 dp padding.
    Scaffold(
        modifier = modifier,
        topBar = {
            NavigateBackAppBar(
                title = stringResource(id = R.string.my_details),
                navigateUp = navigateUp
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.padding(paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // An empty error string means the field is valid; for example, when the view model
                // sets firstNameError to a message the field shows the error state with that text,
                // and resetting it to an empty string removes both.
                CustomTextField(
                    value = state.firstName,
                    isError = state.firstNameError.isNotEmpty(),
                    label = stringResource(id = R.string.first_name),
                    onValueChange = { model.onEvent(UserUpdateEvent.FirstNameChanged(it)) },
                    errorMessage = state.firstNameError,
                    testTag = testTagFirstName,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next,
                    )
                )

                Spacer(modifier = Modifier.height(15.dp))

                CustomTextField(
                    value = state.lastName,
                    isError = state.lastNameError.isNotEmpty(),
                    label = stringResource(id = R.string.last_name),
                    onValueChange = {
                        model.onEvent(UserUpdateEvent.LastNameChanged(it))
                    },
                    errorMessage = state.lastNameError,
                    testTag = testTagLastName,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                )

                Spacer(modifier = Modifier.height(15.dp))
                // KeyboardType.Email only picks the soft keyboard layout and does not restrict
                // what can be typed, so checking the address is left to the view model.
                CustomTextField(
                    value = state.email,
                    isError = state.emailError.isNotEmpty(),
                    label = stringResource(id = R.string.email),
                    onValueChange = {
                        model.onEvent(UserUpdateEvent.EmailChanged(it))
                    },
                    errorMessage = state.emailError,
                    testTag = testTagEmail,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Email,
                        imeAction = ImeAction.Next
                    )
                )

                Spacer(modifier = Modifier.height(15.dp))
                CustomTextField(
                    value = state.phone,
                    isError = state.phoneError.isNotEmpty(),
                    label = stringResource(id = R.string.phone),
                    onValueChange = {
                        model.onEvent(UserUpdateEvent.PhoneChanged(it))
                    },
                    errorMessage = state.phoneError,
                    testTag = testTagPhoneNumber,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    )
                )

                // The dialog reads title and message from state at the moment it shows, and
                // dismissing it goes through the view model rather than local state.
                if (state.isDialogVisible) {
                    InfoAlertDialog(
                        showDialog = state.isDialogVisible,
                        title = state.dialogTitle,
                        message = state.dialogMessage,
                        onDismiss = { model.closeDialog() }
                    )
                }

            }

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // This button sends nothing to the view model; it only sets the local flag that
                // shows the confirmation dialog below.
                CustomButton(
                    design = design.buttons,
                    text = stringResource(R.string.delete_my_account),
                    onClick = {
                        showDialog = true
                    },
                    modifier = Modifier.fillMaxWidth(),
                    style = ButtonStyle.Text,
                    textColor = Color.Red,
                )

                // Used as a divider: padding comes before height and background, so the gray fill
                // covers only the inner 1 dp strip with 8 dp of space on every side.
                Spacer(
                    modifier = Modifier
                        .padding(8.dp)
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(Color.LightGray)
                )

                // Submit carries no values of its own; the view model works from the field values
                // it already received through the change events.
                CustomButton(
                    design = design.buttons,
                    text = stringResource(R.string.update_details),
                    onClick = {
                        model.onEvent(UserUpdateEvent.Submit)
                    },
                    modifier = Modifier.fillMaxWidth()
                )

                // Composed on every pass and shown or hidden by showDialog; the cancel label comes
                // from the sheets library's resources rather than the app's own.
                ConfirmAlertDialog(
                    showDialog = showDialog,
                    onDismiss = { showDialog = false },
                    onConfirm = { model.onEvent(UserUpdateEvent.Delete) },
                    title = stringResource(id = R.string.delete_account),
                    message = stringResource(id = R.string.are_you_sure),
                    confirmButtonText = stringResource(id = R.string.delete),
                    dismissButtonText = stringResource(id = com.maxkeppeler.sheets.core.R.string.cancel)
                )
            }
        }
    }
}
