/*
 * Dagger MembersInjector that sets a ConnectivityChecker on a ValidateCodeAnswerMinIdViewModel
 * once it exists; the checker comes from the stored provider when injectMembers runs.
 */
package mb.android.kits.ministryid.viewmodels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class ValidateCodeAnswerMinIdViewModel_MembersInjector implements MembersInjector<ValidateCodeAnswerMinIdViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public ValidateCodeAnswerMinIdViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<ValidateCodeAnswerMinIdViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    // Static factory, same as calling the constructor.
    return new ValidateCodeAnswerMinIdViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(ValidateCodeAnswerMinIdViewModel instance) {
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  /**
   * Static so a checker already in hand can be set without a provider.
   */
  public static void injectConnectivityChecker(ValidateCodeAnswerMinIdViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
