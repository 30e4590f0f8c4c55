/*
 * Builds the kit's object graph from AppModule and NetModule and injects it into the API base
 * class and the view models. build() creates NetComponentImpl, whose initialize wires one
 * memoizing provider per binding. Nothing is constructed until a provider's get() is first called.
 * Injecting MinistryIdApiInjections pulls Retrofit, which in turn builds the OkHttp client, its
 * interceptors, cache and timeout, plus Moshi. Each view-model inject pulls only the
 * ConnectivityChecker. Every object lives as long as its NetComponentImpl, which
 * MinistryIdApplication holds in a lazy property.
 */
package mb.android.kits.ministryid.di;

import android.app.Application;

import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import mb.android.kits.ministryid.MinistryIdApiInjections;
import mb.android.kits.ministryid.MinistryIdApiInjections_MembersInjector;
import mb.android.kits.ministryid.viewmodels.LinkUsingEmailAndPhoneViewModel;
import mb.android.kits.ministryid.viewmodels.LinkUsingEmailAndPhoneViewModel_MembersInjector;
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewModel;
import mb.android.kits.ministryid.viewmodels.LinkUsingUsernameAndPasswordViewModel_MembersInjector;
import mb.android.kits.ministryid.viewmodels.SignUpViewModel;
import mb.android.kits.ministryid.viewmodels.SignUpViewModel_MembersInjector;
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerMinIdViewModel;
import mb.android.kits.ministryid.viewmodels.ValidateCodeAnswerMinIdViewModel_MembersInjector;
import mb.android.kits.ministryid.viewmodels.ValidationCodeQuestionMinIdViewModel;
import mb.android.kits.ministryid.viewmodels.ValidationCodeQuestionMinIdViewModel_MembersInjector;
import mb.android.kits.sccrm.network.ConnectivityChecker;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

/**
 * Dagger component of the MinistryID kit (written in the form of Dagger's generated code). Every
 * binding is scoped to the component instance that build() returns.
 */
@SuppressWarnings("unchecked")
public final class DaggerNetComponent {
  private DaggerNetComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class NetComponentImpl implements NetComponent {
    private final NetComponentImpl netComponentImpl = this;

    /**
     * Shared by the connectivity checker and cache factories, so both receive the same
     * Application.
     */
    private Provider<Application> providesApplicationProvider;

    private Provider<ConnectivityChecker> providesConnectivityChecker$app_brandedReleaseProvider;

    private Provider<Interceptor> provideSessionContextInterceptor$app_brandedReleaseProvider;

    private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptor$app_brandedReleaseProvider;

    private Provider<Cache> provideOkHttpCache$app_brandedReleaseProvider;

    /**
     * Boxed timeout, consumed only by the OkHttp client factory.
     */
    private Provider<Integer> getTimeOutProvider;

    private Provider<OkHttpClient> provideOkHttpClient$app_brandedReleaseProvider;

    private Provider<Moshi> provideMoshi$app_brandedReleaseProvider;

    /**
     * Its first get() constructs the client chain and Moshi as well as Retrofit.
     */
    private Provider<Retrofit> provideRetrofit$app_brandedReleaseProvider;

    private NetComponentImpl(AppModule appModuleParam, NetModule netModuleParam) {

      initialize(appModuleParam, netModuleParam);

    }

    /**
     * Each factory captures the provider fields as they are when it is created, so a dependency
     * is assigned above its first use.
     */
    private void initialize(final AppModule appModuleParam, final NetModule netModuleParam) {
      // DoubleCheck builds the value under a lock on the first get() and hands back that same
      // object afterwards. For example, the Application given to the checker and the one given to
      // the cache are one instance.
      this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));
      this.providesConnectivityChecker$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvidesConnectivityChecker$app_brandedReleaseFactory.create(netModuleParam, providesApplicationProvider));
      this.provideSessionContextInterceptor$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideSessionContextInterceptor$app_brandedReleaseFactory.create(netModuleParam));
      this.provideHttpLoggingInterceptor$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideHttpLoggingInterceptor$app_brandedReleaseFactory.create(netModuleParam));
      this.provideOkHttpCache$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideOkHttpCache$app_brandedReleaseFactory.create(netModuleParam, providesApplicationProvider));
      this.getTimeOutProvider = DoubleCheck.provider(NetModule_GetTimeOutFactory.create(netModuleParam));
      // Arguments go in the factory's constructor order: session interceptor, logging interceptor,
      // cache, timeout. An HttpLoggingInterceptor would still compile in the first slot, because
      // it is an Interceptor.
      this.provideOkHttpClient$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClient$app_brandedReleaseFactory.create(netModuleParam, provideSessionContextInterceptor$app_brandedReleaseProvider, provideHttpLoggingInterceptor$app_brandedReleaseProvider, provideOkHttpCache$app_brandedReleaseProvider, getTimeOutProvider));
      this.provideMoshi$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideMoshi$app_brandedReleaseFactory.create(netModuleParam));
      // The first Retrofit get() resolves every other provider except the connectivity checker's:
      // the client, its four inputs, the Application behind the cache, and Moshi.
      this.provideRetrofit$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideRetrofit$app_brandedReleaseFactory.create(netModuleParam, provideOkHttpClient$app_brandedReleaseProvider, provideMoshi$app_brandedReleaseProvider));
    }

    /**
     * Overloads are chosen by static type. The MinistryIdApiInjections init block passes this
     * typed as the abstract class, so every subclass lands here.
     */
    @Override
    public void inject(MinistryIdApiInjections injections) {
      injectMinistryIdApiInjections(injections);
    }

    /**
     * Each view-model overload injects only the ConnectivityChecker. All five view-model types get
     * the same checker instance within one component.
     */
    @Override
    public void inject(LinkUsingEmailAndPhoneViewModel vm) {
      injectLinkUsingEmailAndPhoneViewModel(vm);
    }

    @Override
    public void inject(LinkUsingUsernameAndPasswordViewModel vm) {
      injectLinkUsingUsernameAndPasswordViewModel(vm);
    }

    @Override
    public void inject(SignUpViewModel vm) {
      injectSignUpViewModel(vm);
    }

    @Override
    public void inject(ValidateCodeAnswerMinIdViewModel vm) {
      injectValidateCodeAnswerMinIdViewModel(vm);
    }

    @Override
    public void inject(ValidationCodeQuestionMinIdViewModel vm) {
      injectValidationCodeQuestionMinIdViewModel(vm);
    }

    private MinistryIdApiInjections injectMinistryIdApiInjections(MinistryIdApiInjections instance) {
      // Runs from the MinistryIdApiInjections init block, so the first such instance builds
      // Retrofit and its whole chain synchronously on the calling thread.
      MinistryIdApiInjections_MembersInjector.injectRetrofit(instance, provideRetrofit$app_brandedReleaseProvider.get());
      return instance;
    }

    private LinkUsingEmailAndPhoneViewModel injectLinkUsingEmailAndPhoneViewModel(
        LinkUsingEmailAndPhoneViewModel instance) {
      LinkUsingEmailAndPhoneViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private LinkUsingUsernameAndPasswordViewModel injectLinkUsingUsernameAndPasswordViewModel(
        LinkUsingUsernameAndPasswordViewModel instance) {
      LinkUsingUsernameAndPasswordViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private SignUpViewModel injectSignUpViewModel(SignUpViewModel instance) {
      SignUpViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private ValidateCodeAnswerMinIdViewModel injectValidateCodeAnswerMinIdViewModel(
        ValidateCodeAnswerMinIdViewModel instance) {
      ValidateCodeAnswerMinIdViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private ValidationCodeQuestionMinIdViewModel injectValidationCodeQuestionMinIdViewModel(
        ValidationCodeQuestionMinIdViewModel instance) {
      ValidationCodeQuestionMinIdViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }
  }

  /**
   * Collects the modules before building. appModule is required and netModule is optional.
   */
  public static final class Builder {
    /**
     * Both modules stay null until set. build() supplies a default only for netModule.
     */
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModuleParam) {
      // A null module fails here at once with NullPointerException, not later in build().
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    public Builder netModule(NetModule netModuleParam) {
      this.netModule = Preconditions.checkNotNull(netModuleParam);
      return this;
    }

    public NetComponent build() {
      // Throws IllegalStateException naming AppModule when appModule() was never called.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // MinistryIdApplication never calls netModule(), so this default NetModule is the one in use
      // there.
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      // Each build() returns a fresh component with its own providers. Two builds would therefore
      // produce two separate Retrofit and OkHttp instances.
      return new NetComponentImpl(appModule, netModule);
    }
  }
}
