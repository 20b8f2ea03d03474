/*
 * A Material 3 top app bar with a title and a back arrow that calls navigateUp. It is coloured
 * from NorsaNorTheme's design colours, not from the Material colour scheme.
 */
package app.norsanor.common.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.resources.R

/** A top bar in the design's navigation colours with a [title] and a back arrow. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavigateBackAppBar(
    title: String,
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reads the colours provided by the nearest NorsaNorTheme. Outside one, these are the colours
    // of a default Design.
    val colors = NorsaNorTheme.colors
    // The title and the arrow share navigationTitleText, so both contrast the same way with
    // navigationBackground.
    TopAppBar(
        title = { Text(title, style = MaterialTheme.typography.titleLarge) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = navigateUp) {
                // The auto-mirrored arrow points the other way in right-to-left layouts. The
                // content description gives screen readers a label for the button.
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                    contentDescription = stringResource(R.string.cd_back_arrow)
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colors.navigationBackground,
            titleContentColor = colors.navigationTitleText,
            navigationIconContentColor = colors.navigationTitleText,
        ),
    )
}
