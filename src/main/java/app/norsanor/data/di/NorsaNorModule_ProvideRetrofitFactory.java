/*
 * Supplies the Retrofit instance to Dagger from a Context and an OkHttpClient. get() resolves both
 * providers and passes them through provideRetrofit to the module object. Retrofit is the type
 * that both the ClientApi and CustomerApi factories request from their providers.
 */
package app.norsanor.data.di;

import android.content.Context;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NorsaNorModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NorsaNorModule_ProvideRetrofitFactory(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // The Context is resolved before the OkHttpClient, following Java's left-to-right argument
    // order.
    return provideRetrofit(contextProvider.get(), okHttpClientProvider.get());
  }

  public static NorsaNorModule_ProvideRetrofitFactory create(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NorsaNorModule_ProvideRetrofitFactory(contextProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit(Context context, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(NorsaNorModule.INSTANCE.provideRetrofit(context, okHttpClient));
  }
}
