/*
 * Supplies a ConnectivityChecker by passing the Application from appProvider to the NetModule
 * method of the same name. get() asks the provider and module again on every call, so it caches
 * nothing itself. In DaggerNetComponent this factory is wrapped in DoubleCheck, so the checker is
 * built only once per component.
 */
package mb.android.kits.sccrm.network;

import android.app.Application;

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

  public NetModule_ProvidesConnectivityChecker$app_brandedReleaseFactory(NetModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ConnectivityChecker get() {
    // Resolves the Application at call time, not at construction, so the provider passed to
    // create() may still be empty of instances when the factory is wired.
    return providesConnectivityChecker$app_brandedRelease(module, appProvider.get());
  }

  public static NetModule_ProvidesConnectivityChecker$app_brandedReleaseFactory create(
      NetModule module, Provider<Application> appProvider) {
    return new NetModule_ProvidesConnectivityChecker$app_brandedReleaseFactory(module, appProvider);
  }

  public static ConnectivityChecker providesConnectivityChecker$app_brandedRelease(NetModule instance,
      Application app) {
    // Throws NullPointerException if the module method returns null, so no caller ever receives a
    // null checker.
    return Preconditions.checkNotNullFromProvides(instance.providesConnectivityChecker$app_brandedRelease(app));
  }
}
