package app.norsanor.snacksquadltd.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.ComposeNavigatorDestinationBuilder
import androidx.navigation.get

/**
 * Adds a Compose destination at [route], as navigation-compose's `composable` does, labelled with
 * [screenName] (such as "Home()"), the name that the screen goes by in analytics; it is the
 * destination's `label`.
 */
fun NavGraphBuilder.composable(
    route: String,
    screenName: String,
    deepLinks: List<NavDeepLink> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    destination(
        ComposeNavigatorDestinationBuilder(provider[ComposeNavigator::class], route, content).apply {
            label = screenName
            deepLinks.forEach { deepLink(it) }
        }
    )
}
