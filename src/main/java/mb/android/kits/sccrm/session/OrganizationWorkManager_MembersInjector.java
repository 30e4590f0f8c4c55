/*
 * Dagger's member injector for OrganizationWorkManager: it holds a ConnectivityChecker provider
 * and, on each injectMembers, gets one checker from it and hands it to setConnectivityChecker.
 */
package mb.android.kits.sccrm.session;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class OrganizationWorkManager_MembersInjector implements MembersInjector<OrganizationWorkManager> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public OrganizationWorkManager_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<OrganizationWorkManager> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new OrganizationWorkManager_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(OrganizationWorkManager instance) {
    // Each injection asks the provider again. Whether that yields a shared checker or a new one
    // depends on the provider's binding, not on this class.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(OrganizationWorkManager instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
