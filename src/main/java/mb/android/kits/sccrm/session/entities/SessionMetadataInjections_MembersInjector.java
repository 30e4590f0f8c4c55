/*
 * Dagger's member injector for SessionMetadataInjections: each injectMembers takes a Moshi from
 * the provider and passes it to setMoshi. The static injectMoshi makes the same setter call for a
 * caller that already has a Moshi instance.
 */
package mb.android.kits.sccrm.session.entities;

import dagger.MembersInjector;
import com.squareup.moshi.Moshi;
import javax.inject.Provider;

public final class SessionMetadataInjections_MembersInjector implements MembersInjector<SessionMetadataInjections> {
  private final Provider<Moshi> moshiProvider;

  public SessionMetadataInjections_MembersInjector(Provider<Moshi> moshiProvider) {
    this.moshiProvider = moshiProvider;
  }

  public static MembersInjector<SessionMetadataInjections> create(Provider<Moshi> moshiProvider) {
    return new SessionMetadataInjections_MembersInjector(moshiProvider);
  }

  @Override
  public void injectMembers(SessionMetadataInjections instance) {
    injectMoshi(instance, moshiProvider.get());
  }

  public static void injectMoshi(SessionMetadataInjections instance, Moshi moshi) {
    instance.setMoshi(moshi);
  }
}
