/*
 * Builds the app's navigation: one NavHost that holds a nested graph for each bottom tab (Home,
 * Shop, Cart, Wishlist and Account), with each tab registering its own leaf screens. Every leaf
 * route is made by LeafScreen.createRoute with the owning tab's Screen, so a shared leaf such as
 * product details is registered once per tab and stays inside that tab's graph. Screen callbacks
 * navigate by building routes with the same root, and string arguments are passed through toBase64
 * first. The transition helpers compare the host graphs of the two back stack entries: a move
 * between tabs crossfades, a move within a tab fades and slides toward Start, and a pop slides
 * toward End.
 */
package app.norsanor.snacksquadltd.presentation.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.navDeepLink
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation

import app.norsanor.cart.CartScreen
import app.norsanor.domain.util.toBase64
import app.norsanor.homepage.HomeViewModel
import app.norsanor.homepage.HomepageScreen
import app.norsanor.resources.R
import app.norsanor.shop.ShopScreen
import app.norsanor.snacksquadltd.presentation.account.Account
import app.norsanor.wishlist.WishlistScreen

/**
 * The caller owns navController. The HomeViewModel is passed only into the Home tab, so only
 * HomepageScreen receives this instance.
 */
@Composable
fun AppNavigation(
    context: Context,
    viewModel: HomeViewModel,
    navController: NavHostController,
    modifier: Modifier = Modifier
) {
    // The enter and exit lambdas pass the scope's initialState and targetState so the helpers can
    // tell tab switches from moves inside a tab. The pop lambdas call the zero-argument overloads,
    // which always slide whether or not the pop crosses graphs.
    NavHost(
        navController = navController,
        startDestination = Screen.Home.route,
        modifier = modifier,
        enterTransition = { defaultNorsaNorEnterTransition(initialState, targetState) },
        exitTransition = { defaultNorsaNorExitTransition(initialState, targetState) },
        popEnterTransition = { defaultNorsaNorPopEnterTransition() },
        popExitTransition = { defaultNorsaNorExitTransition() }
    ) {
        // Screen.Home.route is the start destination, so the graph that addHomeTopLevel registers
        // must carry exactly that route.
        addHomeTopLevel(context, viewModel, navController)
        addShopTopLevel(context, navController)
        addCartTopLevel(context, navController)
        addWishlistTopLevel(context, navController)
        addAccountTopLevel(context, navController)
    }
}

private fun NavGraphBuilder.addHomeTopLevel(
    context: Context,
    viewModel: HomeViewModel,
    navController: NavController
) {
    // The nested graph's startDestination is built with the same root that addHome uses for its
    // route, so the two strings match and the Home leaf opens first when this tab is entered.
    navigation(route = Screen.Home.route, startDestination = LeafScreen.Home.createRoute(Screen.Home)) {
        addHome(context, viewModel, navController, Screen.Home)
        addShowCollections(context, navController, Screen.Home)
        // Product details, collections and articles get Screen.Home as their root, so opening them
        // from Home keeps them in this graph and the within-graph slide is used rather than a
        // crossfade.
        addProductDetails(context, navController, Screen.Home)
        addArticle(navController, Screen.Home)
        addArticles(navController, Screen.Home)
    }
}

private fun NavGraphBuilder.addShopTopLevel(
    context: Context,
    navController: NavController
) {
    navigation(route = Screen.Shop.route, startDestination = LeafScreen.Shop.createRoute(Screen.Shop)) {
        addShop(navController, Screen.Shop)
        addSubShop(navController, Screen.Shop)
        addSearch(navController, Screen.Shop)
        addShowCollections(context, navController, Screen.Shop)
        // The same product-details registration is repeated in each tab with that tab's root, so
        // every tab can push it onto its own graph.
        addProductDetails(context, navController, Screen.Shop)
    }
}

private fun NavGraphBuilder.addCartTopLevel(
    context: Context,
    navController: NavController
) {
    navigation(route = Screen.Cart.route, startDestination = LeafScreen.Cart.createRoute(Screen.Cart)) {
        addCart(context, navController, Screen.Cart)
        addCheckout(navController, Screen.Cart)
        addProductDetails(context, navController, Screen.Cart)
    }
}

private fun NavGraphBuilder.addWishlistTopLevel(
    context: Context,
    navController: NavController
) {
    navigation(route = Screen.Wishlist.route, startDestination = LeafScreen.Wishlist.createRoute(Screen.Wishlist)) {
        addWishlist(navController, Screen.Wishlist)
        addProductDetails(context, navController, Screen.Wishlist)
    }
}

private fun NavGraphBuilder.addAccountTopLevel(
    context: Context,
    navController: NavController
) {
    navigation(route = Screen.Account.route, startDestination = LeafScreen.Account.createRoute(Screen.Account)) {
        addAccount(navController, Screen.Account)
        addSignIn(navController, Screen.Account)
        addSignUp(navController, Screen.Account)
        addSettings(navController, Screen.Account)
        addOrders(navController, Screen.Account)
        addNotifications(navController, Screen.Account)
        addUserDetails(navController, Screen.Account)
        addShowCollections(context, navController, Screen.Account)
        addProductDetails(context, navController, Screen.Account)
        addRewards(navController, Screen.Account)
        addCountryAndLanguage(navController, Screen.Account)
    }
}

// ────────────────────────────────────────────────────────────────────────────
// NavHost graph functions
// ────────────────────────────────────────────────────────────────────────────

fun NavGraphBuilder.addHome(
    context: Context,
    viewModel: HomeViewModel,
    navController: NavController,
    root: Screen
) {
    // The deep link's scheme comes from a string resource read when the graph is built, so the
    // link matches <scheme>://open/home. Since addHome is only called with Screen.Home, that link
    // resolves into the Home tab.
    composable(
        LeafScreen.Home.createRoute(root),
        "Home()",
        deepLinks = listOf(
            navDeepLink {
                uriPattern = context.getString(R.string.client_deeplink_scheme) + "://open/home"
            }
        )
    ) {
        // Every callback builds its route with the same root, so the pushed screen stays in the
        // caller's tab graph.
        HomepageScreen(
            viewModel = viewModel,
            onCollectionClick = { collectionItem ->
                navController.navigate(
                    LeafScreen.ShowCollection.createRoute(
                        root,
                        toBase64(collectionItem.collectionId),
                        collectionItem.collectionName?.let { toBase64(it) }
                    )
                )
            },
            onProductClick = { productId ->
                navController.navigate(
                    LeafScreen.ShowProduct.createRoute(root, toBase64(productId))
                )
            },
            onArticleClick = { articleId ->
                navController.navigate(
                    LeafScreen.ArticleDetailsScreen.createRoute(root, articleId = toBase64(articleId))
                )
            },
            onSeeAllArticlesClick = { blogId ->
                navController.navigate(
                    LeafScreen.ArticlesScreen.createRoute(root, toBase64(blogId))
                )
            }
        )
    }
}

private fun NavGraphBuilder.addShop(
    navController: NavController,
    root: Screen
) {
    composable(LeafScreen.Shop.createRoute(root), "Shop()") {
        ShopScreen(
            openSubCollectionScreen = { collectionItem ->
                navController.currentBackStackEntry?.savedStateHandle?.set("subShop", collectionItem)
                navController.navigate(LeafScreen.SubCollections.createRoute(root))
            },
            openCollection = { handle, title ->
                navController.navigate(LeafScreen.ShowCollection.createRoute(root, toBase64(handle), toBase64(title)))
            },
            onSearchClicked = { searchQuery ->
                navController.navigate(LeafScreen.Search.createRoute(root ,toBase64(searchQuery)))
            }
        )
    }
}

fun NavGraphBuilder.addCart(
    context: Context,
    navController: NavController,
    root: Screen
) {
    composable(
        LeafScreen.Cart.createRoute(root),
        "Cart()",
        deepLinks = listOf(
            navDeepLink {
                // This works like the Home deep link: a URI of <scheme>://open/cart opens the Cart
                // leaf, because addCart is only called with Screen.Cart.
                uriPattern = context.getString(R.string.client_deeplink_scheme) + "://open/cart"
            }
        )
    ) {
        // Product clicks from the cart open details inside the Cart graph. Checkout takes no
        // arguments, only the root.
        CartScreen(
            openProduct = { productId ->
                navController.navigate(LeafScreen.ShowProduct.createRoute(root, toBase64(productId)))
            },
            onCheckOutClick = {
                navController.navigate(LeafScreen.Checkout.createRoute(root))
            }
        )
    }
}

private fun NavGraphBuilder.addWishlist(
    navController: NavController,
    root: Screen
) {
    composable(LeafScreen.Wishlist.createRoute(root), "Wishlist()") {
        // The trailing lambda gets a product id, which is encoded and pushed as product details
        // inside the Wishlist graph.
        WishlistScreen { productId ->
            navController.navigate(
                LeafScreen.ShowProduct.createRoute(root, toBase64(productId))
            )
        }
    }
}

private fun NavGraphBuilder.addAccount(
    navController: NavController,
    root: Screen
) {
    composable(LeafScreen.Account.createRoute(root), "Account()") {
        // Each Account callback pushes a leaf built with the same root, so all of these screens
        // stay in the Account graph and slide in.
        Account(
            onSignInClick = {
                navController.navigate(LeafScreen.SignIn.createRoute(root))
            },
            onSettingsClick = {
                navController.navigate(LeafScreen.Settings.createRoute(root))
            },
            onMyOrdersClick = {
                navController.navigate(LeafScreen.Orders.createRoute(root))
            },
            onMyDetailsClick = {
                navController.navigate(LeafScreen.UserDetails.createRoute(root))
            },
            onNotificationsClick = {
                navController.navigate(LeafScreen.Notifications.createRoute(root))
            },
            onMyRewardsClick = {
                navController.navigate(LeafScreen.Rewards.createRoute(root))
            },
        )
    }
}

// ────────────────────────────────────────────────────────────────────────────
// Bottom navigation transition logic
// ────────────────────────────────────────────────────────────────────────────

/*
 * This function determines whether we are navigating to a new graph or a screen
 * within the same graph and uses the correct animation accordingly.
 */
private fun AnimatedContentTransitionScope<*>.defaultNorsaNorEnterTransition(
    initial: NavBackStackEntry,
    target: NavBackStackEntry
): EnterTransition {
    // For example, going from the Home leaf to the Shop leaf gives two different graph ids, so
    // only fadeIn is used. Going from the Home leaf to ShowProduct with root Home gives the same
    // id, so a fade plus a slide toward Start is used.
    val initialNavGraph = initial.destination.getHostNavGraph()
    val targetNavGraph = target.destination.getHostNavGraph()
    // If we're crossing nav graphs (bottom navigation graphs), we crossfade
    return if (initialNavGraph.id != targetNavGraph.id) {
        fadeIn()
    }
    // Otherwise we're in the same nav graph, we use a horizontal transition
    else {
        fadeIn() + slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.Start)
    }
}

// If exiting to a destination in another nav graph, we crossfade
// Otherwise (within the same graph) we slide horizontally
private fun AnimatedContentTransitionScope<*>.defaultNorsaNorExitTransition(
    initial: NavBackStackEntry,
    target: NavBackStackEntry
): ExitTransition {
    val initialNavGraph = initial.destination.getHostNavGraph()
    val targetNavGraph = target.destination.getHostNavGraph()
    // This mirrors the enter logic, so the outgoing and incoming screens always agree: both fade
    // on a tab switch and both slide toward Start within a tab.
    if (initialNavGraph.id != targetNavGraph.id) {
        return fadeOut()
    } else {
        return fadeOut() + slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.Start)
    }
}

// Helper function to get the nearest nav graph in the destination's hierarchy.
private fun NavDestination.getHostNavGraph(): NavGraph {
    // hierarchy starts at the destination itself and walks outward through its parents, so for a
    // leaf the first NavGraph found is its tab graph. first throws if no NavGraph appears in the
    // chain.
    return hierarchy.first { it is NavGraph } as NavGraph
}

/**
 * A pop slides toward End, the opposite of a forward move, so going back looks reversed. It is
 * applied even when the pop crosses tab graphs.
 */
private fun AnimatedContentTransitionScope<*>.defaultNorsaNorPopEnterTransition(): EnterTransition {
    return fadeIn() + slideIntoContainer(AnimatedContentTransitionScope.SlideDirection.End)
}

/**
 * This zero-argument overload shares its name with the two-argument exit helper and is picked by
 * argument count. It backs popExitTransition, sliding toward End to pair with the pop enter
 * transition.
 */
private fun AnimatedContentTransitionScope<*>.defaultNorsaNorExitTransition(): ExitTransition {
    return fadeOut() + slideOutOfContainer(AnimatedContentTransitionScope.SlideDirection.End)
}
