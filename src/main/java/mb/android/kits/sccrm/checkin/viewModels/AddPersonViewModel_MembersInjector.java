/*
 * Sets a ConnectivityChecker on an AddPersonViewModel after the view model has been built, through
 * its setter rather than its constructor. create() wraps a Provider. Each injectMembers() call
 * then takes one checker from that provider and passes it to the static injectConnectivityChecker.
 * Code that already holds a checker can call that static method directly, without going through a
 * provider.
 */
package mb.android.kits.sccrm.checkin.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class AddPersonViewModel_MembersInjector implements MembersInjector<AddPersonViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public AddPersonViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<AddPersonViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new AddPersonViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(AddPersonViewModel instance) {
    // Each injection calls get() again, so whether view models share one checker depends on how
    // the provider is scoped.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(AddPersonViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
