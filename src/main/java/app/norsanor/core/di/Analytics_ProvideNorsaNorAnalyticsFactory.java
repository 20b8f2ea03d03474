/*
 * Factory for the AnalyticsWriter binding: get() pulls a Context from its provider and passes it
 * to Analytics.provideNorsaNorAnalytics. It keeps no instance itself; the @Singleton scope is what
 * makes the app share one writer.
 */
package app.norsanor.core.di;

import android.content.Context;
import app.norsanor.storelabcore.analytics.AnalyticsWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class Analytics_ProvideNorsaNorAnalyticsFactory implements Factory<AnalyticsWriter> {
  private final Provider<Context> contextProvider;

  public Analytics_ProvideNorsaNorAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnalyticsWriter get() {
    // The context is resolved only when get() runs, so creating the factory resolves nothing.
    return provideNorsaNorAnalytics(contextProvider.get());
  }

  public static Analytics_ProvideNorsaNorAnalyticsFactory create(Provider<Context> contextProvider) {
    return new Analytics_ProvideNorsaNorAnalyticsFactory(contextProvider);
  }

  public static AnalyticsWriter provideNorsaNorAnalytics(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(Analytics.INSTANCE.provideNorsaNorAnalytics(context));
  }
}
