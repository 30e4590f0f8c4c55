/*
 * Dagger MembersInjector for ValidateCodeQuestionViewModel. injectMembers pulls a
 * ConnectivityChecker from the held provider and passes it to the existing instance through
 * setConnectivityChecker.
 */
package mb.android.kits.sccrm.signin.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class ValidateCodeQuestionViewModel_MembersInjector implements MembersInjector<ValidateCodeQuestionViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public ValidateCodeQuestionViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<ValidateCodeQuestionViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new ValidateCodeQuestionViewModel_MembersInjector(connectivityCheckerProvider);
  }

  /**
   * Each call reads the provider again instead of caching one checker.
   */
  @Override
  public void injectMembers(ValidateCodeQuestionViewModel instance) {
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  /**
   * Static helper that performs the actual setter call for a supplied checker.
   */
  public static void injectConnectivityChecker(ValidateCodeQuestionViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
