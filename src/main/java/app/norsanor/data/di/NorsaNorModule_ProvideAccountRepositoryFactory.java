/*
 * Supplies the account repository to Dagger. get() takes a customer DAO, a Context and a customer
 * API from its three providers and passes them to the module's provideAccountRepository. The
 * static create method builds the factory from providers. The static provide method lets a caller
 * skip the factory instance, and both paths end in the same module call and null check.
 */
package app.norsanor.data.di;

import android.content.Context;
import app.norsanor.data.api.CustomerApi;
import app.norsanor.domain.repository.AccountRepository;
import app.norsanor.room.dao.CustomerDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideAccountRepositoryFactory implements Factory<AccountRepository> {
  private final Provider<CustomerDao> customerDaoProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CustomerApi> customerApiProvider;

  public NorsaNorModule_ProvideAccountRepositoryFactory(Provider<CustomerDao> customerDaoProvider, Provider<Context> contextProvider, Provider<CustomerApi> customerApiProvider) {
    this.customerDaoProvider = customerDaoProvider;
    this.contextProvider = contextProvider;
    this.customerApiProvider = customerApiProvider;
  }

  @Override
  public AccountRepository get() {
    return provideAccountRepository(customerDaoProvider.get(), contextProvider.get(), customerApiProvider.get());
  }

  public static NorsaNorModule_ProvideAccountRepositoryFactory create(Provider<CustomerDao> customerDaoProvider, Provider<Context> contextProvider, Provider<CustomerApi> customerApiProvider) {
    return new NorsaNorModule_ProvideAccountRepositoryFactory(customerDaoProvider, contextProvider, customerApiProvider);
  }

  public static AccountRepository provideAccountRepository(CustomerDao customerDao, Context context, CustomerApi customerApi) {
    // Delegates to the module object's singleton INSTANCE. checkNotNullFromProvides throws
    // NullPointerException if that method returns null, so a null repository is never injected.
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideAccountRepository(customerDao, context, customerApi));
  }
}
