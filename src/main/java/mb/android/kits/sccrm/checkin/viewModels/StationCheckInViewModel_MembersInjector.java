/*
 * Supplies a StationCheckInViewModel with a ConnectivityChecker through its setter, once the view
 * model is constructed. The provider given to create() is held for the injector's lifetime. Each
 * injectMembers() call requests one checker from it and passes that checker to the static
 * injectConnectivityChecker. That static method also serves callers that already have a checker in
 * hand.
 */
package mb.android.kits.sccrm.checkin.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class StationCheckInViewModel_MembersInjector implements MembersInjector<StationCheckInViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public StationCheckInViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<StationCheckInViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new StationCheckInViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(StationCheckInViewModel instance) {
    // Calling get() here rather than in the constructor means each injection receives whatever the
    // provider returns at that moment.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(StationCheckInViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
