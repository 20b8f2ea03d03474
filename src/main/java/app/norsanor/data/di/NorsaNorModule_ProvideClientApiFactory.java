/*
 * Supplies the ClientApi to Dagger by fetching a Retrofit from its provider and passing it to the
 * module's provideClientApi. Nothing is cached here, so every get() asks both the provider and the
 * module again.
 */
package app.norsanor.data.di;

import app.norsanor.data.api.ClientApi;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideClientApiFactory implements Factory<ClientApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NorsaNorModule_ProvideClientApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ClientApi get() {
    return provideClientApi(retrofitProvider.get());
  }

  public static NorsaNorModule_ProvideClientApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NorsaNorModule_ProvideClientApiFactory(retrofitProvider);
  }

  public static ClientApi provideClientApi(Retrofit retrofit) {
    // A null from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideClientApi(retrofit));
  }
}
