/*
 * Provides the two icons for the collection screen's sort and filter actions as composable
 * lambdas. Both use the theme's navigation title text colour and a string resource for the content
 * description.
 */
package app.norsanor.snacksquadltd.presentation.collection

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material.icons.filled.SwapVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.resources.R

// Sort and filter icons used by the collection screen
internal object CollectionScreenIcons {

    /**
     * The lambda reads the theme and resources only when it is composed, so it must be invoked
     * inside a composable scope.
     */
    val sortIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.SwapVert,
            contentDescription = stringResource(R.string.cd_sort_list),
            tint = NorsaNorTheme.colors.navigationTitleText
        )
    }

    /**
     * This uses the same tint as the sort icon, so the two actions match in the title bar.
     */
    val filterIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.FilterAlt,
            contentDescription = stringResource(R.string.filter),
            tint = NorsaNorTheme.colors.navigationTitleText
        )
    }
}
