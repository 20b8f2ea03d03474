/*
 * Registers the account and settings destinations of a navigation graph, one extension function
 * per screen, each building its route from the given root screen through LeafScreen.createRoute.
 * Every onward navigation reuses that same root, so screens opened from here stay inside the same
 * root graph as the screen that opened them. Each function only wires a screen's callbacks to the
 * NavController, and back navigation always goes through navigateUp. Callers must also register
 * every target destination under that root, since navigate looks routes up in the built graph.
 */
package app.norsanor.snacksquadltd.presentation.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import app.norsanor.domain.util.toBase64
import app.norsanor.snacksquadltd.presentation.account.details.UserDetailsScreen
import app.norsanor.snacksquadltd.presentation.account.notifications.NotificationsScreen
import app.norsanor.snacksquadltd.presentation.account.orders.OrdersScreen
import app.norsanor.snacksquadltd.presentation.account.rewards.RewardsScreen
import app.norsanor.snacksquadltd.presentation.account.signin.SignInScreen
import app.norsanor.snacksquadltd.presentation.account.signup.SignUpScreen
import app.norsanor.snacksquadltd.presentation.settings.SettingsScreen
import app.norsanor.snacksquadltd.presentation.settings.country.language.currency.CountryAndLanguageScreen

fun NavGraphBuilder.addSignIn(
    navController: NavController,
    root: Screen
){
    composable(
        LeafScreen.SignIn.createRoute(root),
        "SignIn()"
    ) {
        SignInScreen(
            navigateUp = navController::navigateUp,
            openSignUp =
            { navController.navigate(LeafScreen.SignUp.createRoute(root)) }
        )
    }
}

fun NavGraphBuilder.addSignUp(
    navController: NavController,
    root: Screen
){
    composable(LeafScreen.SignUp.createRoute(root), "SignUp()") {
        SignUpScreen(navigateUp = navController::navigateUp)
    }
}

fun NavGraphBuilder.addSettings(
    navController: NavController,
    root: Screen
){
    composable(
        LeafScreen.Settings.createRoute(root),
        "Settings()"
    ) {
        SettingsScreen(
            navigateUp = navController::navigateUp,
            onCountryAndLanguageClicked = {
                navController.navigate(LeafScreen.CountryLanguageCurrencyScreen.createRoute(root))
            }
        )
    }
}

fun NavGraphBuilder.addOrders(
    navController: NavController,
    root: Screen
){
    composable(
        LeafScreen.Orders.createRoute(root),
        "Orders()"
    ) {
        OrdersScreen(navigateUp = navController::navigateUp)
    }
}

fun NavGraphBuilder.addNotifications(
    navController: NavController,
    root: Screen
) {
    composable(
        LeafScreen.Notifications.createRoute(root),
        "Notifications()"
    ) {
        NotificationsScreen(
            navigateUp = navController::navigateUp,
            toCollections = { collectionId: String, title: String ->
                navController.navigate(LeafScreen.ShowCollection.createRoute(root, collectionId.toBase64(),title.toBase64()))
            },
            toProduct = { productId: String ->
                navController.navigate(LeafScreen.ShowProduct.createRoute(root, productId.toBase64()))
            }
        )
    }
}

fun NavGraphBuilder.addUserDetails(
    navController: NavController,
    root: Screen
) {
    composable(
        LeafScreen.UserDetails.createRoute(root),
        "User Details()"
    ) {
        UserDetailsScreen(
            navigateUp = navController::navigateUp
        )
    }
}

fun NavGraphBuilder.addRewards(
    navController: NavController,
    root: Screen
) {
    composable(
        LeafScreen.Rewards.createRoute(root),
        "Rewards()"
    ) {
        RewardsScreen(
            navigateUp = navController::navigateUp
        )
    }
}

fun NavGraphBuilder.addCountryAndLanguage(
    navController: NavController,
    root: Screen
) {
    composable(
        LeafScreen.CountryLanguageCurrencyScreen.createRoute(root),
        "CountryAndLanguage()"
    ) {
        CountryAndLanguageScreen(
            navigateUp = navController::navigateUp
        )
    }
}
