/*
 * Injects a ConnectivityChecker into a CheckInFamilyViewModel through its setter once the object
 * exists. The instance from create() keeps the provider. Each call to injectMembers() draws one
 * checker from that provider and forwards it to injectConnectivityChecker. That static method can
 * also be called on its own with a checker that was obtained elsewhere.
 */
package mb.android.kits.sccrm.checkin.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class CheckInFamilyViewModel_MembersInjector implements MembersInjector<CheckInFamilyViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public CheckInFamilyViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<CheckInFamilyViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new CheckInFamilyViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(CheckInFamilyViewModel instance) {
    // The provider is asked on every call, and its scope decides whether a new checker or a shared
    // one comes back.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(CheckInFamilyViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
