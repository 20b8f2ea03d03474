/*
 * Supplies the analytics repository to Dagger from four dependencies: an analytics writer, a
 * session manager, a data-store manager and a Context. get() resolves each provider and hands the
 * values to the static provideAnalyticsRepository. That method forwards them to the module object
 * and null-checks the result. The factory keeps no result of its own, so each get() call reaches
 * the module method again.
 */
package app.norsanor.data.di;

import android.content.Context;
import app.norsanor.domain.repository.AnalyticsRepository;
import app.norsanor.domain.repository.DataStoreManager;
import app.norsanor.domain.repository.SessionManager;
import app.norsanor.storelabcore.analytics.AnalyticsWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideAnalyticsRepositoryFactory implements Factory<AnalyticsRepository> {
  private final Provider<AnalyticsWriter> analyticsWriterProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<DataStoreManager> dataStoreManagerProvider;

  private final Provider<Context> contextProvider;

  public NorsaNorModule_ProvideAnalyticsRepositoryFactory(Provider<AnalyticsWriter> analyticsWriterProvider, Provider<SessionManager> sessionManagerProvider, Provider<DataStoreManager> dataStoreManagerProvider, Provider<Context> contextProvider) {
    this.analyticsWriterProvider = analyticsWriterProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.dataStoreManagerProvider = dataStoreManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsRepository get() {
    // Java evaluates arguments left to right, so the writer is fetched first and the Context last.
    // If one provider throws, the providers after it are never asked.
    return provideAnalyticsRepository(analyticsWriterProvider.get(), sessionManagerProvider.get(), dataStoreManagerProvider.get(), contextProvider.get());
  }

  public static NorsaNorModule_ProvideAnalyticsRepositoryFactory create(Provider<AnalyticsWriter> analyticsWriterProvider, Provider<SessionManager> sessionManagerProvider, Provider<DataStoreManager> dataStoreManagerProvider, Provider<Context> contextProvider) {
    return new NorsaNorModule_ProvideAnalyticsRepositoryFactory(analyticsWriterProvider, sessionManagerProvider, dataStoreManagerProvider, contextProvider);
  }

  public static AnalyticsRepository provideAnalyticsRepository(AnalyticsWriter analyticsWriter, SessionManager sessionManager, DataStoreManager dataStoreManager, Context context) {
    // A null from the module method becomes a NullPointerException here rather than a null
    // injection.
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideAnalyticsRepository(analyticsWriter, sessionManager, dataStoreManager, context));
  }
}
