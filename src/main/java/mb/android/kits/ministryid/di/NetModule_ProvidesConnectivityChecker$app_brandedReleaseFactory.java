/*
 * Creates the ConnectivityChecker from the Application through the module. It is the only binding
 * the view models receive, and it sits outside the Retrofit chain, so injecting a view model
 * builds no network client. With the component's wrappers, the checker and the Cache share one
 * Application.
 */
package mb.android.kits.ministryid.di;

import android.app.Application;
import mb.android.kits.sccrm.network.ConnectivityChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvidesConnectivityChecker$app_brandedReleaseFactory implements Factory<ConnectivityChecker> {
  private final NetModule module;

  private final Provider<Application> appProvider;

  public NetModule_ProvidesConnectivityChecker$app_brandedReleaseFactory(NetModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ConnectivityChecker get() {
    return providesConnectivityChecker$app_brandedRelease(module, appProvider.get());
  }

  public static NetModule_ProvidesConnectivityChecker$app_brandedReleaseFactory create(NetModule module, Provider<Application> appProvider) {
    return new NetModule_ProvidesConnectivityChecker$app_brandedReleaseFactory(module, appProvider);
  }

  public static ConnectivityChecker providesConnectivityChecker$app_brandedRelease(NetModule instance, Application app) {
    return Preconditions.checkNotNullFromProvides(instance.providesConnectivityChecker$app_brandedRelease(app));
  }
}
