/*
 * Sets the retrofit property of a MinistryIdApiInjections instance. The component calls the static
 * injectRetrofit directly with its own memoized Retrofit. injectMembers instead pulls a value from
 * the stored provider and passes it to the same setter.
 */
package mb.android.kits.ministryid;

import dagger.MembersInjector;
import retrofit2.Retrofit;
import javax.inject.Provider;

public final class MinistryIdApiInjections_MembersInjector implements MembersInjector<MinistryIdApiInjections> {
  private final Provider<Retrofit> retrofitProvider;

  public MinistryIdApiInjections_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MinistryIdApiInjections> create(Provider<Retrofit> retrofitProvider) {
    return new MinistryIdApiInjections_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(MinistryIdApiInjections instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(MinistryIdApiInjections instance, Retrofit retrofit) {
    // setRetrofit is the setter of the lateinit property, so once this runs, reading retrofit no
    // longer throws UninitializedPropertyAccessException.
    instance.setRetrofit(retrofit);
  }
}
