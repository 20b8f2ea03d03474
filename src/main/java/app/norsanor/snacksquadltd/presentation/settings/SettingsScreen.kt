/*
 * Builds the settings screen: a Scaffold whose top bar shows a version label and whose body lists
 * a country and language row, three shop policy link rows and, in some builds, an exit button.
 * Policy URLs come from the view model's state; a tap opens the URL through an activity-result
 * launcher when present, and otherwise sets a shared message and shows one info dialog. URLRow
 * draws each tappable row, and VersionInfo copies the OneSignal user id to the clipboard on tap.
 */
package app.norsanor.snacksquadltd.presentation.settings

import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.norsanor.common.components.CustomButton
import app.norsanor.common.components.InfoAlertDialog
import app.norsanor.common.mapper.navigationTitleText
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.common.utils.intentForUrl
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.components.NavigateBackWithActionsAppBar
import com.onesignal.OneSignal

@Composable
fun SettingsScreen(
    navigateUp: () -> Unit,
    onCountryAndLanguageClicked: () -> Unit,
    modifier: Modifier = Modifier,
    model: SettingsViewModel = hiltViewModel(),
) {
    val design = LocalNorsaNorDesign.current
    val context = LocalContext.current

    // The click lambdas read state.value when tapped rather than capturing it, so a tap acts on
    // the latest shop data even if the screen has not recomposed since.
    val state = model.state.collectAsStateWithLifecycle()
    // These test tag strings are resolved during composition and handed to URLRow, which writes
    // them into the row's semantics for UI tests.
    val settingsRefundPolicy = stringResource(R.string.test_tags_settings_refund_policy)
    val settingsTermAndConditions =
        stringResource(R.string.test_tags_settings_terms_and_conditions)
    val settingsPrivacyPolicy = stringResource(R.string.test_tags_settings_privacy_policy)
    val settingsCountryAndLanguage =
        stringResource(R.string.test_tags_settings_country_and_language)
    // The result callback is empty: the launcher only starts the activity for the intent built by
    // intentForUrl, and any result it returns is ignored.
    val customTabsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
    ) { }

    // The pair is destructured into a getter and a setter. The setter is also passed to the dialog
    // as onDismiss, so the dialog can change visibility through the same state.
    val (showDialog, setShowDialog) = remember { mutableStateOf(false) }
    // The initial text is only a default. Each fallback branch below overwrites it before setting
    // showDialog to true, so the dialog shows the message for the row that was tapped.
    val alertMessage = remember {
        mutableStateOf(
            context.getString(R.string.unavailable)
        )
    }

    Scaffold(
        topBar = {
            NavigateBackWithActionsAppBar(
                title = stringResource(R.string.settings),
                navigateUp = navigateUp,
                actions = {
                    VersionInfo()
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = modifier
                .padding(paddingValues = paddingValues)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // hasUrl is false here, so the arrow is always grey. The tap only calls the navigation
            // callback, with no URL involved.
            URLRow(
                title = stringResource(R.string.country_and_language),
                hasUrl = false,
                onClick = {
                    onCountryAndLanguageClicked()
                },
                testTag = settingsCountryAndLanguage
            )
            Divider()
            // hasUrl is recomputed on every recomposition. For example, if shop or refundPolicy is
            // null, hasUrl is false and the arrow turns grey. The row stays clickable, and a tap
            // then takes the run branch and shows the refund-specific message.
            URLRow(
                title = stringResource(R.string.refund_policy),
                hasUrl = state.value.shop?.refundPolicy?.url != null,
                onClick = {
                    state.value.shop?.refundPolicy?.url?.let { url ->
                        customTabsLauncher.launch(url.intentForUrl())
                    } ?: run {
                        // The message is written before the dialog is shown, so the recomposition
                        // triggered by the flag already sees the new text.
                        alertMessage.value = context.getString(R.string.refund_policy_unavailable)
                        setShowDialog(true)
                    }
                },
                testTag = settingsRefundPolicy
            )
            Divider()
            // This row follows the same pattern as the refund row, reading termsOfService instead.
            URLRow(
                title = stringResource(R.string.terms_and_conditions),
                hasUrl = state.value.shop?.termsOfService?.url != null,
                onClick = {
                    state.value.shop?.termsOfService?.url?.let { url ->
                        customTabsLauncher.launch(url.intentForUrl())
                    } ?: run {
                        alertMessage.value =
                            context.getString(R.string.terms_and_conditions_unavailable)
                        setShowDialog(true)
                    }
                },
                testTag = settingsTermAndConditions
            )
            Divider()
            // This row follows the same pattern, reading privacyPolicy.
            URLRow(
                title = stringResource(R.string.privacy_policy),
                hasUrl = state.value.shop?.privacyPolicy?.url != null,
                onClick = {
                    state.value.shop?.privacyPolicy?.url?.let { url ->
                        customTabsLauncher.launch(url.intentForUrl())
                    } ?: run {
                        alertMessage.value = context.getString(R.string.privacy_policy_unavailable)
                        setShowDialog(true)
                    }
                },
                testTag = settingsPrivacyPolicy
            )

            Divider()

            // The exit button is only shown when no demo domain is configured
            if (stringResource(R.string.demo_domain).isBlank()) {
                // The 90dp height includes 20dp of vertical padding on each side, so the visible
                // button is 90 − 2×20 = 50dp tall. exitStore receives the composable's context.
                CustomButton(
                    design = design.buttons,
                    text = stringResource(R.string.exit_store),
                    onClick = { model.exitStore(context) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(90.dp)
                        .padding(vertical = 20.dp),
                    backgroundColor = NorsaNorTheme.colors.navigationBackground,
                    textColor = NorsaNorTheme.colors.navigationTitleText
                )
            }
            // The dialog is always in the composition. Its visibility depends only on showDialog,
            // and its text is whatever alertMessage last held.
            InfoAlertDialog(
                showDialog = showDialog,
                title = stringResource(R.string.settings),
                message = alertMessage.value,
                onDismiss = setShowDialog,
            )
        }
    }
}

/**
 * Draws one full-width tappable row with the title on the left and an arrow on the right. hasUrl
 * only changes the arrow tint (accent colour when true, grey when false); it never disables the
 * click.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun URLRow(
    title: String,
    hasUrl: Boolean,
    onClick: () -> Unit,
    testTag: String? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .semantics {
                // A missing tag becomes an empty string. Setting testTagsAsResourceId to false
                // keeps the tags from being exposed as resource ids.
                this.testTag = testTag ?: ""
                testTagsAsResourceId = false
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            modifier = Modifier.padding(vertical = 16.dp), text = title,
            style = MaterialTheme.typography.body1
        )
        // The null content description leaves the arrow out of accessibility announcements; only
        // the title text describes the row.
        Icon(
            Icons.Outlined.ArrowRight,
            null,
            tint = if (hasUrl) NorsaNorTheme.colors.accentColor else Color.Gray,
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
@Preview(showSystemUi = true)
private fun VersionInfo() {
    // The id is read once per composition. If either the device state or the user id is null,
    // onesignalId is null and a tap on the label does nothing.
    val onesignalId = OneSignal.getDeviceState()?.getUserId()
    val clipboardManager = LocalClipboardManager.current
    val design = LocalNorsaNorDesign.current
    val context = LocalContext.current
    // The label is a fixed string at half opacity. combinedClickable is given an empty
    // onLongClick, so only a normal tap has an effect: it copies the id and shows a short toast.
    Text(
        text = "v2.4.4 (10087100)",
        modifier = Modifier
            .padding(8.dp)
            .alpha(0.5f)
            .combinedClickable(
                onClick = {
                    onesignalId?.let {
                        clipboardManager.setText(AnnotatedString(it))
                        Toast
                            .makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT)
                            .show()
                    }
                },
                onLongClick = {}
            ),
        style = TextStyle(color = Color(design.colours.navigationTitleText()))
    )
}
