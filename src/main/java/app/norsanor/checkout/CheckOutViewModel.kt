/*
 * Holds the checkout screen's state and turns UI events into calls on checkout, customer and
 * delivery interactors. Every interactor result is folded into one immutable CheckOutState in
 * _state, while the address being edited lives apart in the Compose-observed shippingAddress. On
 * creation, parallel coroutines create the checkout, load countries, follow the sign-in flag, fetch
 * saved addresses and set up route protection and zapiet, and the shared uiMessageManager and
 * loadingState are mirrored into state. A typical path is: address events build shippingAddress,
 * addAddress or a zapiet method sends it to the checkout, rates are fetched and the first is
 * applied, and checkout() then adds the email once readiness holds. Calls read
 * state.value.checkout?.id, so they pass null until the creation coroutine has stored a checkout.
 */
package app.norsanor.checkout

import android.util.Patterns
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.norsanor.core.ResourceProvider
import app.norsanor.core.getFriendlyErrorMessage
import app.norsanor.core.logToSentry
import app.norsanor.core.di.DefaultDispatcher
import app.norsanor.core.di.IoDispatcher
import app.norsanor.domain.NorsaNorCoreManager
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
import app.norsanor.domain.interactor.checkout.GetShippingRates
import app.norsanor.domain.interactor.checkout.RemoveDiscountCode
import app.norsanor.domain.interactor.checkout.RemoveGiftCard
import app.norsanor.domain.interactor.checkout.ValidateShippingAddress
import app.norsanor.domain.interactor.customer.CreateCustomerAddress
import app.norsanor.domain.interactor.customer.DeleteCustomerAddress
import app.norsanor.domain.interactor.customer.GetCustomerAddresses
import app.norsanor.domain.interactor.customer.UpdateCustomerAddress
import app.norsanor.domain.interactor.customer.UpdateUserAddressToDefault
import app.norsanor.domain.model.shopify.ShippingAddress
import app.norsanor.domain.model.shopify.ShippingRates
import app.norsanor.domain.repository.DataStoreManager
import app.norsanor.domain.util.ObservableLoadingCounter
import app.norsanor.domain.util.UiMessage
import app.norsanor.domain.util.UiMessageManager
import app.norsanor.resources.R
import app.norsanor.storelabcore.checkout.RouteProtection
import app.norsanor.zapiet.Zapiet
import app.norsanor.zapiet.common.AddressEvent
import app.norsanor.zapiet.common.ContactEvent
import app.norsanor.zapiet.common.EmailEvent
import app.norsanor.zapiet.delivery.LocalDeliveryEvent
import app.norsanor.zapiet.network.CartItem
import app.norsanor.zapiet.network.LocalDeliveryRequest
import app.norsanor.zapiet.pickup.PickupEvent
import app.norsanor.zapiet.shipping.ShippingEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.update

/**
 * Receives every interactor through injection; ioDispatcher runs the network-bound launches and
 * defaultDispatcher runs the state collectors, validation and event handling.
 * addAttributesToCheckout, zapiet and norsaNorCore are not private, and this view model is passed
 * to zapietCustomAttributes and the zapiet validation helpers, which can therefore reach them.
 */
@HiltViewModel
class CheckOutViewModel @Inject constructor(
  private val getCart: GetCart,
  private val createCheckout: CreateCheckout,
  private val getCustomerAddresses: GetCustomerAddresses,
  private val addAddressToCheckout: AddShippingAddressToCheckout,
  private val updateCustomerAddress: UpdateCustomerAddress,
  private val createCustomerAddress: CreateCustomerAddress,
  private val deleteCustomerAddress: DeleteCustomerAddress,
  private val updateUserAddressToDefault: UpdateUserAddressToDefault,
  private val getShippingRates: GetShippingRates,
  private val addShippingToCheckout: AddShippingToCheckout,
  private val addEmailToCheckout: AddEmailToCheckout,
  private val addGiftCard: AddGiftCard,
  private val removeGiftCard: RemoveGiftCard,
  private val applyDiscountCode: ApplyDiscountCode,
  private val removeDiscountCode: RemoveDiscountCode,
  private val checkoutStatusPoll: CheckoutStatusPoll,
  internal val addAttributesToCheckout: AddAttributesToCheckout,
  private val getRouteQuote: GetRouteQuote,
  private val addRouteToCheckOut: AddRouteToCheckOut,
  private val removeRouteFromCheckOut: DeleteRouteFromCheckOut,
  private val validateShippingAddress: ValidateShippingAddress,
  private val addZapietIdToLineItems: AddZapietIdToLineItems,
  private val getCountries: GetCountries,
  private val getProvinces: GetProvinces,
  private val dataStoreManager: DataStoreManager,
  @IoDispatcher private val ioDispatcher: CoroutineDispatcher,
  @DefaultDispatcher private val defaultDispatcher: CoroutineDispatcher,
  val zapiet: Zapiet,
  val norsaNorCore: NorsaNorCoreManager,
  private val resourceProvider: ResourceProvider,
) : ViewModel() {
  // Every write goes through update with copy, so coroutines on different dispatchers each apply
  // their change atomically to the latest value instead of overwriting one another. Internal, as
  // ZapietAttributesUpdater and StateMessageUpdater write to it too.
  internal val _state: MutableStateFlow<CheckOutState> = MutableStateFlow(CheckOutState())
  val state: StateFlow<CheckOutState> = _state.asStateFlow()

  // Starts false and follows the data store's flag from init; while the stored flag is false, saved
  // addresses and loyalty points are not loaded.
  private val _isSignedIn = MutableStateFlow(false)
  val isSignedIn: StateFlow<Boolean> = _isSignedIn.asStateFlow()

  // Read once at construction, so the value captured here is used for the view model's whole life;
  // when it is null, loyalty points, route protection and zapiet setup are all skipped.
  private val platform = norsaNorCore.platform.value

  // The address form being edited; each field change replaces it with a copy carrying one new
  // field, and private set means only methods in this class swap it.
  var shippingAddress by mutableStateOf(ShippingAddress())
    private set

  // Passed to nearly every interactor call; init copies its message flow into state.message.
  internal val uiMessageManager = UiMessageManager()
  // Counts outstanding work: interactors and a few methods here add and remove loaders, and init
  // copies the resulting observable value into state.isLoading.
  internal val loadingState = ObservableLoadingCounter()

  // Recomputes readiness on each state emission; mapLatest drops a computation still pending when
  // a newer state arrives. The lambda ignores its argument and reads state.value, which is that
  // state or a newer one.
  @OptIn(ExperimentalCoroutinesApi::class)
  val isCheckoutEnabled: Flow<Boolean> = state.mapLatest {
    isReadyToCheckout()
  }

  init {
    // Launched before the checkout exists, so the integration setup depends only on the platform,
    // the cart and state.routeProtection.
    initIntegrations()

    // Follows the stored sign-in flag, so signing in from the checkout reaches it too; each time
    // the flag turns true, the customer's details are loaded.
    viewModelScope.launch(defaultDispatcher) {
      dataStoreManager.getIsSignedIn().distinctUntilChanged().collect { signedIn ->
        _isSignedIn.update { signedIn }
        if (signedIn) {
          getCustomerDetails()
        }
      }
    }

    // A new checkout is created each time the view model is built; until this finishes,
    // state.checkout is null.
    viewModelScope.launch(defaultDispatcher) {
      val checkout = createCheckout(loadingState, uiMessageManager)
      _state.update {
        it.copy(checkout = checkout)
      }
    }

    // collectLatest keeps this and the loading collector running for the whole viewModelScope,
    // copying each new message or loading flag into state.
    viewModelScope.launch(defaultDispatcher) {
      uiMessageManager.message.collectLatest { message ->
        _state.update {
          it.copy(message = message)
        }
      }
    }

    viewModelScope.launch(defaultDispatcher) {
      loadingState.observable.collectLatest { isLoading ->
        _state.update {
          it.copy(isLoading = isLoading)
        }
      }
    }

    // Countries load independently of sign-in; provinces are loaded later per chosen country by
    // updateProvinces.
    viewModelScope.launch(defaultDispatcher) {
      val countries = getCountries(loadingState)
      _state.update {
        it.copy(
          countries = countries
        )
      }
    }
  }

  // Fetches saved addresses first, then asks the platform's loyalty integration for points using
  // the customer's email. State changes only when that email is non-null, so a customer without
  // one leaves email, customerDetails and availablePoints untouched. Exceptions from the loyalty
  // lookup are logged and shown as a friendly UI message; the address fetch sits outside the try.
  private fun getCustomerDetails() {
    viewModelScope.launch(ioDispatcher) {
      val customerDetails = getCustomerAddresses(uiMessageManager, loadingState)
      try {
        customerDetails.email?.let { email ->
          val availablePoints =
            platform?.customerLoyaltyIntegration?.getCustomerDetails(email)

          _state.update {
            it.copy(
              email = customerDetails.email,
              customerDetails = customerDetails,
              availablePoints = availablePoints?.customer?.points?.toString()
            )
          }
        }
      } catch (ex: Exception) {
        logToSentry(ex)
        uiMessageManager.emitMessage(
          UiMessage(ex.getFriendlyErrorMessage())
        )
      }
    }
  }


  // Brackets both integration setups with one manual loader so isLoading stays true across them.
  // Only the first RouteProtection integration is used, and its quote is fetched only if no
  // routeProtection is stored yet. When a zapiet checkout integration exists, the zapiet client is
  // started with its key, shop domain and a cart-based request, and shippingType is set to
  // ZapietPickup; otherwise shippingType keeps the state's default.
  private fun initIntegrations() {
    viewModelScope.launch(ioDispatcher) {
      loadingState.addLoader()
      platform?.checkoutIntegrations?.firstOrNull { it is RouteProtection }?.also {
        if (state.value.routeProtection == null) {
          val routeProtection = getRouteQuote(
            route = it as RouteProtection,
            counter = loadingState
          )
          _state.update {
            it.copy(
              routeProtection = routeProtection
            )
          }
        }
      }

      // The fully qualified name separates this checkout integration type from the imported
      // app.norsanor.zapiet.Zapiet client.
      platform?.checkoutIntegrations?.firstOrNull {
        it is app.norsanor.storelabcore.checkout.Zapiet
      }?.also { checkoutIntegration ->
        val zapietIntegration = checkoutIntegration as app.norsanor.storelabcore.checkout.Zapiet
        val localDeliveryRequest = getZapietRequest()
        zapiet(
          apiKey = zapietIntegration.apiKey,
          shop = zapietIntegration.shopDomain,
          localDeliveryRequest = localDeliveryRequest
        )
        _state.update {
          it.copy(
            shippingType = ShippingType.ZapietPickup
          )
        }

      }
      loadingState.removeLoader()
    }
  }

  // Builds the delivery request from the cart, keeping only the part of each product and variant
  // id after its last slash, so "a/b/123" becomes "123", with the selected quantity. A missing
  // cart yields an empty item list; the first argument is always an empty string.
  private suspend fun getZapietRequest(): LocalDeliveryRequest {
    val cart = getCart() ?: return LocalDeliveryRequest("", listOf())
    return LocalDeliveryRequest(
      "",
      cart.products.map {
        CartItem(
          it.productId.substringAfterLast("/"),
          it.variantId.substringAfterLast("/"),
          it.quantitySelected
        )
      }
    )
  }

  // Copies the chosen mode's zapiet model into shippingAddress and sends it to the checkout
  // through the matching zapiet method; plain Shipping takes the same path as ZapietShipping.
  // Those methods do nothing when the copied form is empty. availableShippingOptions is then
  // cleared so the previous mode's rates are not kept; the launched zapiet work may fill them
  // again through getShippingRatesForCheckout.
  fun updateShippingType(shippingType: ShippingType) {
    when (shippingType) {
      ShippingType.Shipping, ShippingType.ZapietShipping -> {
        shippingAddress =
          zapiet.shipping.shippingModel.value.toShippingAddress()
        addZapietShippingToCheckout()
      }

      ShippingType.ZapietLocalDelivery -> {
        shippingAddress =
          zapiet.localDelivery.deliveryModel.value.toShippingAddress()
        addZapietDeliveryToCheckout()
      }

      ShippingType.ZapietPickup -> {
        shippingAddress =
          zapiet.pickup.pickupModel.value.toShippingAddress()
        addZapietPickupToCheckout()
      }
    }

    val checkout = state.value.checkout

    _state.update {
      it.copy(
        checkout = checkout,
        shippingType = shippingType,
        availableShippingOptions = null
      )
    }
  }

  // The flag is written to state at once, before the launched network call, and is not changed
  // back by the add or remove path.
  fun toggleRouteProtection(isAdded: Boolean) {
    if (isAdded) {
      _state.update {
        it.copy(isRouteProtected = true)
      }
      addRouteProtection()
    } else {
      _state.update {
        it.copy(isRouteProtected = false)

      }
      removeRouteProtection()
    }
  }

  // Sends the rate's handle for the current checkout; a null rate sends a null handle. The
  // returned checkout replaces the stored one without a null check, unlike the gift card and
  // discount methods below.
  fun addShippingToCheckout(shipping: ShippingRates?) {
    viewModelScope.launch(ioDispatcher) {
      // With four arguments this resolves to the injected interactor's invoke operator, not to
      // this one-argument method; the same holds for the gift card and discount calls below.
      val checkout = addShippingToCheckout(
        state.value.checkout?.id,
        shipping?.handle,
        uiMessageManager,
        loadingState
      )

      _state.update {
        it.copy(
          checkout = checkout
        )
      }

      isReadyToCheckout()

    }
  }

  // Applies a gift card code to the current checkout; a null result leaves the stored checkout as
  // it was.
  fun addGiftCard(giftCard: String) {
    viewModelScope.launch(ioDispatcher) {
      val result = addGiftCard(
        state.value.checkout?.id, giftCard, uiMessageManager, loadingState
      )
      result?.let { checkout ->
        _state.update {
          it.copy(
            checkout = checkout
          )
        }
      }
    }
  }

  // Removes a gift card by its id; a null result leaves the stored checkout as it was.
  fun removeGiftCard(giftCardId: String) {
    viewModelScope.launch(ioDispatcher) {
      val result = removeGiftCard(
        state.value.checkout?.id, giftCardId, uiMessageManager, loadingState
      )
      result?.let { checkout ->
        _state.update {
          it.copy(
            checkout = checkout
          )
        }
      }
    }
  }

  // Applies a discount code; a null result leaves the stored checkout as it was.
  fun applyDiscountCode(discountCode: String) {
    viewModelScope.launch(ioDispatcher) {
      val result = applyDiscountCode(
        state.value.checkout?.id, discountCode, uiMessageManager, loadingState
      )
      result?.let { checkout ->
        _state.update {
          it.copy(
            checkout = checkout
          )
        }
      }
    }
  }

  // Clears the checkout's discount code; a null result leaves the stored checkout as it was.
  fun removeDiscountCode() {
    viewModelScope.launch(ioDispatcher) {
      val result = removeDiscountCode(
        state.value.checkout?.id, uiMessageManager, loadingState
      )
      result?.let { checkout ->
        _state.update {
          it.copy(
            checkout = checkout
          )
        }
      }
    }
  }

  // Saves shippingAddress onto the checkout and, only when a checkout comes back, chains into
  // fetching shipping rates, which in turn applies the first rate.
  fun addUserAddress() {
    viewModelScope.launch(ioDispatcher) {
      val checkout = addAddressToCheckout(
        state.value.checkout?.id, shippingAddress, uiMessageManager, loadingState
      )

      checkout?.let {
        _state.update {
          it.copy(
            checkout = checkout,
          )
        }

        getShippingRatesForCheckout()
      }
    }
  }

  // Loads a saved address into the form by id; an unknown id changes nothing. Provinces for the
  // address's country are requested before the form is replaced, so the province list follows the
  // loaded address.
  fun editUserAddress(id: String) {
    viewModelScope.launch(ioDispatcher) {
      val customerAddress =
        state.value.customerDetails?.addresses?.find { it.id == id }

      customerAddress?.let {
        updateProvinces(it.country)
        shippingAddress = it
      }
    }
  }

  // The address is looked up before launching, against the addresses known at call time; an
  // unknown id passes null to the interactor. Updated customer details replace the stored ones
  // only when non-null.
  fun deleteUserAddress(id: String) {
    val customerAddress =
      state.value.customerDetails?.addresses?.find { it.id == id }

    viewModelScope.launch(ioDispatcher) {
      val customerDetails = deleteCustomerAddress(
        customerAddress,
        uiMessageManager,
        loadingState
      )

      customerDetails?.let {
        _state.update {
          it.copy(
            customerDetails = customerDetails
          )
        }
      }
    }
  }

  // Same lookup and null handling as deleteUserAddress, but the interactor marks the address as
  // the default.
  fun makeUserAddressDefault(id: String) {
    val customerAddress =
      state.value.customerDetails?.addresses?.find { it.id == id }

    viewModelScope.launch(ioDispatcher) {
      val customerDetails = updateUserAddressToDefault(
        customerAddress,
        uiMessageManager,
        loadingState
      )

      customerDetails?.let {
        _state.update {
          it.copy(
            customerDetails = customerDetails
          )
        }
      }
    }
  }

  // Resets the form to a blank ShippingAddress for entering a new address.
  fun addNewUserAddress() {
    viewModelScope.launch(ioDispatcher) {
      shippingAddress = ShippingAddress()
    }
  }

  // Clears the message with this id in the manager; the init collector then copies the manager's
  // updated message into state.
  fun clearMessage(id: Long) {
    viewModelScope.launch(defaultDispatcher) {
      uiMessageManager.clearMessage(id)
    }
  }

  // Polls with the current checkout id and stores the result only when it carries an order, also
  // setting isOrderPlaced, which updateGotoOrderConfirmation later resets; a polled checkout
  // without an order is dropped.
  fun startCheckoutStatusPolling() {
    viewModelScope.launch(ioDispatcher) {
      val checkout = checkoutStatusPoll.start(state.value.checkout?.id)
      checkout?.let {
        if (it.order != null) {
          _state.update { state ->
            state.copy(
              checkout = checkout, isOrderPlaced = true
            )
          }
        }
      }
    }
  }

  // Delegates to the poller's own cancel.
  fun cancelCheckoutStatusPolling() {
    checkoutStatusPoll.cancel()
  }

  // Needs a stored route quote; without one nothing is sent. The quote's variantId is added to the
  // current checkout and the returned checkout is stored.
  private fun addRouteProtection() {
    viewModelScope.launch(ioDispatcher) {
      state.value.routeProtection?.let {
        val checkout = addRouteToCheckOut(
          state.value.checkout?.id,
          it.protectedCartVariantId,
          uiMessageManager,
          loadingState
        )

        _state.update { state ->
          state.copy(
            checkout = checkout
          )
        }
      }
    }
  }

  // Finds the route item by variant type and removes it by line item id; with no checkout or no
  // such item, nothing is called.
  private fun removeRouteProtection() {
    viewModelScope.launch(ioDispatcher) {
      state.value.checkout?.let {
        // Route protection sits in the checkout as an "Insurance" line item
        val checkoutLineItem =
          it.lineItems?.find { item -> item.variant.type == "Insurance" }
        checkoutLineItem?.let { lineItem ->
          val checkout =
            removeRouteFromCheckOut(it.id, lineItem.id, uiMessageManager, loadingState)
          _state.update { state ->
            state.copy(
              checkout = checkout
            )
          }
        }
      }
    }
  }

  // When no line item needs shipping, the rate request is skipped entirely. Otherwise it fetches
  // rates and, if any exist, applies the first one, then stores the full list; a null result is
  // stored as null. Example: two rates returned means rates[0] is applied to the checkout and both
  // are listed for the customer to change.
  private fun getShippingRatesForCheckout() {
    viewModelScope.launch(ioDispatcher) {
      if (isShippingRequired().not()) {
        isReadyToCheckout()
        return@launch
      }
      val shippingRates = getShippingRates(
        state.value.checkout?.id,
        uiMessageManager,
        loadingState
      )

      if (shippingRates.isNullOrEmpty().not()) {
        addShippingToCheckout(shippingRates?.first())
      }

      _state.update {
        it.copy(
          availableShippingOptions = shippingRates
        )
      }

      isReadyToCheckout()
    }
  }

  // A missing email emits a localized prompt and stops before the interactor is called. On success
  // isEmailAdded is set true, a one-shot flag that updateGotoCheckout clears.
  private fun addEmailToCheckout() {
    viewModelScope.launch(ioDispatcher) {
      if (state.value.email.isNullOrEmpty()) {
        uiMessageManager.emitMessage(
          UiMessage(
            resourceProvider.getString(R.string.please_enter_email_address)
          )
        )
        return@launch
      }
      val checkout = addEmailToCheckout(
        state.value.checkout?.id, state.value.email, uiMessageManager, loadingState
      )
      _state.update {
        it.copy(
          checkout = checkout,
          isEmailAdded = true
        )
      }

      isReadyToCheckout()
    }
  }

  // Does nothing when the form is empty. Tags the checkout line items with the pickup id, then
  // starts rate fetching and the pickup custom attributes; both begin only after
  // addZapietIdToLineItems returns and run as separate coroutines that do not wait for each other.
  fun addZapietPickupToCheckout() {
    if (!shippingAddress.isFormEmpty()) {
      viewModelScope.launch(ioDispatcher) {
        addZapietIdToLineItems(
          zapietId = zapiet.pickup.zapietPickupId,
          address = shippingAddress,
          checkoutId = state.value.checkout?.id,
          lineItems = state.value.checkout?.lineItems,
          uiMessageManager = uiMessageManager,
          counter = loadingState,
        )

        getShippingRatesForCheckout()

        addZapietCustomAttributes(ShippingType.ZapietPickup)
      }
    }
  }

  // Also saves the form's address and contact into the local delivery module before tagging the
  // line items with localDeliveryId; this one runs on the default dispatcher.
  fun addZapietDeliveryToCheckout() {
    if (!shippingAddress.isFormEmpty()) {
      viewModelScope.launch(defaultDispatcher) {
        zapiet.localDelivery.saveAddress(shippingAddress.toAddress())
        zapiet.localDelivery.saveContact(shippingAddress.toContact())
        addZapietIdToLineItems(
          zapietId = zapiet.localDelivery.localDeliveryId,
          address = shippingAddress,
          checkoutId = state.value.checkout?.id,
          lineItems = state.value.checkout?.lineItems,
          uiMessageManager = uiMessageManager,
          counter = loadingState,
        )

        getShippingRatesForCheckout()

        addZapietCustomAttributes(ShippingType.ZapietLocalDelivery)
      }
    }
  }


  // Shipping counterpart of addZapietDeliveryToCheckout: saves into the zapiet shipping module and
  // tags items with zapietShippingId.
  private fun addZapietShippingToCheckout() {
    if (!shippingAddress.isFormEmpty()) {
      viewModelScope.launch(ioDispatcher) {
        zapiet.shipping.saveAddress(shippingAddress.toAddress())
        zapiet.shipping.saveContact(shippingAddress.toContact())
        addZapietIdToLineItems(
          zapietId = zapiet.shipping.zapietShippingId,
          address = shippingAddress,
          checkoutId = state.value.checkout?.id,
          lineItems = state.value.checkout?.lineItems,
          uiMessageManager = uiMessageManager,
          counter = loadingState,
        )

        getShippingRatesForCheckout()

        addZapietCustomAttributes(ShippingType.ZapietShipping)
      }
    }
  }

  // Passes this view model to zapietCustomAttributes in its own coroutine, so the caller does not
  // wait for it.
  private fun addZapietCustomAttributes(shippingType: ShippingType) {
    viewModelScope.launch(ioDispatcher) {
      zapietCustomAttributes(shippingType, this@CheckOutViewModel)
    }
  }

  // Takes the zapiet shipping path when the zapiet shipping module reports itself enabled;
  // otherwise saves the address straight onto the checkout.
  fun addAddress() {
    if (zapiet.shipping.isShippingEnabled()) {
      addZapietShippingToCheckout()
    } else {
      addUserAddress()
    }
  }

  // Saves the form to the customer's address book: a form id matching a saved address updates it,
  // any other id creates a new address. The returned customer details replace the stored ones only
  // when non-null.
  fun updateAddress() {
    viewModelScope.launch(ioDispatcher) {
      val address = state.value.customerDetails?.addresses?.find { it.id == shippingAddress.id }
      address.let {
        val customerDetails = if (address == null) {
          createCustomerAddress(
            shippingAddress,
            uiMessageManager,
            loadingState
          )
        } else {
          updateCustomerAddress(
            shippingAddress,
            uiMessageManager,
            loadingState
          )
        }

        customerDetails?.let {
          _state.update {
            it.copy(
              customerDetails = customerDetails
            )
          }
        }
      }
    }
  }

  // Adds the email only once readiness holds; otherwise emits a message for the first missing
  // piece.
  fun checkout() {
    if (isReadyToCheckout()) {
      addEmailToCheckout()
    } else {
      validateCheckout()
    }
  }

  // Clears the one-shot flag set by addEmailToCheckout after the screen has acted on it.
  fun updateGotoCheckout() {
    _state.update {
      it.copy(
        isEmailAdded = false
      )
    }
  }

  // Clears the one-shot flag set by startCheckoutStatusPolling when an order is found.
  fun updateGotoOrderConfirmation() {
    _state.update {
      it.copy(
        isOrderPlaced = false
      )
    }
  }

  // Copies the current pickup selection into the form.
  private fun retrievePickupAddress() {
    shippingAddress =
      zapiet.pickup.pickupModel.value.toShippingAddress()
  }

  // True when any line item's variant requires shipping; a null flag counts as false, and a
  // missing checkout or item list gives false.
  private fun isShippingRequired(): Boolean {
    return state.value.checkout?.lineItems?.any {
      it.variant.requiresShipping == true
    } ?: false
  }

  // The validation result goes to zapietPickupValidation in a separate coroutine, so its effects
  // may come after this returns. When valid, the pickup model is copied into the form and the
  // address check decides; the return inside apply exits this method, since apply is inline. When
  // invalid, false is returned and the form is untouched.
  fun validateZapietPickup(): Boolean {
    return zapiet.pickup.validatePickup().apply {
      viewModelScope.launch(defaultDispatcher) {
        zapietPickupValidation(this@apply, this@CheckOutViewModel)
      }

      if (this.isValid()) {
        retrievePickupAddress()
        return isAddressValid()
      }

    }.isValid()
  }

  // Same flow as pickup, but the form is not refreshed from the delivery model before the address
  // check.
  fun validateZapietDelivery(): Boolean {

    return zapiet.localDelivery.validateDelivery().apply {
      viewModelScope.launch(defaultDispatcher) {
        zapietDeliveryValidation(this@apply, this@CheckOutViewModel)
      }

      if (this.isValid()) {
        return isAddressValid()
      }

    }.isValid()
  }

  // Zapiet shipping validation is consulted only when zapiet is enabled; a failure there returns
  // false before the address check, which otherwise decides.
  fun validateShipping(): Boolean {
    if (zapiet.isZapietEnabled()) {
      if (validateZapietShipping().not()) {
        return false
      }
    }

    return isAddressValid()
  }

  // Unlike pickup and delivery, the zapiet result is returned as is, with no address check here.
  private fun validateZapietShipping(): Boolean {
    return zapiet.shipping.validateShipping().apply {
      viewModelScope.launch(defaultDispatcher) {
        zapietShippingValidation(this@apply, this@CheckOutViewModel)
      }
    }.isValid()
  }

  // Checks the typed email as isReadyToCheckout does (the checkout gets it only once ready), then
  // the checkout's shipping address, then its available rates, and emits only the first failing
  // prompt; nothing is emitted if all pass. Example: a valid email and no address gives the
  // shipping address prompt even when rates are also empty.
  private fun validateCheckout() {

    val message = if (!Patterns.EMAIL_ADDRESS.matcher(state.value.email ?: "").matches()) {
      UiMessage(resourceProvider.getString(R.string.please_enter_email_address))
    } else if (state.value.checkout?.shippingAddress == null) {
      UiMessage(resourceProvider.getString(R.string.please_enter_valid_shipping_address))
    } else if (state.value.checkout?.availableShippingRates.isNullOrEmpty()) {
      UiMessage(resourceProvider.getString(R.string.please_enter_valid_shipping_method))
    } else null

    message?.let {
      viewModelScope.launch(ioDispatcher) {
        uiMessageManager.emitMessage(it)
      }
    }
  }

  // Loads the saved address with this id into the form and validates it; an unknown id returns
  // false and leaves the form as it was.
  fun isAddressValid(id: String): Boolean {
    val customerAddress =
      state.value.customerDetails?.addresses?.find { it.id == id }

    customerAddress?.let {
      updateProvinces(it.country)
      shippingAddress = it
      return isAddressValid()
    }

    return false
  }

  // The boolean comes only from the local non-empty check; validateShippingAddress runs in a
  // launched coroutine with the message manager, so its outcome does not affect the returned
  // value.
  fun isAddressValid(): Boolean {
    viewModelScope.launch(defaultDispatcher) {
      validateShippingAddress(shippingAddress, uiMessageManager)
    }

    return shippingAddress.isFormNotEmpty()
  }

  // All three must hold: state.email, the typed value rather than the checkout's, must be
  // non-empty and match Android's EMAIL_ADDRESS pattern; the checkout must carry a shipping
  // address; and rates must be non-empty only when some item needs shipping. Example: a cart with
  // no shippable items, a valid email and an address is ready even with no rates.
  private fun isReadyToCheckout(): Boolean {
    val email = state.value.email ?: ""
    val isEmailValid = email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
    val isAddressValid = state.value.checkout?.shippingAddress != null
    val isShippingRatesValid = if (isShippingRequired()) {
      state.value.checkout?.availableShippingRates.isNullOrEmpty().not()
    } else true

    return isEmailValid && isAddressValid && isShippingRatesValid
  }

  // Only updates state.email; the checkout receives it later through addEmailToCheckout.
  fun handleEmailEvent(event: EmailEvent) {
    when (event) {
      is EmailEvent.EmailChanged -> {
        _state.update {
          it.copy(
            email = event.email
          )
        }
      }
    }
  }

  // Brackets the local delivery handler with a loader so isLoading is raised while it runs; the
  // shipping and pickup handlers below do not.
  fun handleLocalDeliveryEvents(event: LocalDeliveryEvent) {
    viewModelScope.launch(defaultDispatcher) {
      loadingState.addLoader()
      zapiet.localDelivery.localDeliveryEvent(event)
      loadingState.removeLoader()
    }
  }

  fun handleShippingEvents(event: ShippingEvent) {
    viewModelScope.launch(defaultDispatcher) {
      zapiet.shipping.shippingEvent(event)
    }
  }

  fun handlePickupEvents(event: PickupEvent) {
    viewModelScope.launch(defaultDispatcher) {
      zapiet.pickup.handlePickUpEvent(event)
    }
  }

  fun handlePickupContactEvent(event: ContactEvent) {
    viewModelScope.launch(defaultDispatcher) {
      zapiet.pickup.handleContactEvent(event)
    }
  }

  // Routes each address field change to a helper that copies shippingAddress with that one field
  // replaced.
  fun handleAddressEvent(event: AddressEvent) {
    when (event) {
      is AddressEvent.Address1Changed -> {
        updateAddress1(event.address1)
      }

      is AddressEvent.Address2Changed -> {
        updateAddress2(event.address2)
      }

      is AddressEvent.CityChanged -> {
        updateCity(event.city)
      }

      is AddressEvent.ProvinceChanged -> {
        updateProvince(event.province)
      }

      is AddressEvent.CountryChanged -> {
        updateCountry(event.country)
      }

      is AddressEvent.PostCodeChanged -> {
        updatePostCode(event.postCode)
      }
    }
  }

  // Routes each contact field change the same way, into the same shippingAddress.
  fun handleContactEvent(event: ContactEvent) {
    when (event) {
      is ContactEvent.FirstNameChanged -> {
        updateFirstName(event.firstName)
      }

      is ContactEvent.LastNameChanged -> {
        updateLastName(event.lastName)
      }

      is ContactEvent.PhoneChanged -> {
        updatePhone(event.phone)
      }

      is ContactEvent.CompanyChanged -> {
        updateCompany(event.company)
      }
    }
  }

  private fun updateAddress1(address1: String) {
    shippingAddress = shippingAddress.copy(address1 = address1)
  }

  private fun updateAddress2(address2: String) {
    shippingAddress = shippingAddress.copy(address2 = address2)
  }

  private fun updateCity(city: String) {
    shippingAddress = shippingAddress.copy(city = city)
  }

  // Changing country also reloads the province list; the province already in the form is kept as
  // it is.
  private fun updateCountry(country: String) {
    shippingAddress = shippingAddress.copy(country = country)
    updateProvinces(country)
  }

  // Fetches provinces for the country and replaces the whole list in state.
  private fun updateProvinces(country: String) {
    viewModelScope.launch(defaultDispatcher) {
      val provinces = getProvinces(country, loadingState)
      _state.update {
        it.copy(
          provinces = provinces
        )
      }
    }
  }

  private fun updateProvince(province: String) {
    shippingAddress = shippingAddress.copy(province = province)
  }

  private fun updatePostCode(postCode: String) {
    shippingAddress = shippingAddress.copy(postCode = postCode)
  }

  private fun updatePhone(phone: String) {
    shippingAddress = shippingAddress.copy(phone = phone)
  }

  private fun updateFirstName(firstName: String) {
    shippingAddress = shippingAddress.copy(firstName = firstName)
  }

  private fun updateLastName(lastName: String) {
    shippingAddress = shippingAddress.copy(lastName = lastName)
  }

  private fun updateCompany(company: String) {
    shippingAddress = shippingAddress.copy(company = company)
  }
}
