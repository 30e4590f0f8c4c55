/*
 * Gives a PersonCheckInViewModel its ConnectivityChecker by calling the view model's setter after
 * construction. create() stores the provider it is given. injectMembers() pulls one checker from
 * that provider per call and routes it through the static injectConnectivityChecker. That static
 * method is public, so a checker can be set without any provider at all.
 */
package mb.android.kits.sccrm.checkin.viewModels;

import dagger.MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;
import javax.inject.Provider;

public final class PersonCheckInViewModel_MembersInjector implements MembersInjector<PersonCheckInViewModel> {
  private final Provider<ConnectivityChecker> connectivityCheckerProvider;

  public PersonCheckInViewModel_MembersInjector(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    this.connectivityCheckerProvider = connectivityCheckerProvider;
  }

  public static MembersInjector<PersonCheckInViewModel> create(Provider<ConnectivityChecker> connectivityCheckerProvider) {
    return new PersonCheckInViewModel_MembersInjector(connectivityCheckerProvider);
  }

  @Override
  public void injectMembers(PersonCheckInViewModel instance) {
    // A separate get() runs per injected instance, so sharing a checker between view models
    // depends on the provider's scope.
    injectConnectivityChecker(instance, connectivityCheckerProvider.get());
  }

  public static void injectConnectivityChecker(PersonCheckInViewModel instance, ConnectivityChecker connectivityChecker) {
    instance.setConnectivityChecker(connectivityChecker);
  }
}
