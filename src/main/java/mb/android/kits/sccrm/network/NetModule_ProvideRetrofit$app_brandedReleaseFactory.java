/*
 * Builds the Retrofit instance from NetModule out of the OkHttpClient and the Moshi drawn from
 * their providers at each get. Copies made with Retrofit.newBuilder keep its client and converters
 * and change only what the copy sets, which is how a per-church base URL can be applied without
 * rebuilding the rest.
 */
package mb.android.kits.sccrm.network;

import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvideRetrofit$app_brandedReleaseFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public NetModule_ProvideRetrofit$app_brandedReleaseFactory(NetModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // Client and Moshi are drawn before the module is called, so a failure in building either
    // surfaces from get.
    return provideRetrofit$app_brandedRelease(module, okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetModule_ProvideRetrofit$app_brandedReleaseFactory create(NetModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    return new NetModule_ProvideRetrofit$app_brandedReleaseFactory(module, okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideRetrofit$app_brandedRelease(NetModule instance, OkHttpClient okHttpClient, Moshi moshi) {
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofit$app_brandedRelease(okHttpClient, moshi));
  }
}
