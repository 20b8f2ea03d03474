package app.norsanor.snacksquadltd.presentation.navigation

/** A bottom-bar tab. Its [route] names the tab's nested graph and is the first part of every leaf route in it. */
sealed class Screen(val route: String) {
    data object Home : Screen("home")
    data object Shop : Screen("shop")
    data object Cart : Screen("cart")
    data object Wishlist : Screen("wishlist")
    data object Account : Screen("account")
}

/**
 * A destination inside a tab's graph, at "<tab route>/<leaf route>", so that one leaf can be
 * registered in several tabs. [createRoute] with the root alone gives the route pattern to
 * register; the overloads with arguments give the route to navigate to. Arguments come
 * Base64-encoded (`toBase64`), one path segment each, and are read back by the names in braces.
 */
sealed class LeafScreen(private val route: String) {

    fun createRoute(root: Screen): String = "${root.route}/$route"

    // The bottom bar shows on the leaves named home, shop, cart, wishlist, account and collection.
    data object Home : LeafScreen("home")
    data object Shop : LeafScreen("shop")
    data object Cart : LeafScreen("cart")
    data object Wishlist : LeafScreen("wishlist")
    data object Account : LeafScreen("account")

    data object ShowCollection : LeafScreen("collection/{collectionId}?collectionName={collectionName}") {
        fun createRoute(root: Screen, collectionId: String, collectionName: String? = null): String =
            "${root.route}/collection/$collectionId" + (collectionName?.let { "?collectionName=$it" } ?: "")
    }

    data object ShowProduct : LeafScreen("product/{productId}") {
        fun createRoute(root: Screen, productId: String): String = "${root.route}/product/$productId"
    }

    data object SubCollections : LeafScreen("subcollections")

    data object Search : LeafScreen("search/{searchQuery}") {
        fun createRoute(root: Screen, searchQuery: String): String = "${root.route}/search/$searchQuery"
    }

    data object ArticlesScreen : LeafScreen("articles/{blogTitle}") {
        fun createRoute(root: Screen, blogTitle: String): String = "${root.route}/articles/$blogTitle"
    }

    data object ArticleDetailsScreen : LeafScreen("article/{articleId}") {
        fun createRoute(root: Screen, articleId: String): String = "${root.route}/article/$articleId"
    }

    // Checkout's route is "cart/checkout": its child screens look its entry up by that route.
    data object Checkout : LeafScreen("checkout")
    data object ShippingAddress : LeafScreen("shipping_address")
    data object SavedAddresses : LeafScreen("saved_addresses")
    data object AddressForm : LeafScreen("address_form")
    data object PickUpScreen : LeafScreen("pickup")
    data object DeliveryScreen : LeafScreen("delivery")
    data object OrderConfirmScreen : LeafScreen("order_confirmation")
    data object Rewards : LeafScreen("rewards")

    data object SignIn : LeafScreen("signin")
    data object SignUp : LeafScreen("signup")
    data object Settings : LeafScreen("settings")
    data object Orders : LeafScreen("orders")
    data object Notifications : LeafScreen("notifications")
    data object UserDetails : LeafScreen("user_details")
    data object CountryLanguageCurrencyScreen : LeafScreen("country_language_currency")
}
