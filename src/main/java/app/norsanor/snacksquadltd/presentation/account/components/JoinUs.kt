/*
 * Shows the account tab to a signed-out visitor. A Scaffold's top bar carries the account title
 * and a settings action. Below it, a centred column holds a heading, an explanatory line and a
 * full-width sign-in button. Both taps are only forwarded to the callbacks the caller passes in,
 * so the caller decides where they lead.
 */
package app.norsanor.snacksquadltd.presentation.account.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.norsanor.common.components.CustomButton
import app.norsanor.common.theme.LocalNorsaNorDesign
import app.norsanor.resources.R
import app.norsanor.snacksquadltd.presentation.components.TitleWithActionAppBar

/** The account tab for a signed-out visitor: an invitation to sign in, and the settings action. */
@Composable
fun JoinUs(
    onSignInClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The button style comes from the theme's design composition local, which can only be read
    // inside composition.
    val design = LocalNorsaNorDesign.current
    // The caller's modifier applies to the whole Scaffold. The content column builds its own
    // modifier from the inner padding, so the content does not slide under the top bar.
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleWithActionAppBar(
                title = stringResource(R.string.account),
                actionIcon = Icons.Default.Settings,
                actionIconContentDescription = stringResource(R.string.cd_settings),
                onActionClick = onSettingsClick,
                actionTestTag = stringResource(R.string.test_tags_account_nav_bar_right_button)
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .padding(32.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Spacers of 8dp and 24dp separate the heading from the text, and the text from the
            // button.
            Text(text = stringResource(R.string.come_join_us), style = MaterialTheme.typography.headlineSmall)
            Spacer(Modifier.height(8.dp))
            // Centre alignment matters here because this line can wrap onto several lines inside
            // the 32dp-padded column.
            Text(
                text = stringResource(R.string.sign_in_to_view_your_orders_and_update_details),
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(24.dp))
            // fillMaxWidth stretches the button across the column, inside its 32dp padding.
            CustomButton(
                design = design.buttons,
                text = stringResource(R.string.sign_in),
                onClick = onSignInClick,
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}
