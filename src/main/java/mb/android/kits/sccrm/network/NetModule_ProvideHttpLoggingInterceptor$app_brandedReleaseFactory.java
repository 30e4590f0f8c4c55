/*
 * Supplies NetModule's OkHttp logging interceptor, which the OkHttpClient factory takes as an
 * input. The static method lets other Dagger code call the module without a factory instance, and
 * get only forwards to it. A null from the module throws a NullPointerException naming the
 * @Provides method.
 */
package mb.android.kits.sccrm.network;

import okhttp3.logging.HttpLoggingInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvideHttpLoggingInterceptor$app_brandedReleaseFactory implements Factory<HttpLoggingInterceptor> {
  private final NetModule module;

  public NetModule_ProvideHttpLoggingInterceptor$app_brandedReleaseFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggingInterceptor$app_brandedRelease(module);
  }

  public static NetModule_ProvideHttpLoggingInterceptor$app_brandedReleaseFactory create(NetModule module) {
    return new NetModule_ProvideHttpLoggingInterceptor$app_brandedReleaseFactory(module);
  }

  public static HttpLoggingInterceptor provideHttpLoggingInterceptor$app_brandedRelease(NetModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpLoggingInterceptor$app_brandedRelease());
  }
}
