/*
 * Builds ConnectivityCheckerImpl instances for Dagger, resolving a ConnectivityManager from the
 * held Provider each time get runs.
 */
package mb.android.kits.sccrm.network;

import android.net.ConnectivityManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectivityCheckerImpl_Factory implements Factory<ConnectivityCheckerImpl> {
  private final Provider<ConnectivityManager> connectivityManagerProvider;

  public ConnectivityCheckerImpl_Factory(
      Provider<ConnectivityManager> connectivityManagerProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
  }

  @Override
  public ConnectivityCheckerImpl get() {
    // Asks the provider on every call, so each get returns a fresh ConnectivityCheckerImpl.
    return newInstance(connectivityManagerProvider.get());
  }

  public static ConnectivityCheckerImpl_Factory create(
      Provider<ConnectivityManager> connectivityManagerProvider) {
    return new ConnectivityCheckerImpl_Factory(connectivityManagerProvider);
  }

  public static ConnectivityCheckerImpl newInstance(ConnectivityManager connectivityManager) {
    return new ConnectivityCheckerImpl(connectivityManager);
  }
}
