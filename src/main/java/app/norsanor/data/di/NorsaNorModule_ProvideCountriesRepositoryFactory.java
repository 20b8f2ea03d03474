/*
 * Supplies the countries repository to Dagger from a Context alone. get() takes the Context from
 * its provider and passes it through provideCountriesRepository to the module object.
 */
package app.norsanor.data.di;

import android.content.Context;
import app.norsanor.domain.repository.CountriesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideCountriesRepositoryFactory implements Factory<CountriesRepository> {
  private final Provider<Context> contextProvider;

  public NorsaNorModule_ProvideCountriesRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CountriesRepository get() {
    return provideCountriesRepository(contextProvider.get());
  }

  public static NorsaNorModule_ProvideCountriesRepositoryFactory create(Provider<Context> contextProvider) {
    return new NorsaNorModule_ProvideCountriesRepositoryFactory(contextProvider);
  }

  public static CountriesRepository provideCountriesRepository(Context context) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException, so injected
    // code always receives a non-null repository.
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideCountriesRepository(context));
  }
}
