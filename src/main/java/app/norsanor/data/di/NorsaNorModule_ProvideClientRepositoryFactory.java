/*
 * Supplies the client repository to Dagger, built from the ClientApi and a ResourceProvider. get()
 * resolves both providers and passes them through the static provideClientRepository. Other
 * callers can use that same entry point without a factory instance; it delegates to the module
 * object and null-checks what comes back.
 */
package app.norsanor.data.di;

import app.norsanor.core.ResourceProvider;
import app.norsanor.data.api.ClientApi;
import app.norsanor.domain.repository.ClientRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideClientRepositoryFactory implements Factory<ClientRepository> {
  private final Provider<ClientApi> clientApiProvider;

  private final Provider<ResourceProvider> resourceProviderProvider;

  public NorsaNorModule_ProvideClientRepositoryFactory(Provider<ClientApi> clientApiProvider, Provider<ResourceProvider> resourceProviderProvider) {
    this.clientApiProvider = clientApiProvider;
    this.resourceProviderProvider = resourceProviderProvider;
  }

  @Override
  public ClientRepository get() {
    // Both providers are resolved on every call, and this class keeps no copy of the repository
    // between calls.
    return provideClientRepository(clientApiProvider.get(), resourceProviderProvider.get());
  }

  public static NorsaNorModule_ProvideClientRepositoryFactory create(Provider<ClientApi> clientApiProvider, Provider<ResourceProvider> resourceProviderProvider) {
    return new NorsaNorModule_ProvideClientRepositoryFactory(clientApiProvider, resourceProviderProvider);
  }

  public static ClientRepository provideClientRepository(ClientApi clientApi, ResourceProvider resourceProvider) {
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideClientRepository(clientApi, resourceProvider));
  }
}
