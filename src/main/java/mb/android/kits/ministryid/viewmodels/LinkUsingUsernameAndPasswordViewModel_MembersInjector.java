/*
 * Dagger MembersInjector for LinkUsingUsernameAndPasswordViewModel: the constructor or create
 * stores the checker provider, and each injectMembers call gets a ConnectivityChecker from it and
 * sets it on the view model through injectConnectivityChecker.
 */
package mb.android.kits.ministryid.viewmodels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class LinkUsingUsernameAndPasswordViewModel_MembersInjector implements MembersInjector<LinkUsingUsernameAndPasswordViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public LinkUsingUsernameAndPasswordViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<LinkUsingUsernameAndPasswordViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new LinkUsingUsernameAndPasswordViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(LinkUsingUsernameAndPasswordViewModel instance) {
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(LinkUsingUsernameAndPasswordViewModel instance, ConnectivityChecker connectivityChecker) {
    // Goes through the public setter, so the view model's checker is a settable property rather
    // than a constructor argument.
    instance.setConnectivityChecker(connectivityChecker);
  }
}
