/*
 * Dagger MembersInjector that gives a CheckedInWorkManager its ConnectivityChecker: injectMembers
 * pulls one from the provider and sets it through setConnectivityChecker.
 */
package mb.android.kits.sccrm.checkin;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class CheckedInWorkManager_MembersInjector implements MembersInjector<CheckedInWorkManager> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public CheckedInWorkManager_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<CheckedInWorkManager> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new CheckedInWorkManager_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(CheckedInWorkManager instance) {
    // Nothing is set on the instance until this is called; each call queries the provider again.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  /**
   * Callable directly when a checker is already at hand.
   */
  public static void injectConnectivityChecker(CheckedInWorkManager instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
