/*
 * Turns a Context into a ResourceProvider through AppModule. ResourceProvider is the type that the
 * validator factories here take as input.
 */
package app.norsanor.snacksquadltd.di;

import android.content.Context;
import app.norsanor.core.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideResourceProviderFactory implements Factory<ResourceProvider> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideResourceProviderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceProvider get() {
    // The Context is fetched on each call, so each get returns the result of a new AppModule call.
    return provideResourceProvider(contextProvider.get());
  }

  public static AppModule_ProvideResourceProviderFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideResourceProviderFactory(contextProvider);
  }

  public static ResourceProvider provideResourceProvider(Context context) {
    // A null returned by AppModule fails here with an exception and is never handed on.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideResourceProvider(context));
  }
}
