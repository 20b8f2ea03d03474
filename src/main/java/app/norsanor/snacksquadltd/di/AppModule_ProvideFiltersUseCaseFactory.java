/*
 * Supplies FiltersUseCase from AppModule. It needs no inputs, so one shared factory object serves
 * every request.
 */
package app.norsanor.snacksquadltd.di;

import app.norsanor.snacksquadltd.domain.FiltersUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFiltersUseCaseFactory implements Factory<FiltersUseCase> {
  @Override
  public FiltersUseCase get() {
    return provideFiltersUseCase();
  }

  public static AppModule_ProvideFiltersUseCaseFactory create() {
    // The holder class defers building that single factory until create is first called.
    return InstanceHolder.INSTANCE;
  }

  public static FiltersUseCase provideFiltersUseCase() {
    // A null returned by AppModule fails here with an exception.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFiltersUseCase());
  }

  private static final class InstanceHolder {
    private static final AppModule_ProvideFiltersUseCaseFactory INSTANCE = new AppModule_ProvideFiltersUseCaseFactory();
  }
}
