/*
 * Supplies the CustomerApi to Dagger. get() takes a Retrofit from its provider and passes it to
 * the module's provideCustomerApi, the same path the ClientApi factory uses for a different
 * interface type.
 */
package app.norsanor.data.di;

import app.norsanor.data.api.CustomerApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideCustomerApiFactory implements Factory<CustomerApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NorsaNorModule_ProvideCustomerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CustomerApi get() {
    return provideCustomerApi(retrofitProvider.get());
  }

  public static NorsaNorModule_ProvideCustomerApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NorsaNorModule_ProvideCustomerApiFactory(retrofitProvider);
  }

  public static CustomerApi provideCustomerApi(Retrofit retrofit) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideCustomerApi(retrofit));
  }
}
