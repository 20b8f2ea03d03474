/*
 * Renders the sign-up form as a Compose screen driven by the state that SignUpViewModel exposes.
 * SignUpScreen wraps the form in a Scaffold with a back app bar and passes the Scaffold's content
 * padding down to SignUpForm. Each field shows its value and error text from that state and sends
 * every edit to the view model as a SignUpEvent, and the button sends Submit. Results come back
 * only through state: a non-empty error string marks a field as invalid, and showDialog raises a
 * dialog whose dismissal depends on state.success.
 */
package app.norsanor.snacksquadltd.presentation.account.signup

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.CustomButton
import app.norsanor.common.components.CustomTextField
import app.norsanor.common.components.InfoAlertDialog
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.resources.R

/**
 * The model defaults to a Hilt-provided instance from the nearest ViewModelStoreOwner, so a caller
 * such as a test or preview can pass its own model instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignUpScreen(
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    model: SignUpViewModel = hiltViewModel()
) {
    // The content lambda's padding is added to the caller's modifier and applied to the form, so
    // the fields start below the top bar rather than underneath it.
    Scaffold(topBar = {
        NavigateBackAppBar(title = stringResource(id = R.string.sign_up), navigateUp = navigateUp)
    }, content = {
        SignUpForm(
            navigateUp = navigateUp, viewModel = model, modifier = modifier.padding(it)
        )
    })
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignUpForm(
    navigateUp: () -> Unit,
    viewModel: SignUpViewModel,
    modifier: Modifier = Modifier
) {
    // Collection pauses while the lifecycle is below STARTED, and the delegated read makes every
    // field below recompose whenever the view model emits a new state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val design = LocalNorsaNorDesign.current
    // The test tags come from string resources, so UI tests can find each field by looking up the
    // same resource strings.
    val testTagSignUpFirstNameField = stringResource(id = R.string.test_tags_sign_up_first_name_field)
    val testTagSignUpLastNameField = stringResource(id = R.string.test_tags_sign_up_last_name_field)
    val testTagSignUpEmailField = stringResource(id = R.string.test_tags_sign_up_email_field)
    val testTagSignUpPasswordField = stringResource(id = R.string.test_tags_sign_up_password_field)
    val testTagSignUpConfirmPasswordField = stringResource(id = R.string.test_tags_sign_up_confirm_password_field)
    val testTagSignUpButton = stringResource(id = R.string.test_tags_sign_up_button)

    // All the fields sit in one lazy item, so the form scrolls as a single block when it is taller
    // than the space left, for example while the keyboard is open.
    LazyColumn(
        modifier = modifier
            .padding(16.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            // An empty error string means the field is valid. For example, firstNameError "" shows
            // no error, while any other text marks the field and is shown as its message.
            CustomTextField(
                value = state.firstName,
                isError = state.firstNameError.isNotEmpty(),
                label = stringResource(id = R.string.first_name),
                onValueChange = { viewModel.onEvent(SignUpEvent.FirstNameChanged(it)) },
                errorMessage = state.firstNameError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                testTag = testTagSignUpFirstNameField
            )
            Spacer(modifier = Modifier.height(15.dp))
            CustomTextField(
                value = state.lastName,
                isError = state.lastNameError.isNotEmpty(),
                label = stringResource(id = R.string.last_name),
                onValueChange = { viewModel.onEvent(SignUpEvent.LastNameChanged(it)) },
                errorMessage = state.lastNameError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text, imeAction = ImeAction.Next
                ),
                testTag = testTagSignUpLastNameField
            )
            Spacer(modifier = Modifier.height(15.dp))
            CustomTextField(
                value = state.email,
                isError = state.emailError.isNotEmpty(),
                label = stringResource(id = R.string.email),
                onValueChange = { viewModel.onEvent(SignUpEvent.EmailChanged(it)) },
                errorMessage = state.emailError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                testTag = testTagSignUpEmailField
            )
            Spacer(modifier = Modifier.height(15.dp))
            // The transformation only masks what is drawn on screen. The state and the
            // PasswordChanged event still carry the plain text.
            CustomTextField(
                value = state.password,
                isError = state.passwordError.isNotEmpty(),
                label = stringResource(id = R.string.password),
                onValueChange = { viewModel.onEvent(SignUpEvent.PasswordChanged(it)) },
                errorMessage = state.passwordError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Next
                ),
                visualTransformation = PasswordVisualTransformation(),
                testTag = testTagSignUpPasswordField
            )
            Spacer(modifier = Modifier.height(15.dp))
            // This is the only field that uses ImeAction.Done. The four fields above use Next, so
            // the keyboard suggests finishing here instead of moving on.
            CustomTextField(
                value = state.confirmPassword,
                isError = state.confirmPasswordError.isNotEmpty(),
                label = stringResource(id = R.string.confirm_password),
                onValueChange = {
                    viewModel.onEvent(SignUpEvent.ConfirmPasswordChanged(it))
                },
                errorMessage = state.confirmPasswordError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                visualTransformation = PasswordVisualTransformation(),
                testTag = testTagSignUpConfirmPasswordField
            )
            Spacer(modifier = Modifier.height(50.dp))
            // Submit carries no field values. The view model has to rely on its own state, which
            // already holds every change sent through onValueChange.
            CustomButton(
                design = design.buttons,
                text = stringResource(id = R.string.sign_up),
                onClick = { viewModel.onEvent(SignUpEvent.Submit) },
                modifier = Modifier.width(150.dp).height(40.dp),
                testTag = testTagSignUpButton
            )

            // The same dialog reports both outcomes and shows state.dialogMessage as its text. On success
            // its button leaves the screen through navigateUp without clearing showDialog. On
            // failure it calls closeDialog so the form stays editable for another attempt.
            if (state.showDialog) {
                // The dialog is shown only while showDialog is true, so hiding it depends entirely
                // on the onDismiss branch below changing state or leaving the screen.
                InfoAlertDialog(
                    showDialog = state.showDialog,
                    title = stringResource(id = R.string.sign_up),
                    message = state.dialogMessage,
                    onDismiss = {
                        if (state.success) {
                            // state.success is read from the current state when the dialog button
                            // is pressed, not when the dialog first appeared.
                            navigateUp()
                        } else {
                            viewModel.closeDialog()
                        }
                    })
            }
        }
    }
}
