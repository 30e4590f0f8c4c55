/*
 * Dagger MembersInjector for SignUpViewModel: injectMembers takes a ConnectivityChecker from the
 * provider and sets it on the view model through the static injectConnectivityChecker, which can
 * also be called directly with a checker already at hand.
 */
package mb.android.kits.ministryid.viewmodels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class SignUpViewModel_MembersInjector implements MembersInjector<SignUpViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public SignUpViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<SignUpViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new SignUpViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(SignUpViewModel instance) {
    // The provider is asked once per injectMembers call.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(SignUpViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
