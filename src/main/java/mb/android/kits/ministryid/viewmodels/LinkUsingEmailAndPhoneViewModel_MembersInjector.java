/*
 * Dagger MembersInjector that gives a LinkUsingEmailAndPhoneViewModel its ConnectivityChecker:
 * injectMembers takes one from the provider and passes it to the static injectConnectivityChecker,
 * which calls the view model's setConnectivityChecker.
 */
package mb.android.kits.ministryid.viewmodels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class LinkUsingEmailAndPhoneViewModel_MembersInjector implements MembersInjector<LinkUsingEmailAndPhoneViewModel> {
  /**
   * Held as a Provider, so no checker is obtained until injectMembers runs.
   */
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public LinkUsingEmailAndPhoneViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<LinkUsingEmailAndPhoneViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new LinkUsingEmailAndPhoneViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(LinkUsingEmailAndPhoneViewModel instance) {
    // Asks the provider again on each call.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(LinkUsingEmailAndPhoneViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
