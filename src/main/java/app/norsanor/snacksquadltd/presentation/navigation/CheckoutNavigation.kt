/*
 * Registers the checkout flow's destinations in a navigation graph, building every route from
 * LeafScreen.createRoute(root) and wiring each screen's callbacks to NavController calls. The main
 * checkout destination creates a CheckOutViewModel through Hilt. The shipping, saved-address,
 * address-form, pickup, delivery and confirmation screens fetch that same instance by scoping
 * hiltViewModel to the back stack entry whose route is "cart/checkout", so all of them read and
 * write one shared checkout state. The checkout entry must therefore still be on the back stack
 * whenever a child screen is shown. Sign-in and sign-up destinations are registered at the end
 * under the same root.
 */
package app.norsanor.snacksquadltd.presentation.navigation

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import app.norsanor.checkout.CheckOutScreen
import app.norsanor.checkout.CheckOutViewModel
import app.norsanor.checkout.common.AddressForm
import app.norsanor.checkout.common.SavedAddressScreen
import app.norsanor.checkout.delivery.DeliveryScreen
import app.norsanor.checkout.order.OrderConfirmationScreen
import app.norsanor.checkout.pickup.PickupScreen
import app.norsanor.checkout.shipping.ShippingScreen
import app.norsanor.snacksquadltd.presentation.account.rewards.RewardsScreen
import app.norsanor.snacksquadltd.presentation.account.rewards.RewardsViewModel

/**
 * The root is passed to every createRoute call, so each destination's route depends on it.
 */
fun NavGraphBuilder.addCheckout(
    navController: NavController,
    root: Screen,
) {
    // Main checkout screen - uses CheckOutViewModel scoped to checkout back stack entry
    composable(LeafScreen.Checkout.createRoute(root), "Checkout()") {
        // With no argument, hiltViewModel scopes to this destination's own entry, so the instance
        // lives only while the checkout entry stays on the back stack.
        val viewModel: CheckOutViewModel = hiltViewModel()
        CheckOutScreen(
            navigateToBack = { navController.popBackStack() },
            navigateToShipping = { navController.navigate(LeafScreen.ShippingAddress.createRoute(root)) },
            navigateToSignIn = { navController.navigate(LeafScreen.SignIn.createRoute(root)) },
            navigateToPickUp = { navController.navigate(LeafScreen.PickUpScreen.createRoute(root)) },
            navigateToDelivery = { navController.navigate(LeafScreen.DeliveryScreen.createRoute(root)) },
            navigateToOrderConfirm = {  navController.navigate(LeafScreen.OrderConfirmScreen.createRoute(root)) },
            onMyRewardsClick = { navController.navigate(LeafScreen.Rewards.createRoute(root)) },
            viewModel = viewModel
        )
    }

    // Shipping Screen - uses CheckOutViewModel from parent Checkout back stack entry
    composable(LeafScreen.ShippingAddress.createRoute(root), "Shipping()") {
        // Keyed on this destination's entry, the lookup runs once per entry. getBackStackEntry
        // throws IllegalArgumentException when no entry with the route "cart/checkout" is on the
        // stack, for example if this screen is opened without the checkout screen beneath it.
        val parentEntry = remember(it) {
            navController.getBackStackEntry("cart/checkout")
        }
        // Passing the parent entry makes Hilt return the ViewModel held in the checkout entry's
        // store, the instance the checkout screen created, so choices made here are visible back
        // on that screen.
        val viewModel: CheckOutViewModel = hiltViewModel(parentEntry)
        ShippingScreen(
            viewModel = viewModel,
            navigateUp = { navController.navigateUp() },
            navigateToSavedAddresses = { navController.navigate(LeafScreen.SavedAddresses.createRoute(root)) }
        )
    }

    // Saved Addresses Screen - shared with CheckOutViewModel
    composable(LeafScreen.SavedAddresses.createRoute(root), "SavedAddresses()") {
        val parentEntry = remember(it) {
            navController.getBackStackEntry("cart/checkout")
        }
        // This screen is reached from both shipping and delivery, and it gets the same shared
        // instance whichever path leads here.
        val viewModel: CheckOutViewModel = hiltViewModel(parentEntry)
        SavedAddressScreen(
            navigateUp = { navController.navigateUp() },
            navigateToAddressForm = { navController.navigate(LeafScreen.AddressForm.createRoute(root)) },
            viewModel = viewModel
        )
    }

    // Address Form Screen - shared with CheckOutViewModel
    composable(LeafScreen.AddressForm.createRoute(root), "AddressForm()") {
        val parentEntry = remember(it) {
            navController.getBackStackEntry("cart/checkout")
        }
        val viewModel: CheckOutViewModel = hiltViewModel(parentEntry)
        AddressForm(
            viewModel = viewModel,
            navigateUp = { navController.navigateUp() }
        )
    }

    // Pickup Screen - uses CheckOutViewModel from parent Checkout back stack entry
    composable(LeafScreen.PickUpScreen.createRoute(root), "PickUp()") {
        val parentEntry = remember(it) {
            navController.getBackStackEntry("cart/checkout")
        }
        val viewModel: CheckOutViewModel = hiltViewModel(parentEntry)
        PickupScreen(
            viewModel = viewModel,
            navigateUp = { navController.navigateUp() }
        )
    }

    // Delivery Screen - uses CheckOutViewModel from parent Checkout back stack entry
    composable(LeafScreen.DeliveryScreen.createRoute(root), "Delivery()") {
        val parentEntry = remember(it) {
            navController.getBackStackEntry("cart/checkout")
        }
        val viewModel: CheckOutViewModel = hiltViewModel(parentEntry)
        DeliveryScreen(
            viewModel = viewModel,
            navigateUp = { navController.navigateUp() },
            navigateToSavedAddresses = { navController.navigate(LeafScreen.SavedAddresses.createRoute(root)) }
        )
    }

    // Order Confirmation Screen - uses CheckOutViewModel from parent Checkout back stack entry
    composable(LeafScreen.OrderConfirmScreen.createRoute(root), "OrderConfirm()") {
        val parentEntry = remember(it) {
            navController.getBackStackEntry("cart/checkout")
        }
        val viewModel: CheckOutViewModel = hiltViewModel(parentEntry)
        OrderConfirmationScreen(
            viewModel = viewModel,
            navigateToHome = {
                navController.navigate(Screen.Home.route) {
                    // Without inclusive, this pops every entry above the existing Home entry,
                    // including the checkout entries, which clears the shared CheckOutViewModel,
                    // and then pushes Home. If Home is not on the stack, nothing is popped.
                    popUpTo(Screen.Home.route)
                }
            }
        )
    }

    // Rewards Screen - RewardsViewModel scoped to the Checkout back stack entry
    composable(LeafScreen.Rewards.createRoute(root), "Rewards()") {
        val parentEntry = remember(it) {
            navController.getBackStackEntry("cart/checkout")
        }
        // The RewardsViewModel is stored in the checkout entry rather than in this one, so its
        // state survives leaving and reopening Rewards while checkout stays on the stack.
        val viewModel: RewardsViewModel = hiltViewModel(parentEntry)
        RewardsScreen(
            navigateUp = { navController.navigateUp() },
            viewModel = viewModel
        )
    }


    // Authentication flows under the same root
    addSignIn(navController, root)
    // The checkout screen's sign-in callback navigates to LeafScreen.SignIn.createRoute(root),
    // which must match a route these helpers register under the same root.
    addSignUp(navController, root)
}
