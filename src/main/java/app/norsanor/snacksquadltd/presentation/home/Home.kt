/*
 * Wraps the home experience in pull-to-refresh, collects HomeViewModel state, and shows snackbars
 * for offline status and loading errors. The themed home screen appears only once both a design
 * and a homepage are present. Home owns one NavController that every nav surface shares: it shows
 * a bottom NavigationBar on compact screens and a NavigationRail otherwise, and hosts
 * AppNavigation beside or above it. Both bars take their highlighted tab from
 * currentScreenAsState, which tracks the controller's destination changes. Taps go back to the
 * controller through the same single-top, save-and-restore navigate call.
 */
package app.norsanor.snacksquadltd.presentation.home

import android.annotation.SuppressLint
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.rememberNavController
import app.norsanor.common.theme.AppBarAlphas
import app.norsanor.common.theme.NorsaNorTheme
import app.norsanor.homepage.HomeViewModel
import app.norsanor.resources.R
import app.norsanor.resources.R.string
import app.norsanor.snacksquadltd.R.drawable
import app.norsanor.snacksquadltd.presentation.navigation.AppNavigation
import app.norsanor.snacksquadltd.presentation.navigation.Screen
import app.norsanor.snacksquadltd.presentation.welcome.qr_scan.RequestNotificationPermission

/**
 * Entry composable: binds the view model's loading flag to the pull-refresh gesture, reacts to
 * connectivity and error changes, and gates the themed content on loaded data.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SetSwipeRefreshHome(
    modifier: Modifier = Modifier,
    model: HomeViewModel = hiltViewModel()
) {
    val state by model.state.collectAsStateWithLifecycle()
    // The indicator spins for as long as state.isLoading is true, whether the refresh came from a
    // pull or from the offline-recovery effect below; a pull only asks the model to refresh.
    val pullRefreshState = rememberPullRefreshState(refreshing = state.isLoading, onRefresh = {
        model.refresh()
    })

    val isOffline by model.isOffline.collectAsStateWithLifecycle()
    val snackBarHostState = remember { SnackbarHostState() }

    // The permission prompt is composed only on Android 13 and later and gets the shared snackbar
    // host, so it can report through the same queue as the messages below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        RequestNotificationPermission(snackBarHostState)
    }

    // Keyed on isOffline, so the effect restarts on every change. When offline, the indefinite
    // snackbar suspends here until the key flips; the restart then cancels that call, which
    // dismisses the snackbar. The false branch also runs on first composition, so starting online
    // triggers one refresh.
    LaunchedEffect(isOffline) {
        if(isOffline) {
            snackBarHostState.showSnackbar("⚠️ You aren’t connected to the internet", duration = SnackbarDuration.Indefinite)
        } else {
            model.refresh()
        }
    }

    // Keyed on the error value, so the same message is not shown twice in a row; a null or empty
    // error shows nothing.
    LaunchedEffect(state.error) {
        state.error?.let { error ->
            if (error.isNotEmpty()) {
                snackBarHostState.showSnackbar(error)
            }
        }
    }

    // pullRefresh is on the outer Box, so the gesture works even while nothing is drawn inside it;
    // the indicator is declared last so it draws on top of the content.
    Box(modifier = modifier
        .fillMaxSize()
        .pullRefresh(pullRefreshState)
    ) {
        // Until design is non-null the Box holds only the indicator; with a design but no
        // homepage, the theme is applied with nothing inside it.
        state.design?.let { design ->
            NorsaNorTheme(
                design = design,
            ) {
                if (state.homepage != null) {
                    Home(model, snackBarHostState)
                }
            }
        }
        PullRefreshIndicator(state.isLoading, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Builds the adaptive scaffold: it picks bottom bar or rail by screen width, hides the bottom bar
 * on non-tab routes and routes every selection through one NavController.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
@Composable
fun Home(
    viewModel: HomeViewModel,
    snackBarHostState: SnackbarHostState
) {
    // Remember NavController
    val navController = rememberNavController()
    // The cart item count feeds only the bottom bar's badge; the rail takes no count.
    val cartTotalItems by viewModel.cartTotalItems.collectAsStateWithLifecycle()
    // Watch for screen resize/fold events
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // Compact means a smallest width under 600 dp: a 411 dp phone gets the bottom bar, while a 800
    // dp tablet gets the rail.
    val isCompact by remember { derivedStateOf { configuration.smallestScreenWidthDp < 600 } }

    // Navigation entry state and back stack
    val visibleEntries by navController.visibleEntries.collectAsStateWithLifecycle()
    val currentBackStackEntry = visibleEntries.lastOrNull()
    // The topmost visible entry's route decides bar visibility: it is split on "/" and its second
    // segment is checked, so a route such as a/cart/42 yields cart and shows the bar, while a
    // route with no slash yields null and hides it.
    val currentRoute = currentBackStackEntry?.destination?.route

    // State to track whether to show the bottom navigation bar
    var showBottomNavigation by remember { mutableStateOf(true) }

    // Observe changes to the navigation state and determine bottom navigation visibility
    showBottomNavigation = when (currentRoute?.split("/")?.getOrNull(1)) {
        "collection", "account", "wishlist", "cart", "home", "shop" -> true
        else -> false
    }

    // When the bottom bar is hidden or the rail is used, a Spacer as tall as the navigation-bar
    // inset still fills the bottomBar slot, so content padding keeps clearing the system bar.
    Scaffold(
        bottomBar = {
            if (isCompact && showBottomNavigation) {
                // Highlight state is obtained inside the branch, so its listener only exists while
                // the bottom bar is composed.
                val currentScreen by currentScreenAsState(navController)
                HomeBottomNavigation(
                    totalItems = cartTotalItems,
                    selectedNavigation = currentScreen,
                    onNavigationSelected = { screen ->
                        navController.navigate(screen.route) {
                            // Single-top stops a repeated tap on the current tab from stacking a
                            // duplicate destination.
                            launchSingleTop = true
                            // Popping back to the start destination with saveState, then
                            // restoring, keeps each tab's own back stack: leaving Cart two screens
                            // deep and returning shows that same screen.
                            restoreState = true
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            } else {
                Spacer(
                    modifier = Modifier
                        .windowInsetsBottomHeight(WindowInsets.navigationBars)
                        .fillMaxWidth()
                )
            }
        },
        snackbarHost = {
            SnackbarHost(snackBarHostState)
        }
    ) { padding ->
        val bottomPadding = padding.calculateBottomPadding()

        // Wide layouts place rail, divider and content side by side; the content takes the
        // remaining width through weight(1f).
        Row(Modifier.fillMaxSize()) {

            // The rail replaces the bottom bar here, so on wide screens it is shown on every
            // route, not only on tab routes.
            if (!isCompact) {
                val currentScreen by currentScreenAsState(navController)
                HomeNavigationRail(
                    selectedNavigation = currentScreen,
                    onNavigationSelected = { screen ->
                        navController.navigate(screen.route) {
                            // Single-top, restore and pop-to-start with saveState, as in the bottom bar.
                            launchSingleTop = true
                            restoreState = true
                            popUpTo(navController.graph.findStartDestination().id) {
                                saveState = true
                            }
                        }
                    },
                    modifier = Modifier.fillMaxHeight()
                )
                // A 1 dp full-height divider separates the rail from the content.
                Divider(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(1.dp)
                )
            }

            // Handle the navigation flow
            AppNavigation(
                context = context,
                viewModel = viewModel,
                navController = navController,
                modifier = Modifier
                    .weight(1f)
                    .padding(padding)
                    .fillMaxHeight()
            )
        }
    }
}

/**
 * Draws the side rail on a surface-colored background; the rail itself is transparent and padded
 * by system-bar insets on the start and vertical sides so it clears the status and navigation
 * bars.
 */
@Composable
fun HomeNavigationRail(
    selectedNavigation: Screen,
    onNavigationSelected: (Screen) -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier,
        color = MaterialTheme.colorScheme.surface
    ) {
        NavigationRail(
            modifier = Modifier
                .padding(
                    WindowInsets.systemBars
                        .only(WindowInsetsSides.Start + WindowInsetsSides.Vertical)
                        .asPaddingValues()
                ),
            containerColor = Color.Transparent,
            contentColor = MaterialTheme.colorScheme.onSurface
        ) {
            // One rail item per entry in HomeNavigationItems, in list order, icon only with labels
            // hidden and no cart badge.
            HomeNavigationItems.forEach { navigationItem ->
                NavigationRailItem(
                    selected = selectedNavigation == navigationItem.screen,
                    onClick = {
                        onNavigationSelected(navigationItem.screen)
                    },
                    icon = {
                        HomeNavigationItemIcon(
                            item = navigationItem,
                            selected = selectedNavigation == navigationItem.screen
                        )
                    },
                    alwaysShowLabel = false
                )
            }
        }
    }
}

/**
 * Draws the compact bottom bar with a translucent themed background and a count badge on the Cart
 * tab.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeBottomNavigation(
    totalItems: Int,
    selectedNavigation: Screen,
    onNavigationSelected: (Screen) -> Unit,
    modifier: Modifier = Modifier,
) {

    val background = NorsaNorTheme.colors.navigationBackground
    val accentColor = NorsaNorTheme.colors.accentColor
    // The badge text color follows the accent's brightness: an accent with luminance 0.2 gets
    // white text, one at 0.8 gets black.
    val contentColor = if (accentColor.luminance() < 0.5f) Color.White else Color.Black

    // The container uses the theme's navigation background at the translucent-bar alpha, so
    // scrolled content can show through.
    NavigationBar(
        modifier = modifier,
        containerColor = background.copy(alpha = AppBarAlphas.translucentBarAlpha()),
        contentColor = contentColorFor(MaterialTheme.colorScheme.surface)
    ) {
        HomeNavigationItems.forEach { navigationItem ->
            BottomNavigationItem(
                selected = selectedNavigation == navigationItem.screen,
                onClick = {
                    onNavigationSelected(navigationItem.screen)
                },
                icon = {
                    if (navigationItem.screen.route == Screen.Cart.route && totalItems > 0) {
                        // The badge appears only on the item whose route equals Cart's and only
                        // when the count is above zero; at zero the plain icon below is used.
                        BadgedBox(
                            badge = {
                                Badge(containerColor = accentColor, contentColor = contentColor) {
                                    Text(totalItems.toString())
                                }
                            }
                        ) {
                            HomeNavigationItemIcon(
                                item = navigationItem,
                                selected = selectedNavigation == navigationItem.screen
                            )
                        }
                    } else {
                        HomeNavigationItemIcon(
                            item = navigationItem,
                            selected = selectedNavigation == navigationItem.screen
                        )
                    }
                }
            )
        }
    }
}

/**
 * Draws one tab icon, crossfading between outline and filled variants when a selected icon exists
 * and tagging it for UI tests.
 */
@OptIn(ExperimentalComposeUiApi::class)
@SuppressLint("UnrememberedMutableState")
@Composable
internal fun HomeNavigationItemIcon(item: HomeNavigationItem, selected: Boolean) {
    // Prepare the unselected and selected icons based on the provided items
    val unselectedIcon = when (item) {
        is HomeNavigationItem.ResourceIcon -> painterResource(id = item.iconResId)
        is HomeNavigationItem.ImageVectorIcon -> rememberVectorPainter(item.iconImageVector)
    }
    // A null selected icon leaves selectedIcon null, which picks the plain fallback Icon below
    // instead of the crossfade.
    val selectedIcon = when (item) {
        is HomeNavigationItem.ResourceIcon -> item.selectedIconResId?.let { painterResource(id = it) }
        is HomeNavigationItem.ImageVectorIcon -> item.selectedImageVector?.let { rememberVectorPainter(it) }
    }
    // Selected icons use the theme's navigation title color; unselected ones use the same color at
    // half opacity.
    val selectedColor = NorsaNorTheme.colors.navigationTitleText
    val unselectedColor = selectedColor.copy(alpha = 0.50F)
    val contentDescriptionRes = stringResource(item.contentDescriptionResId)
    // The test tag is the tab-bar prefix string followed by the localized content description, so
    // tags change with the locale.
    val testTagRes = stringResource(R.string.test_tags_tab_bar_underscore) + contentDescriptionRes

    // If there's a selected icon, use Crossfade, else use a simple Icon
    selectedIcon?.let { nonNullSelectedIcon ->
        Crossfade(
            targetState = selected,
            label = stringResource(R.string.navCrossFade)
        ) { isSelected ->
            Icon(
                painter = if (isSelected) nonNullSelectedIcon else unselectedIcon,
                contentDescription = contentDescriptionRes,
                modifier = Modifier.semantics(mergeDescendants = false) {
                    // Turning testTagsAsResourceId off keeps the tag visible only to Compose test
                    // finders, not exposed as a view resource id.
                    this.testTagsAsResourceId = false
                    testTag = testTagRes
                },
                tint = if(isSelected) selectedColor else unselectedColor
            )
        }
    } ?: run {
        // Fallback icon without selected color (unselected only)
        Icon(
            painter = unselectedIcon,
            contentDescription = contentDescriptionRes,
            modifier = Modifier.semantics(mergeDescendants = false) {
                this.testTagsAsResourceId = false
                testTag = testTagRes
            }

        )
    }
}

/**
 * The list order sets the tab order in both the bar and the rail. Shop lists the same drawable for
 * both states, so only its tint changes when selected.
 */
private val HomeNavigationItems = listOf(
    HomeNavigationItem.ResourceIcon(
        screen = Screen.Home,
        labelResId = R.string.home,
        contentDescriptionResId = R.string.cd_home_title,
        iconResId = drawable.masonry,
        selectedIconResId = drawable.masonry_fill
    ),
    HomeNavigationItem.ResourceIcon(
        screen = Screen.Shop,
        labelResId = string.shop,
        contentDescriptionResId = string.cd_shop_title,
        iconResId = drawable.list,
        selectedIconResId = drawable.list,
    ),
    HomeNavigationItem.ResourceIcon(
        screen = Screen.Cart,
        labelResId = string.cart,
        contentDescriptionResId = string.cd_cart_title,
        iconResId = drawable.bag,
        selectedIconResId = drawable.bag_fill,
    ),
    HomeNavigationItem.ResourceIcon(
        screen = Screen.Wishlist,
        labelResId = string.wishlist,
        contentDescriptionResId = string.cd_wishlist_title,
        iconResId = drawable.heart,
        selectedIconResId = drawable.heart_fill,
    ),
    HomeNavigationItem.ResourceIcon(
        screen = Screen.Account,
        labelResId = string.account,
        contentDescriptionResId = string.cd_account_title,
        iconResId = drawable.user,
        selectedIconResId = drawable.user_fill,
    ),
)

/**
 * Exposes the tab that the controller's current destination belongs to as Compose State, updated
 * by a destination listener rather than by polling the back stack.
 */
@Stable
@Composable
private fun currentScreenAsState(navController: NavController): State<Screen> {
    // The value starts at Home and holds it until the first destination callback arrives.
    val selectedNavigation = remember { mutableStateOf<Screen>(Screen.Home) }

    // The listener is registered once per controller; NavController calls a new listener right
    // away when a current destination exists, so the initial value is corrected at once.
    DisposableEffect(navController) {
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            when {
                // hierarchy walks the destination and its parent graphs, so a nested screen inside
                // a tab's graph still selects that tab. Checks run in this order and the first
                // match wins; a destination outside all five leaves the previous tab highlighted.
                destination.hierarchy.any { it.route == Screen.Home.route } -> {
                    selectedNavigation.value = Screen.Home
                }
                destination.hierarchy.any { it.route == Screen.Shop.route } -> {
                    selectedNavigation.value = Screen.Shop
                }
                destination.hierarchy.any { it.route == Screen.Cart.route } -> {
                    selectedNavigation.value = Screen.Cart
                }
                destination.hierarchy.any { it.route == Screen.Wishlist.route } -> {
                    selectedNavigation.value = Screen.Wishlist
                }
                destination.hierarchy.any { it.route == Screen.Account.route } -> {
                    selectedNavigation.value = Screen.Account
                }
            }
        }
        navController.addOnDestinationChangedListener(listener)
        // Removing the listener on dispose stops a discarded composition from holding the
        // controller reference or writing into stale state.
        onDispose {
            navController.removeOnDestinationChangedListener(listener)
        }
    }

    return selectedNavigation
}
