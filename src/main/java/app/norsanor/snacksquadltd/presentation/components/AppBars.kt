/*
 * Provides two top app bars in the theme's navigation colours: one with a title and a single
 * action button, and one with a back arrow and caller-supplied actions. Each reads the colour set
 * once from NorsaNorTheme and hands it to TopAppBarDefaults.topAppBarColors, so background, title
 * and icons follow the theme together.
 */
package app.norsanor.snacksquadltd.presentation.components

import androidx.compose.foundation.layout.RowScope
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource

import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.resources.R

/** A top bar in the design's navigation colours with a [title] and one action icon at the end. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitleWithActionAppBar(
    title: String,
    actionIcon: ImageVector,
    actionIconContentDescription: String,
    onActionClick: () -> Unit,
    modifier: Modifier = Modifier,
    actionTestTag: String? = null,
) {
    // Only the container, title and action icon colours are set here; the navigation icon colour
    // keeps Material's default, since this bar has no back button.
    val colors = NorsaNorTheme.colors
    TopAppBar(
        title = { Text(title, style = MaterialTheme.typography.titleLarge) },
        modifier = modifier,
        actions = {
            IconButton(
                onClick = onActionClick,
                modifier = actionTestTag?.let { Modifier.testTag(it) } ?: Modifier
            ) {
                // The caller's description is passed through for accessibility, and the test tag,
                // when given, sits on the IconButton so tests can find and click the action.
                Icon(imageVector = actionIcon, contentDescription = actionIconContentDescription)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colors.navigationBackground,
            titleContentColor = colors.navigationTitleText,
            actionIconContentColor = colors.navigationTitleText,
        )
    )
}

/** A top bar like NavigateBackAppBar's, with [actions] at its end. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavigateBackWithActionsAppBar(
    title: String,
    navigateUp: () -> Unit,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit,
) {
    // Unlike the single-action bar, this one also sets the navigation icon colour, so the back
    // arrow matches the title text.
    val colors = NorsaNorTheme.colors
    TopAppBar(
        title = { Text(title, style = MaterialTheme.typography.titleLarge) },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = navigateUp) {
                // The auto-mirrored arrow flips in right-to-left layouts; tapping it only calls
                // navigateUp and does nothing else.
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                    contentDescription = stringResource(R.string.cd_back_arrow)
                )
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colors.navigationBackground,
            titleContentColor = colors.navigationTitleText,
            navigationIconContentColor = colors.navigationTitleText,
            actionIconContentColor = colors.navigationTitleText,
        )
    )
}
