/*
 * Builds the OkHttpClient from four inputs: a session interceptor, a logging interceptor, a cache
 * and a boxed timeout, each drawn from its own provider. The factory stores providers, not values.
 * get() resolves all four before calling the module, so a failing dependency surfaces as an
 * exception thrown from get().
 */
package mb.android.kits.ministryid.di;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetModule_ProvideOkHttpClient$app_brandedReleaseFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Interceptor> sessionInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpInterceptorProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<Integer> timeoutProvider;

  public NetModule_ProvideOkHttpClient$app_brandedReleaseFactory(NetModule module, Provider<Interceptor> sessionInterceptorProvider, Provider<HttpLoggingInterceptor> httpInterceptorProvider, Provider<Cache> cacheProvider, Provider<Integer> timeoutProvider) {
    this.module = module;
    this.sessionInterceptorProvider = sessionInterceptorProvider;
    this.httpInterceptorProvider = httpInterceptorProvider;
    this.cacheProvider = cacheProvider;
    this.timeoutProvider = timeoutProvider;
  }

  @Override
  public OkHttpClient get() {
    // Providers are read left to right. With the component's DoubleCheck wrappers, repeated calls
    // here hand the module the same four objects each time.
    return provideOkHttpClient$app_brandedRelease(module, sessionInterceptorProvider.get(), httpInterceptorProvider.get(), cacheProvider.get(), timeoutProvider.get());
  }

  public static NetModule_ProvideOkHttpClient$app_brandedReleaseFactory create(NetModule module, Provider<Interceptor> sessionInterceptorProvider, Provider<HttpLoggingInterceptor> httpInterceptorProvider, Provider<Cache> cacheProvider, Provider<Integer> timeoutProvider) {
    return new NetModule_ProvideOkHttpClient$app_brandedReleaseFactory(module, sessionInterceptorProvider, httpInterceptorProvider, cacheProvider, timeoutProvider);
  }

  // The timeout arrives already checked non-null by its own factory, so the module never receives
  // a null Integer.
  public static OkHttpClient provideOkHttpClient$app_brandedRelease(NetModule instance, Interceptor sessionInterceptor, HttpLoggingInterceptor httpInterceptor, Cache cache, Integer timeout) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient$app_brandedRelease(sessionInterceptor, httpInterceptor, cache, timeout));
  }
}
