/*
 * A Dagger factory for the OkHttpClient built by NetworkModule.INSTANCE.getOkHttpClient. It has no
 * dependencies, so create() returns one shared factory instance.
 */
package app.norsanor.snacksquadltd.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_GetOkHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return getOkHttpClient();
  }

  public static NetworkModule_GetOkHttpClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient getOkHttpClient() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.getOkHttpClient());
  }

  /**
   * The holder class delays building the shared factory until create() first reads it, because the
   * JVM initialises classes lazily.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_GetOkHttpClientFactory INSTANCE = new NetworkModule_GetOkHttpClientFactory();
  }
}
