/*
 * Builds the sign-in screen: the outer SignInScreen sets up a Scaffold with a back app bar, a
 * loading dialog and an optional contact footer, then delegates the form to the inner overload.
 * Both overloads read the same SignInViewModel state flow. Field edits and submit go to the view
 * model as SignInEvent values, and the values and error messages it publishes flow back into the
 * fields. Contacting support first tries an email intent and, if that throws, copies the address
 * to the clipboard instead.
 */
package app.norsanor.snacksquadltd.presentation.account.signin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.CustomButton
import app.norsanor.common.components.CustomTextField
import app.norsanor.common.components.InfoAlertDialog
import app.norsanor.common.components.NavigateBackAppBar
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.resources.R
import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.state.StateDialog
import com.maxkeppeler.sheets.state.models.ProgressIndicator
import com.maxkeppeler.sheets.state.models.State
import com.maxkeppeler.sheets.state.models.StateConfig

@Composable
fun SignInScreen(
    navigateUp: () -> Unit,
    openSignUp: () -> Unit,
    modifier: Modifier = Modifier,
    model: SignInViewModel = hiltViewModel(),
) {
    val activity = LocalContext.current
    // Every step into the platform value uses a safe call. A missing platform or client gives an
    // empty clientName through orEmpty, while clientEmail stays nullable.
    val platform = model.norsaNorCore.platform.collectAsStateWithLifecycle().value
    val clientName = platform?.client?.name.orEmpty()
    val clientEmail = platform?.client?.customerEmail

    // The bottom bar composes ContactUs only when clientEmail is neither null nor empty. Otherwise
    // the scaffold has no footer.
    Scaffold(
        topBar = { NavigateBackAppBar(stringResource(R.string.sign_in), navigateUp) },
        bottomBar = {
            if (clientEmail.isNullOrEmpty().not())
                ContactUs(
                    activity = activity,
                    clientName = clientName,
                    clientEmail = clientEmail,
                )
        }
    ) { paddingValues ->
        val state = model.state.collectAsStateWithLifecycle()

        val dialogState = rememberUseCaseState()

        // This runs on every recomposition, so the dialog's visibility follows isLoading: true
        // shows it and false hides it.
        if (state.value.isLoading) dialogState.show()
        else dialogState.hide()

        StateDialog(
            state = dialogState,
            config = StateConfig(
                State.Loading(
                    labelText = stringResource(R.string.please_wait),
                    indicator = ProgressIndicator.Linear()
                )
            )
        )

        // The same view model instance is passed down, so the form and this wrapper observe one
        // state. The scaffold padding keeps the form clear of the app bar and the footer.
        SignInScreen(
            openSignUp = openSignUp,
            viewModel = model,
            modifier = modifier.padding(paddingValues)
        )

        // After a successful login the screen is left once, and the info dialog is not shown
        // for that state.
        if (state.value.isLoggedIn)
            LaunchedEffect(Unit) { navigateUp() }
        else
            InfoAlertDialog(
                showDialog = state.value.isDialogFBVisible,
                title = state.value.dialogFBTitle,
                message = state.value.dialogFBMessage,
                onDismiss = { model.closeDialog() }
            )
    }
}

/**
 * Renders the email and password form from the view model's state. Each field's error text and
 * error styling come from its error string, where an empty string means no error. User actions are
 * forwarded to the view model rather than held locally.
 */
@Composable
fun SignInScreen(
    openSignUp: () -> Unit,
    viewModel: SignInViewModel,
    modifier: Modifier = Modifier
) {
    val designs = LocalNorsaNorDesign.current
    val state = viewModel.state.collectAsStateWithLifecycle()
    // Test tags are read from string resources so UI tests can find each field and the button by
    // the same keys.
    val signInEmailTestTag = stringResource(R.string.test_tags_sign_in_email_field)
    val signInPasswordTestTag = stringResource(R.string.test_tags_sign_in_password_field)
    val signInButtonTestTag = stringResource(R.string.test_tags_sign_in_button)
    Surface(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The field shows state.value.email rather than local text. Each keystroke sends
            // EmailChanged, so what appears on screen depends on the view model applying that
            // event to its state.
            CustomTextField(
                value = state.value.email,
                isError = state.value.emailError.isNotEmpty(),
                label = stringResource(R.string.email),
                onValueChange = {
                    viewModel.onEvent(SignInEvent.EmailChanged(it))
                },
                errorMessage = state.value.emailError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                testTag = signInEmailTestTag
            )
            Spacer(modifier = Modifier.height(15.dp))

            // Input is masked by PasswordVisualTransformation. ImeAction.Done here ends the form,
            // while the email field uses Next to move to this one.
            CustomTextField(
                value = state.value.password,
                isError = state.value.passwordError.isNotEmpty(),
                label = stringResource(R.string.password),
                onValueChange = {
                    viewModel.onEvent(SignInEvent.PasswordChanged(it))
                },
                errorMessage = state.value.passwordError,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Done
                ),
                visualTransformation = PasswordVisualTransformation(),
                testTag = signInPasswordTestTag
            )
            Spacer(modifier = Modifier.height(50.dp))
            // Submit carries no field values. The view model can only work with the email and
            // password it received through the earlier change events.
            CustomButton(
                design = designs.buttons,
                text = stringResource(R.string.sign_in),
                onClick = {
                    viewModel.onEvent(SignInEvent.Submit)
                },
                modifier = Modifier
                    .width(150.dp)
                    .height(40.dp),
                testTag = signInButtonTestTag
            )
            Spacer(Modifier.height(10.dp))
            // Password reset calls resetPassword directly instead of going through onEvent, so it
            // does not pass through the event handling.
            TextButton(
                onClick = { viewModel.resetPassword() },
                content = { Text(text = stringResource(R.string.forgot_password)) }
            )
            Spacer(modifier = Modifier.height(30.dp))
            // A 1 dp light-gray line at 90% of the width separates sign-in from the sign-up
            // prompt.
            Spacer(
                modifier = Modifier
                    .height(1.dp)
                    .fillMaxWidth(0.9f)
                    .background(Color.LightGray)
            )
            Spacer(modifier = Modifier.height(30.dp))

            Text(text = stringResource(R.string.dont_have_an_account))
            TextButton(
                onClick = openSignUp,
                content = { Text(text = stringResource(R.string.sign_up)) }
            )
        }
    }
}

/**
 * Shows a support prompt with a link that opens an email app addressed to clientEmail. activity
 * must be able to start activities and provide system services, because both the intent and the
 * clipboard fallback use it.
 */
@Composable
fun ContactUs(activity: Context, clientName: String, clientEmail: String?, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(R.string.facing_any_issues),
            modifier = Modifier.align(Alignment.CenterVertically)
        )
        TextButton(
            onClick = {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:$clientEmail")
                try {
                    // ACTION_SENDTO with a mailto URI targets email apps only. If no app can
                    // handle it, startActivity throws, and the catch falls back to copying the
                    // address.
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    copyCustomerEmailToClipboard(
                        activity = activity,
                        clientName = clientName,
                        clientEmail = clientEmail,
                    )
                }
            },
            content = {
                Text(
                    text = stringResource(R.string.contact_us),
                    textDecoration = TextDecoration.Underline
                )
            }
        )
    }
}

/**
 * Puts the support email on the clipboard as plain text, with clientName as the clip's label. A
 * confirmation toast follows only on older Android versions.
 */
fun copyCustomerEmailToClipboard(
    activity: Context,
    clientName: String,
    clientEmail: String?,
) {
    val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clipData = ClipData.newPlainText(clientName, clientEmail)
    clipboardManager.setPrimaryClip(clipData)
    showToastForAndroidSDKVersion12OrLessThan(activity)
}

private fun showToastForAndroidSDKVersion12OrLessThan(activity: Context) {
    // S_V2 is API 32 (Android 12L). From Android 13 the system shows its own clipboard
    // confirmation, so the toast is limited to API 32 and below to avoid a double notice.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
        Toast.makeText(activity, R.string.contact_us_email_copied_to_clipboard, Toast.LENGTH_SHORT)
            .show()
    }
}
