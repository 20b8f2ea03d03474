/*
 * Builds OrdersViewModel instances from four providers: a data store manager, a customer
 * repository, a coroutine dispatcher and a resource provider. create captures the providers once,
 * and each get call resolves all four in a fixed order and hands them to newInstance, which calls
 * the constructor. Nothing is cached here, so every get call yields a new view model built from
 * whatever the providers return at that moment.
 */
package app.norsanor.snacksquadltd.presentation.account.orders;

import app.norsanor.core.ResourceProvider;
import app.norsanor.domain.repository.CustomerRepository;
import app.norsanor.domain.repository.DataStoreManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class OrdersViewModel_Factory implements Factory<OrdersViewModel> {
  private final Provider<DataStoreManager> dataStoreProvider;

  private final Provider<CustomerRepository> customerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  /**
   * Named resourceProvider like the constructor parameter, so it wraps a ResourceProvider rather
   * than being one; the field supplies a new ResourceProvider value on each get.
   */
  private final Provider<ResourceProvider> resourceProvider;

  public OrdersViewModel_Factory(Provider<DataStoreManager> dataStoreProvider,
      Provider<CustomerRepository> customerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ResourceProvider> resourceProvider) {
    this.dataStoreProvider = dataStoreProvider;
    this.customerProvider = customerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.resourceProvider = resourceProvider;
  }

  @Override
  public OrdersViewModel get() {
    // Argument order must follow newInstance exactly: data store, customer repository, dispatcher,
    // then resources. A reordering of these lines would fail to compile only where the types
    // differ.
    return newInstance(dataStoreProvider.get(), customerProvider.get(), ioDispatcherProvider.get(), resourceProvider.get());
  }

  public static OrdersViewModel_Factory create(Provider<DataStoreManager> dataStoreProvider,
      Provider<CustomerRepository> customerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<ResourceProvider> resourceProvider) {
    return new OrdersViewModel_Factory(dataStoreProvider, customerProvider, ioDispatcherProvider, resourceProvider);
  }

  public static OrdersViewModel newInstance(DataStoreManager dataStore,
      CustomerRepository customer, CoroutineDispatcher ioDispatcher,
      ResourceProvider resourceProvider) {
    return new OrdersViewModel(dataStore, customer, ioDispatcher, resourceProvider);
  }
}
