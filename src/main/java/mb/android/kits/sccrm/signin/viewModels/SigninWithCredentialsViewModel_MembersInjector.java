/*
 * Dagger MembersInjector for SigninWithCredentialsViewModel. Every injectMembers call fetches a
 * ConnectivityChecker from the provider and passes it to the instance's setConnectivityChecker.
 */
package mb.android.kits.sccrm.signin.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class SigninWithCredentialsViewModel_MembersInjector implements MembersInjector<SigninWithCredentialsViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public SigninWithCredentialsViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<SigninWithCredentialsViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new SigninWithCredentialsViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(SigninWithCredentialsViewModel instance) {
    // The provider is queried on every injection, so its scope decides whether instances share a
    // checker.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  /**
   * Static path that sets a given checker directly, bypassing the provider.
   */
  public static void injectConnectivityChecker(SigninWithCredentialsViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
