/*
 * Sets a ConnectivityChecker on an EditPersonViewModel through its setter after construction.
 * create() keeps a Provider. Each injectMembers() call takes one checker from that provider and
 * passes it on to the static injectConnectivityChecker. That static method can also be called on
 * its own with a checker obtained some other way.
 */
package mb.android.kits.sccrm.directory.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class EditPersonViewModel_MembersInjector implements MembersInjector<EditPersonViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public EditPersonViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<EditPersonViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new EditPersonViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(EditPersonViewModel instance) {
    // get() runs once per injected view model, so whether checkers are shared depends on the
    // provider's scope.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(EditPersonViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
