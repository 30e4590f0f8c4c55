/*
 * Dagger MembersInjector for ValidateCodeAnswerViewModel. It sets the view model's
 * ConnectivityChecker through the setter, using whatever the provider returns on each
 * injectMembers call.
 */
package mb.android.kits.sccrm.signin.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class ValidateCodeAnswerViewModel_MembersInjector implements MembersInjector<ValidateCodeAnswerViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public ValidateCodeAnswerViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<ValidateCodeAnswerViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new ValidateCodeAnswerViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(ValidateCodeAnswerViewModel instance) {
    // The provider is asked only here, at injection time.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  /**
   * Callable on its own to set a known checker without any provider.
   */
  public static void injectConnectivityChecker(ValidateCodeAnswerViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
