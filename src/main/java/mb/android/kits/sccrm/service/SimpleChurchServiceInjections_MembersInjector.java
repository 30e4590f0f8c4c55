/*
 * Dagger's member injector for SimpleChurchServiceInjections: on each injectMembers it takes a
 * Retrofit from the provider and passes it to the instance's setRetrofit. The static
 * injectRetrofit makes the same setter call for a caller that already holds a Retrofit.
 */
package mb.android.kits.sccrm.service;

import dagger.MembersInjector;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class SimpleChurchServiceInjections_MembersInjector implements MembersInjector<SimpleChurchServiceInjections> {
  private final Provider<Retrofit> retrofitProvider;

  public SimpleChurchServiceInjections_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<SimpleChurchServiceInjections> create(Provider<Retrofit> retrofitProvider) {
    return new SimpleChurchServiceInjections_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(SimpleChurchServiceInjections instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(SimpleChurchServiceInjections instance, Retrofit retrofit) {
    instance.setRetrofit(retrofit);
  }
}
