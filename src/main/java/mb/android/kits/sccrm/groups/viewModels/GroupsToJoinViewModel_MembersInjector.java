/*
 * Fills the @Inject field connectivityChecker of a GroupsToJoinViewModel, whose init block asks
 * the network component to inject it. Each injectMembers call takes a value from the Provider, so
 * whether instances share one checker depends on the binding behind that Provider.
 */
package mb.android.kits.sccrm.groups.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class GroupsToJoinViewModel_MembersInjector implements MembersInjector<GroupsToJoinViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public GroupsToJoinViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<GroupsToJoinViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new GroupsToJoinViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(GroupsToJoinViewModel instance) {
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(GroupsToJoinViewModel instance, ConnectivityChecker connectivityChecker) {
    // Goes through the setter of the lateinit property.
    instance.setConnectivityChecker(connectivityChecker);
  }
}
