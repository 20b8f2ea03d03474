/*
 * Builds CheckOutViewModel instances from thirty providers, one for each constructor argument: the
 * cart, checkout, customer-address, shipping, gift card, discount and route interactors, the
 * country and province lookups, a data store, two coroutine dispatchers and further collaborators.
 * The constructor or the static create() only stores the providers. Each get() call then pulls one
 * value from every provider and passes them in a fixed order to newInstance(), which calls the
 * view model's constructor. newInstance() can also be called directly when the arguments are
 * already in hand.
 */
package app.norsanor.checkout;

import app.norsanor.core.ResourceProvider;
import app.norsanor.domain.NorsaNorCoreManager;
import app.norsanor.domain.interactor.cart.GetCart;
import app.norsanor.domain.interactor.checkout.AddAttributesToCheckout;
import app.norsanor.domain.interactor.checkout.AddEmailToCheckout;
import app.norsanor.domain.interactor.checkout.AddGiftCard;
import app.norsanor.domain.interactor.checkout.AddRouteToCheckOut;
import app.norsanor.domain.interactor.checkout.AddShippingAddressToCheckout;
import app.norsanor.domain.interactor.checkout.AddShippingToCheckout;
import app.norsanor.domain.interactor.checkout.AddZapietIdToLineItems;
import app.norsanor.domain.interactor.checkout.ApplyDiscountCode;
import app.norsanor.domain.interactor.checkout.CheckoutStatusPoll;
import app.norsanor.domain.interactor.checkout.CreateCheckout;
import app.norsanor.domain.interactor.checkout.DeleteRouteFromCheckOut;
import app.norsanor.domain.interactor.checkout.GetCountries;
import app.norsanor.domain.interactor.checkout.GetProvinces;
import app.norsanor.domain.interactor.checkout.GetRouteQuote;
import app.norsanor.domain.interactor.checkout.GetShippingRates;
import app.norsanor.domain.interactor.checkout.RemoveDiscountCode;
import app.norsanor.domain.interactor.checkout.RemoveGiftCard;
import app.norsanor.domain.interactor.checkout.ValidateShippingAddress;
import app.norsanor.domain.interactor.customer.CreateCustomerAddress;
import app.norsanor.domain.interactor.customer.DeleteCustomerAddress;
import app.norsanor.domain.interactor.customer.GetCustomerAddresses;
import app.norsanor.domain.interactor.customer.UpdateCustomerAddress;
import app.norsanor.domain.interactor.customer.UpdateUserAddressToDefault;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.zapiet.Zapiet;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * As a Dagger Factory, get() is called whenever a CheckOutViewModel is needed. The class keeps no
 * view model itself, only providers, so every get() produces a new view model.
 */
public final class CheckOutViewModel_Factory implements Factory<CheckOutViewModel> {
  /**
   * Each field keeps a Provider rather than the value it supplies, so nothing is resolved when the
   * factory is built. Values are fetched only inside get(). Whether two get() calls receive the
   * same GetCart or a fresh one depends on how that provider is bound, not on this class.
   */
  private final Provider<GetCart> getCartProvider;

  private final Provider<CreateCheckout> createCheckoutProvider;

  private final Provider<GetCustomerAddresses> getCustomerAddressesProvider;

  /**
   * The field name says address, but the type it supplies is AddShippingAddressToCheckout. It
   * becomes the fourth constructor argument of the view model.
   */
  private final Provider<AddShippingAddressToCheckout> addAddressToCheckoutProvider;

  private final Provider<UpdateCustomerAddress> updateCustomerAddressProvider;

  private final Provider<CreateCustomerAddress> createCustomerAddressProvider;

  private final Provider<DeleteCustomerAddress> deleteCustomerAddressProvider;

  private final Provider<UpdateUserAddressToDefault> updateUserAddressToDefaultProvider;

  private final Provider<GetShippingRates> getShippingRatesProvider;

  private final Provider<AddShippingToCheckout> addShippingToCheckoutProvider;

  private final Provider<AddEmailToCheckout> addEmailToCheckoutProvider;

  private final Provider<AddGiftCard> addGiftCardProvider;

  private final Provider<RemoveGiftCard> removeGiftCardProvider;

  private final Provider<ApplyDiscountCode> applyDiscountCodeProvider;

  private final Provider<RemoveDiscountCode> removeDiscountCodeProvider;

  private final Provider<CheckoutStatusPoll> checkoutStatusPollProvider;

  private final Provider<AddAttributesToCheckout> addAttributesToCheckoutProvider;

  private final Provider<GetRouteQuote> getRouteQuoteProvider;

  private final Provider<AddRouteToCheckOut> addRouteToCheckOutProvider;

  /**
   * Supplies DeleteRouteFromCheckOut even though the field and parameter use the word remove. It
   * is the twentieth argument to the view model.
   */
  private final Provider<DeleteRouteFromCheckOut> removeRouteFromCheckOutProvider;

  private final Provider<ValidateShippingAddress> validateShippingAddressProvider;

  private final Provider<AddZapietIdToLineItems> addZapietIdToLineItemsProvider;

  private final Provider<GetCountries> getCountriesProvider;

  private final Provider<GetProvinces> getProvincesProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  /**
   * This field and the next share the type Provider<CoroutineDispatcher>, so the compiler cannot
   * tell them apart. Only position keeps the IO dispatcher in slot 26 and the default dispatcher
   * in slot 27 of every argument list here. Swapping them in the constructor, create(), get() or
   * newInstance() still compiles but hands the view model the wrong dispatcher.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  private final Provider<Zapiet> zapietProvider;

  private final Provider<NorsaNorCoreManager> norsaNorCoreProvider;

  /**
   * Unlike the other fields, this name has no Provider suffix, yet it is also a Provider. get()
   * queries it last, for the thirtieth argument.
   */
  private final Provider<ResourceProvider> resourceProvider;

  /**
   * Stores the thirty providers as given, without checking them. A null provider only fails later,
   * with a NullPointerException when get() calls it. The parameter order mirrors the field list
   * and matches the order create() passes them in.
   */
  public CheckOutViewModel_Factory(Provider<GetCart> getCartProvider,
      Provider<CreateCheckout> createCheckoutProvider,
      Provider<GetCustomerAddresses> getCustomerAddressesProvider,
      Provider<AddShippingAddressToCheckout> addAddressToCheckoutProvider,
      Provider<UpdateCustomerAddress> updateCustomerAddressProvider,
      Provider<CreateCustomerAddress> createCustomerAddressProvider,
      Provider<DeleteCustomerAddress> deleteCustomerAddressProvider,
      Provider<UpdateUserAddressToDefault> updateUserAddressToDefaultProvider,
      Provider<GetShippingRates> getShippingRatesProvider,
      Provider<AddShippingToCheckout> addShippingToCheckoutProvider,
      Provider<AddEmailToCheckout> addEmailToCheckoutProvider,
      Provider<AddGiftCard> addGiftCardProvider, Provider<RemoveGiftCard> removeGiftCardProvider,
      Provider<ApplyDiscountCode> applyDiscountCodeProvider,
      Provider<RemoveDiscountCode> removeDiscountCodeProvider,
      Provider<CheckoutStatusPoll> checkoutStatusPollProvider,
      Provider<AddAttributesToCheckout> addAttributesToCheckoutProvider,
      Provider<GetRouteQuote> getRouteQuoteProvider,
      Provider<AddRouteToCheckOut> addRouteToCheckOutProvider,
      Provider<DeleteRouteFromCheckOut> removeRouteFromCheckOutProvider,
      Provider<ValidateShippingAddress> validateShippingAddressProvider,
      Provider<AddZapietIdToLineItems> addZapietIdToLineItemsProvider,
      Provider<GetCountries> getCountriesProvider, Provider<GetProvinces> getProvincesProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider, Provider<Zapiet> zapietProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.getCartProvider = getCartProvider;
    this.createCheckoutProvider = createCheckoutProvider;
    this.getCustomerAddressesProvider = getCustomerAddressesProvider;
    this.addAddressToCheckoutProvider = addAddressToCheckoutProvider;
    this.updateCustomerAddressProvider = updateCustomerAddressProvider;
    this.createCustomerAddressProvider = createCustomerAddressProvider;
    this.deleteCustomerAddressProvider = deleteCustomerAddressProvider;
    this.updateUserAddressToDefaultProvider = updateUserAddressToDefaultProvider;
    this.getShippingRatesProvider = getShippingRatesProvider;
    this.addShippingToCheckoutProvider = addShippingToCheckoutProvider;
    this.addEmailToCheckoutProvider = addEmailToCheckoutProvider;
    this.addGiftCardProvider = addGiftCardProvider;
    this.removeGiftCardProvider = removeGiftCardProvider;
    this.applyDiscountCodeProvider = applyDiscountCodeProvider;
    this.removeDiscountCodeProvider = removeDiscountCodeProvider;
    this.checkoutStatusPollProvider = checkoutStatusPollProvider;
    this.addAttributesToCheckoutProvider = addAttributesToCheckoutProvider;
    this.getRouteQuoteProvider = getRouteQuoteProvider;
    this.addRouteToCheckOutProvider = addRouteToCheckOutProvider;
    this.removeRouteFromCheckOutProvider = removeRouteFromCheckOutProvider;
    this.validateShippingAddressProvider = validateShippingAddressProvider;
    this.addZapietIdToLineItemsProvider = addZapietIdToLineItemsProvider;
    this.getCountriesProvider = getCountriesProvider;
    this.getProvincesProvider = getProvincesProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
    this.zapietProvider = zapietProvider;
    this.norsaNorCoreProvider = norsaNorCoreProvider;
    this.resourceProvider = resourceProvider;
  }

  /**
   * Resolves every dependency and builds one new view model per call. Nothing is cached between
   * calls, so two calls return two distinct CheckOutViewModel objects, even when some providers
   * hand back shared instances.
   */
  @Override
  public CheckOutViewModel get() {
    // Java evaluates these arguments left to right, so providers are queried in field order. If
    // one throws, the providers after it are never asked and no view model is created. The order
    // must match newInstance()'s parameters one for one, and the compiler checks this only by
    // type.
    return newInstance(getCartProvider.get(), createCheckoutProvider.get(), getCustomerAddressesProvider.get(), addAddressToCheckoutProvider.get(), updateCustomerAddressProvider.get(), createCustomerAddressProvider.get(), deleteCustomerAddressProvider.get(), updateUserAddressToDefaultProvider.get(), getShippingRatesProvider.get(), addShippingToCheckoutProvider.get(), addEmailToCheckoutProvider.get(), addGiftCardProvider.get(), removeGiftCardProvider.get(), applyDiscountCodeProvider.get(), removeDiscountCodeProvider.get(), checkoutStatusPollProvider.get(), addAttributesToCheckoutProvider.get(), getRouteQuoteProvider.get(), addRouteToCheckOutProvider.get(), removeRouteFromCheckOutProvider.get(), validateShippingAddressProvider.get(), addZapietIdToLineItemsProvider.get(), getCountriesProvider.get(), getProvincesProvider.get(), dataStoreManagerProvider.get(), ioDispatcherProvider.get(), defaultDispatcherProvider.get(), zapietProvider.get(), norsaNorCoreProvider.get(), resourceProvider.get());
  }

  /**
   * Static equivalent of the constructor. It wraps the providers without resolving any of them, so
   * building the factory triggers no dependency construction.
   */
  public static CheckOutViewModel_Factory create(Provider<GetCart> getCartProvider,
      Provider<CreateCheckout> createCheckoutProvider,
      Provider<GetCustomerAddresses> getCustomerAddressesProvider,
      Provider<AddShippingAddressToCheckout> addAddressToCheckoutProvider,
      Provider<UpdateCustomerAddress> updateCustomerAddressProvider,
      Provider<CreateCustomerAddress> createCustomerAddressProvider,
      Provider<DeleteCustomerAddress> deleteCustomerAddressProvider,
      Provider<UpdateUserAddressToDefault> updateUserAddressToDefaultProvider,
      Provider<GetShippingRates> getShippingRatesProvider,
      Provider<AddShippingToCheckout> addShippingToCheckoutProvider,
      Provider<AddEmailToCheckout> addEmailToCheckoutProvider,
      Provider<AddGiftCard> addGiftCardProvider, Provider<RemoveGiftCard> removeGiftCardProvider,
      Provider<ApplyDiscountCode> applyDiscountCodeProvider,
      Provider<RemoveDiscountCode> removeDiscountCodeProvider,
      Provider<CheckoutStatusPoll> checkoutStatusPollProvider,
      Provider<AddAttributesToCheckout> addAttributesToCheckoutProvider,
      Provider<GetRouteQuote> getRouteQuoteProvider,
      Provider<AddRouteToCheckOut> addRouteToCheckOutProvider,
      Provider<DeleteRouteFromCheckOut> removeRouteFromCheckOutProvider,
      Provider<ValidateShippingAddress> validateShippingAddressProvider,
      Provider<AddZapietIdToLineItems> addZapietIdToLineItemsProvider,
      Provider<GetCountries> getCountriesProvider, Provider<GetProvinces> getProvincesProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider, Provider<Zapiet> zapietProvider,
      Provider<NorsaNorCoreManager> norsaNorCoreProvider,
      Provider<ResourceProvider> resourceProvider) {
    // Passes the providers through unchanged and in the same order. A swap would still compile
    // wherever two neighbouring parameters share a type.
    return new CheckOutViewModel_Factory(getCartProvider, createCheckoutProvider, getCustomerAddressesProvider, addAddressToCheckoutProvider, updateCustomerAddressProvider, createCustomerAddressProvider, deleteCustomerAddressProvider, updateUserAddressToDefaultProvider, getShippingRatesProvider, addShippingToCheckoutProvider, addEmailToCheckoutProvider, addGiftCardProvider, removeGiftCardProvider, applyDiscountCodeProvider, removeDiscountCodeProvider, checkoutStatusPollProvider, addAttributesToCheckoutProvider, getRouteQuoteProvider, addRouteToCheckOutProvider, removeRouteFromCheckOutProvider, validateShippingAddressProvider, addZapietIdToLineItemsProvider, getCountriesProvider, getProvincesProvider, dataStoreManagerProvider, ioDispatcherProvider, defaultDispatcherProvider, zapietProvider, norsaNorCoreProvider, resourceProvider);
  }

  /**
   * Builds the view model straight from ready values, skipping providers. get() delegates here,
   * and code that already holds the thirty collaborators can call it directly. It adds nothing of
   * its own, so any change to the CheckOutViewModel constructor's parameters must be mirrored
   * here, in get(), in create() and in the constructor above.
   */
  public static CheckOutViewModel newInstance(GetCart getCart, CreateCheckout createCheckout,
      GetCustomerAddresses getCustomerAddresses, AddShippingAddressToCheckout addAddressToCheckout,
      UpdateCustomerAddress updateCustomerAddress, CreateCustomerAddress createCustomerAddress,
      DeleteCustomerAddress deleteCustomerAddress,
      UpdateUserAddressToDefault updateUserAddressToDefault, GetShippingRates getShippingRates,
      AddShippingToCheckout addShippingToCheckout, AddEmailToCheckout addEmailToCheckout,
      AddGiftCard addGiftCard, RemoveGiftCard removeGiftCard, ApplyDiscountCode applyDiscountCode,
      RemoveDiscountCode removeDiscountCode, CheckoutStatusPoll checkoutStatusPoll,
      AddAttributesToCheckout addAttributesToCheckout, GetRouteQuote getRouteQuote,
      AddRouteToCheckOut addRouteToCheckOut, DeleteRouteFromCheckOut removeRouteFromCheckOut,
      ValidateShippingAddress validateShippingAddress, AddZapietIdToLineItems addZapietIdToLineItems,
      GetCountries getCountries, GetProvinces getProvinces, DataStoreManager dataStoreManager,
      CoroutineDispatcher ioDispatcher, CoroutineDispatcher defaultDispatcher, Zapiet zapiet,
      NorsaNorCoreManager norsaNorCoreManager, ResourceProvider resourceProvider) {
    return new CheckOutViewModel(getCart, createCheckout, getCustomerAddresses, addAddressToCheckout, updateCustomerAddress, createCustomerAddress, deleteCustomerAddress, updateUserAddressToDefault, getShippingRates, addShippingToCheckout, addEmailToCheckout, addGiftCard, removeGiftCard, applyDiscountCode, removeDiscountCode, checkoutStatusPoll, addAttributesToCheckout, getRouteQuote, addRouteToCheckOut, removeRouteFromCheckOut, validateShippingAddress, addZapietIdToLineItems, getCountries, getProvinces, dataStoreManager, ioDispatcher, defaultDispatcher, zapiet, norsaNorCoreManager, resourceProvider);
  }
}
