/*
 * Builds FilterViewModel instances for Dagger. It keeps five providers, covering filter loading,
 * the shared filter use case, the saved state handle, the data store and an IO dispatcher. Each
 * get() call pulls one value from each provider and passes them to newInstance, which calls the
 * FilterViewModel constructor. create and newInstance give static access to the same two steps.
 */
package app.norsanor.snacksquadltd.presentation.collection.filters;

import androidx.lifecycle.SavedStateHandle;

import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.snacksquadltd.domain.FiltersUseCase;
import app.norsanor.snacksquadltd.domain.GetCollectionFilters;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FilterViewModel_Factory implements Factory<FilterViewModel> {
  private final Provider<GetCollectionFilters> getCollectionFiltersProvider;

  private final Provider<FiltersUseCase> filtersUseCaseProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public FilterViewModel_Factory(Provider<GetCollectionFilters> getCollectionFiltersProvider,
      Provider<FiltersUseCase> filtersUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.getCollectionFiltersProvider = getCollectionFiltersProvider;
    this.filtersUseCaseProvider = filtersUseCaseProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  /**
   * Returns a new FilterViewModel on each call. If any provider throws, the providers after it in
   * the argument list are not consulted.
   */
  @Override
  public FilterViewModel get() {
    return newInstance(getCollectionFiltersProvider.get(), filtersUseCaseProvider.get(), savedStateHandleProvider.get(), dataStoreManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static FilterViewModel_Factory create(
      Provider<GetCollectionFilters> getCollectionFiltersProvider,
      Provider<FiltersUseCase> filtersUseCaseProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<DataStoreManager> dataStoreManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new FilterViewModel_Factory(getCollectionFiltersProvider, filtersUseCaseProvider, savedStateHandleProvider, dataStoreManagerProvider, ioDispatcherProvider);
  }

  /**
   * Argument order must track the FilterViewModel constructor. Since all five types differ, a
   * mismatch fails at compile time rather than at run time.
   */
  public static FilterViewModel newInstance(GetCollectionFilters getCollectionFilters,
      FiltersUseCase filtersUseCase, SavedStateHandle savedStateHandle,
      DataStoreManager dataStoreManager, CoroutineDispatcher ioDispatcher) {
    return new FilterViewModel(getCollectionFilters, filtersUseCase, savedStateHandle, dataStoreManager, ioDispatcher);
  }
}
