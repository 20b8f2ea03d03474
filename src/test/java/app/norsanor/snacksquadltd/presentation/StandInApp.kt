package app.norsanor.snacksquadltd.presentation

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.test.core.app.ApplicationProvider
import app.norsanor.checkout.CheckOutViewModel
import app.norsanor.core.di.Analytics
import app.norsanor.data.di.NorsaNorModule
import app.norsanor.datastore.DataStoreModule
import app.norsanor.domain.interactor.cart.GetCart
import app.norsanor.domain.interactor.checkout.AddAttributesToCheckout
import app.norsanor.domain.interactor.checkout.AddEmailToCheckout
import app.norsanor.domain.interactor.checkout.AddGiftCard
import app.norsanor.domain.interactor.checkout.AddRouteToCheckOut
import app.norsanor.domain.interactor.checkout.AddShippingAddressToCheckout
import app.norsanor.domain.interactor.checkout.AddShippingToCheckout
import app.norsanor.domain.interactor.checkout.AddZapietIdToLineItems
import app.norsanor.domain.interactor.checkout.ApplyDiscountCode
import app.norsanor.domain.interactor.checkout.CheckoutStatusPoll
import app.norsanor.domain.interactor.checkout.CreateCheckout
import app.norsanor.domain.interactor.checkout.DeleteRouteFromCheckOut
import app.norsanor.domain.interactor.checkout.GetCountries
import app.norsanor.domain.interactor.checkout.GetProvinces
import app.norsanor.domain.interactor.checkout.GetRouteQuote
import app.norsanor.domain.interactor.checkout.GetRouteVariant
import app.norsanor.domain.interactor.checkout.GetShippingRates
import app.norsanor.domain.interactor.checkout.RemoveDiscountCode
import app.norsanor.domain.interactor.checkout.RemoveGiftCard
import app.norsanor.domain.interactor.checkout.ValidateShippingAddress
import app.norsanor.domain.interactor.customer.CreateCustomerAddress
import app.norsanor.domain.interactor.customer.DeleteCustomerAddress
import app.norsanor.domain.interactor.customer.GetCustomerAddresses
import app.norsanor.domain.interactor.customer.UpdateCustomerAddress
import app.norsanor.domain.interactor.customer.UpdateUserAddressToDefault
import app.norsanor.room.PersistenceModule
import app.norsanor.snacksquadltd.di.AppModule
import app.norsanor.snacksquadltd.di.NetworkModule
import app.norsanor.snacksquadltd.domain.GetCustomerDetails
import app.norsanor.snacksquadltd.domain.GetCustomerInfo
import app.norsanor.snacksquadltd.domain.GetRewards
import app.norsanor.snacksquadltd.domain.RedeemReward
import app.norsanor.snacksquadltd.domain.ValidateName
import app.norsanor.snacksquadltd.presentation.account.details.UserViewModel
import app.norsanor.snacksquadltd.presentation.account.notifications.NotificationViewModel
import app.norsanor.snacksquadltd.presentation.account.orders.OrdersViewModel
import app.norsanor.snacksquadltd.presentation.account.rewards.RewardsViewModel
import app.norsanor.snacksquadltd.presentation.account.signin.SignInViewModel
import app.norsanor.snacksquadltd.presentation.account.signup.SignUpViewModel
import app.norsanor.snacksquadltd.presentation.settings.country.language.currency.LanguageAndCountryViewModel
import app.norsanor.snacksquadltd.presentation.welcome.WelcomeViewModel
import app.norsanor.storelabcore.util.ApiEnvironment
import app.norsanor.zapiet.Zapiet
import app.norsanor.zapiet.ZapietModule
import app.shopify.data.di.ShopifyModule
import app.shopify.route.RouteModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.robolectric.Robolectric
import standin.StandInServer

/**
 * The app's parts built as the Dagger component builds them (a plain Robolectric application),
 * against a fresh in-process stand-in server, with the app's own store (client `snacksquadltd`)
 * stored and loaded. The ViewModels come from their constructors with the arguments the component
 * passes; [show] puts a screen in an activity for a compose test rule to find.
 */
class StandInApp {
    val server = StandInServer(0).start()
    val context = ApplicationProvider.getApplicationContext<Application>()
    val dataStore = DataStoreModule.provideDataStoreManager(context)
    private val resources = AppModule.provideResourceProvider(context)
    private val io = Dispatchers.IO
    private val scope = CoroutineScope(io)

    init {
        ApiEnvironment.localServer = server.url.toHttpUrl()
        runBlocking {
            dataStore.setClientId("snacksquadltd")
            dataStore.setShopDomain("harbour-and-pine.myshopify.com")
            dataStore.setStorefrontAccessToken("standin-storefront-token")
            dataStore.updateUserUpdatedCountry("GB")
            dataStore.updateUserUpdatedLanguage("EN")
        }
    }

    val core = NorsaNorModule.provideNorsaNorCoreManager(scope, io, dataStore, resources).also {
        runBlocking { withTimeout(30_000) { it.platform.filterNotNull().first() } }
    }
    private val graph = ShopifyModule.provideGraphClientManager(scope, context, dataStore, core)
    private val database = PersistenceModule.provideAppDatabase(context)
    val customers = ShopifyModule.provideCustomerRepository(dataStore, graph)
    val carts = ShopifyModule.provideCartRepository(graph, dataStore, PersistenceModule.provideCustomerDao(database))
    private val checkouts = ShopifyModule.provideCheckoutRepo(graph, dataStore)
    private val accounts = NorsaNorModule.provideAccountRepository(
        PersistenceModule.provideCustomerDao(database), context,
        NorsaNorModule.provideCustomerApi(NorsaNorModule.provideRetrofit(context, NetworkModule.getOkHttpClient()))
    )
    private val analytics = NorsaNorModule.provideAnalyticsRepository(
        Analytics.provideNorsaNorAnalytics(context), DataStoreModule.provideSessionManager(context), dataStore, context
    )
    val notifications = NorsaNorModule.provideNotificationRepository(PersistenceModule.provideNotificationDao(database))
    private val countries = NorsaNorModule.provideCountriesRepository(context)
    private val validateEmail = AppModule.provideValidateEmail(resources)
    private val getCart = GetCart(dataStore, carts)
    private val getCustomerAddresses = GetCustomerAddresses(customers, dataStore)
    private val getCustomerDetails = GetCustomerDetails(dataStore, accounts, customers)

    fun signInViewModel() = SignInViewModel(validateEmail, dataStore, accounts, customers, analytics, io, resources, core)

    fun signUpViewModel() = SignUpViewModel(
        resources, validateEmail, ValidateName(resources), AppModule.provideValidatePassword(resources),
        AppModule.provideConfirmPassword(resources), customers, analytics, io
    )

    fun userViewModel() = UserViewModel(
        resources, validateEmail, ValidateName(resources), AppModule.provideValidatePhone(resources),
        accounts, customers, dataStore, io
    )

    fun ordersViewModel() = OrdersViewModel(dataStore, customers, io, resources)

    fun rewardsViewModel() = RewardsViewModel(
        GetCustomerInfo(getCustomerDetails, core, resources), GetRewards(core, resources), RedeemReward(core, resources),
        io, Dispatchers.Default
    )

    fun notificationViewModel() = NotificationViewModel(analytics, notifications, io)

    fun languageAndCountryViewModel() =
        LanguageAndCountryViewModel(ShopifyModule.provideShopifyRepository(graph, dataStore), countries, dataStore, io)

    fun welcomeViewModel() = WelcomeViewModel(dataStore, Dispatchers.Default, resources)

    /** [pollDispatcher] runs the order status poll, which waits 45 s between polls. */
    fun checkOutViewModel(pollDispatcher: CoroutineDispatcher = io): CheckOutViewModel {
        val addShippingAddress = AddShippingAddressToCheckout(checkouts, resources)
        val zapietApi = ZapietModule.provideZapietApi()
        return CheckOutViewModel(
            getCart, CreateCheckout(checkouts, getCart, analytics, resources), getCustomerAddresses,
            addShippingAddress, UpdateCustomerAddress(customers, dataStore, getCustomerAddresses, resources),
            CreateCustomerAddress(customers, dataStore, getCustomerAddresses, resources),
            DeleteCustomerAddress(customers, dataStore, getCustomerAddresses, resources),
            UpdateUserAddressToDefault(customers, dataStore, getCustomerAddresses, resources),
            GetShippingRates(checkouts, resources), AddShippingToCheckout(checkouts, resources),
            AddEmailToCheckout(checkouts, resources), AddGiftCard(checkouts, resources), RemoveGiftCard(checkouts, resources),
            ApplyDiscountCode(checkouts, resources), RemoveDiscountCode(checkouts, resources),
            CheckoutStatusPoll(checkouts, dataStore, analytics, pollDispatcher), AddAttributesToCheckout(checkouts, context),
            GetRouteQuote(RouteModule.provideRouteApi(), getCart, GetRouteVariant(checkouts, resources)),
            AddRouteToCheckOut(checkouts, resources), DeleteRouteFromCheckOut(checkouts, resources),
            ValidateShippingAddress(resources), AddZapietIdToLineItems(checkouts, addShippingAddress, resources),
            GetCountries(countries), GetProvinces(countries), dataStore, io, Dispatchers.Default,
            Zapiet(
                ZapietModule.providePickup(zapietApi), ZapietModule.provideShipping(zapietApi),
                ZapietModule.provideLocalDelivery(zapietApi)
            ),
            core, resources
        )
    }

    /** Signs in as the stand-in's customer, as the sign-in screen does, and caches the customer as the account tab does. */
    fun signIn(email: String = "alex@example.com", password: String = "trailmix42") = runBlocking {
        val token = customers.singInCustomer(email, password).data!!
        dataStore.setAccessTokenAndTokenExpiry(token.accessToken, token.expiresAt)
        dataStore.setIsSignedIn(true)
        getCustomerDetails()
    }

    /** Starts the stored cart with one of the variant (`gid://shopify/ProductVariant/<id>`). */
    fun putInCart(variantId: Int) = runBlocking {
        dataStore.setCartId(carts.createCart("gid://shopify/ProductVariant/$variantId", null, emptyMap()).data!!.id)
    }

    /** Shows [content] in a new activity; a compose test rule then finds it. */
    fun show(content: @Composable () -> Unit) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent(content = content)
    }
}
