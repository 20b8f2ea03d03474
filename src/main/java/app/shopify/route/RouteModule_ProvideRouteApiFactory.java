/*
 * Hands out RouteApi by calling RouteModule.provideRouteApi each time get runs, failing if that
 * returns null; create always returns the one factory held in InstanceHolder, which the JVM builds
 * lazily on first use.
 */
package app.shopify.route;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies RouteApi from RouteModule; the component keeps the one instance in a DoubleCheck.
 */
public final class RouteModule_ProvideRouteApiFactory implements Factory<RouteApi> {
  @Override
  public RouteApi get() {
    return provideRouteApi();
  }

  public static RouteModule_ProvideRouteApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RouteApi provideRouteApi() {
    return Preconditions.checkNotNullFromProvides(RouteModule.INSTANCE.provideRouteApi());
  }

  private static final class InstanceHolder {
    private static final RouteModule_ProvideRouteApiFactory INSTANCE = new RouteModule_ProvideRouteApiFactory();
  }
}
