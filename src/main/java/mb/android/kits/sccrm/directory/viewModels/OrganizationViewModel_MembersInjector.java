/*
 * Injects a ConnectivityChecker into an OrganizationViewModel using its setter once the object
 * exists. The injector from create() holds the provider. Each call to injectMembers() fetches one
 * checker from it and hands the checker to injectConnectivityChecker. That public static method
 * also accepts a checker supplied directly.
 */
package mb.android.kits.sccrm.directory.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class OrganizationViewModel_MembersInjector implements MembersInjector<OrganizationViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public OrganizationViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<OrganizationViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new OrganizationViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(OrganizationViewModel instance) {
    // The provider is queried anew for every instance, and its scope decides whether the same
    // checker comes back.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(OrganizationViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
