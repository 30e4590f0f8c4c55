/*
 * Dagger MembersInjector for FindUserByContactMethodViewModel. Each injectMembers call asks the
 * provider for a ConnectivityChecker and hands it to the view model's setter, so the view model
 * must exist before injection.
 */
package mb.android.kits.sccrm.signin.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class FindUserByContactMethodViewModel_MembersInjector implements MembersInjector<FindUserByContactMethodViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public FindUserByContactMethodViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  /**
   * Factory that wraps the provider in a new injector.
   */
  public static MembersInjector<FindUserByContactMethodViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new FindUserByContactMethodViewModel_MembersInjector(connectivityCheckerProvider);
  }

  /**
   * Gets the value from the provider at injection time, not when the injector is built.
   */
  @Override
  public void injectMembers(FindUserByContactMethodViewModel instance) {
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  /**
   * Static, so a checker already in hand can be set without an injector.
   */
  public static void injectConnectivityChecker(FindUserByContactMethodViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
