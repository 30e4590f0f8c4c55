/*
 * Hands a QrCodeService its Application: create wraps a Provider in an injector, and each
 * injectMembers call takes one value from that provider and passes it to the service's setContext
 * through the static injectSetContext helper.
 */
package mb.android.kits.sccrm.service;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QrCodeService_MembersInjector implements MembersInjector<QrCodeService> {
  private final Provider<Application> valueProvider;

  public QrCodeService_MembersInjector(Provider<Application> valueProvider) {
    this.valueProvider = valueProvider;
  }

  public static MembersInjector<QrCodeService> create(Provider<Application> valueProvider) {
    return new QrCodeService_MembersInjector(valueProvider);
  }

  @Override
  public void injectMembers(QrCodeService instance) {
    injectSetContext(instance, valueProvider.get());
  }

  public static void injectSetContext(QrCodeService instance, Application value) {
    instance.setContext(value);
  }
}
