/*
 * Dagger MembersInjector for ValidationCodeQuestionMinIdViewModel: injectMembers fetches a
 * ConnectivityChecker from the provider held since construction and hands it, via the static
 * injectConnectivityChecker, to the view model's setter.
 */
package mb.android.kits.ministryid.viewmodels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

/**
 * Holds no state besides the provider, so one instance can inject many view models.
 */
public final class ValidationCodeQuestionMinIdViewModel_MembersInjector implements MembersInjector<ValidationCodeQuestionMinIdViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public ValidationCodeQuestionMinIdViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<ValidationCodeQuestionMinIdViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new ValidationCodeQuestionMinIdViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(ValidationCodeQuestionMinIdViewModel instance) {
    // Each call gets its checker from the provider afresh.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(ValidationCodeQuestionMinIdViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
