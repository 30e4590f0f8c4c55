/*
 * Builds the object graph that hands a connectivity checker, the Application, a Moshi instance and
 * a Retrofit client to view models, work managers and service holders by field injection. The
 * Builder collects an AppModule, which is required, and a NetModule, which falls back to a
 * default. build() passes both to NetComponentImpl, whose constructor runs initialize() to wire
 * each provider from a module factory wrapped in DoubleCheck. Nothing is created during wiring:
 * each object is made on its first get() and then reused for the life of that component, so every
 * target injected by one component shares one instance per type. Each inject overload sends its
 * target to a private helper that sets that target's single member from the matching cached
 * provider.
 */
package mb.android.kits.sccrm.network;

import android.app.Application;
import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import mb.android.kits.sccrm.checkin.CheckedInWorkManager;
import mb.android.kits.sccrm.checkin.CheckedInWorkManager_MembersInjector;
import mb.android.kits.sccrm.checkin.viewModels.AddPersonViewModel;
import mb.android.kits.sccrm.checkin.viewModels.AddPersonViewModel_MembersInjector;
import mb.android.kits.sccrm.checkin.viewModels.CheckInFamilyViewModel;
import mb.android.kits.sccrm.checkin.viewModels.CheckInFamilyViewModel_MembersInjector;
import mb.android.kits.sccrm.checkin.viewModels.PersonCheckInViewModel;
import mb.android.kits.sccrm.checkin.viewModels.PersonCheckInViewModel_MembersInjector;
import mb.android.kits.sccrm.checkin.viewModels.StationCheckInViewModel;
import mb.android.kits.sccrm.checkin.viewModels.StationCheckInViewModel_MembersInjector;
import mb.android.kits.sccrm.di.module.AppModule;
import mb.android.kits.sccrm.di.module.AppModule_ProvidesApplicationFactory;
import mb.android.kits.sccrm.di.module.AppModule_ProvidesContextFactory;
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel;
import mb.android.kits.sccrm.directory.viewModels.EditPersonViewModel_MembersInjector;
import mb.android.kits.sccrm.directory.viewModels.OrganizationViewModel;
import mb.android.kits.sccrm.directory.viewModels.OrganizationViewModel_MembersInjector;
import mb.android.kits.sccrm.directory.viewModels.SignUpViewModel;
import mb.android.kits.sccrm.directory.viewModels.SignUpViewModel_MembersInjector;
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel;
import mb.android.kits.sccrm.groups.viewModels.GroupsToJoinViewModel_MembersInjector;
import mb.android.kits.sccrm.service.QrCodeService;
import mb.android.kits.sccrm.service.QrCodeService_MembersInjector;
import mb.android.kits.sccrm.service.SimpleChurchServiceInjections;
import mb.android.kits.sccrm.service.SimpleChurchServiceInjections_MembersInjector;
import mb.android.kits.sccrm.session.OrganizationWorkManager;
import mb.android.kits.sccrm.session.OrganizationWorkManager_MembersInjector;
import mb.android.kits.sccrm.session.entities.SessionMetadataInjections;
import mb.android.kits.sccrm.session.entities.SessionMetadataInjections_MembersInjector;
import mb.android.kits.sccrm.signin.viewModels.FindUserByContactMethodViewModel;
import mb.android.kits.sccrm.signin.viewModels.FindUserByContactMethodViewModel_MembersInjector;
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel;
import mb.android.kits.sccrm.signin.viewModels.SigninWithCredentialsViewModel_MembersInjector;
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeAnswerViewModel;
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeAnswerViewModel_MembersInjector;
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeQuestionViewModel;
import mb.android.kits.sccrm.signin.viewModels.ValidateCodeQuestionViewModel_MembersInjector;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class DaggerNetComponent {
  /**
   * Private so the graph can only be reached through builder().
   */
  private DaggerNetComponent() {
  }

  /**
   * Returns a new Builder on every call. Each build() makes a separate component with its own
   * caches, so objects are shared only within one component, never across two.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds one cached provider per bound type. The fields are assigned once in initialize() and
   * only read afterwards, by the inject helpers and by the providers that depend on them.
   */
  private static final class NetComponentImpl implements NetComponent {
    private final NetComponentImpl netComponentImpl = this;

    /**
     * Only the OkHttpClient provider reads this timeout value; no target is injected with it
     * directly.
     */
    private Provider<Integer> getTimeOutProvider;

    private Provider<Application> providesApplicationProvider;

    /**
     * Used only as an input to the OkHttpClient provider. QrCodeService is given the Application
     * provider instead.
     */
    private Provider<Context> providesContextProvider;

    /**
     * Read both directly by SessionMetadataInjections and indirectly by the Retrofit provider, so
     * both end up with the same Moshi object.
     */
    private Provider<Moshi> provideMoshi$app_brandedReleaseProvider;

    /**
     * Shared by every view model and work manager helper below. Together they are the main
     * consumers of this component.
     */
    private Provider<ConnectivityChecker> providesConnectivityChecker$app_brandedReleaseProvider;

    private Provider<HttpLoggingInterceptor> provideHttpLoggingInterceptor$app_brandedReleaseProvider;

    private Provider<Interceptor> provideSessionContextInterceptor$app_brandedReleaseProvider;

    private Provider<Cache> provideOkHttpCache$app_brandedReleaseProvider;

    /**
     * Built from the session interceptor, logging interceptor, cache, timeout and context. No
     * helper reads it directly; it is reached only through the Retrofit provider.
     */
    private Provider<OkHttpClient> provideOkHttpClient$app_brandedReleaseProvider;

    private Provider<Retrofit> provideRetrofit$app_brandedReleaseProvider;

    /**
     * Receives modules that the Builder has already checked: appModule is non-null and netModule
     * is either the caller's or a default.
     */
    private NetComponentImpl(AppModule appModuleParam, NetModule netModuleParam) {

      initialize(appModuleParam, netModuleParam);

    }

    /**
     * Order matters here. Each factory create() captures the provider fields as they are at that
     * moment, so a provider must be assigned before any line that passes it on. Otherwise the
     * dependent factory would hold null and fail on its first get().
     */
    private void initialize(final AppModule appModuleParam,
        final NetModule netModuleParam) {
      // Assigned first because both the connectivity checker and the cache factories below take
      // this provider as their input.
      this.providesApplicationProvider = DoubleCheck.provider(AppModule_ProvidesApplicationFactory.create(appModuleParam));
      // DoubleCheck caches the first checker built. Later get() calls return that same object
      // instead of asking the module again.
      this.providesConnectivityChecker$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvidesConnectivityChecker$app_brandedReleaseFactory.create(netModuleParam, providesApplicationProvider));
      this.provideMoshi$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideMoshi$app_brandedReleaseFactory.create(netModuleParam));
      this.provideSessionContextInterceptor$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideSessionContextInterceptor$app_brandedReleaseFactory.create(netModuleParam));
      this.provideHttpLoggingInterceptor$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideHttpLoggingInterceptor$app_brandedReleaseFactory.create(netModuleParam));
      // Like the checker, the cache is built from the Application, so it relies on that provider
      // already being assigned.
      this.provideOkHttpCache$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideOkHttpCache$app_brandedReleaseFactory.create(netModuleParam, providesApplicationProvider));
      // The timeout and context providers are set before the client line. The client factory is
      // the only one that consumes them.
      this.getTimeOutProvider = DoubleCheck.provider(NetModule_GetTimeOutFactory.create(netModuleParam));
      this.providesContextProvider = DoubleCheck.provider(AppModule_ProvidesContextFactory.create(appModuleParam));
      // Uses five providers assigned above. On the first get(), each of the five is asked in turn
      // and cached, and the resulting client is cached too.
      this.provideOkHttpClient$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideOkHttpClient$app_brandedReleaseFactory.create(netModuleParam, provideSessionContextInterceptor$app_brandedReleaseProvider, provideHttpLoggingInterceptor$app_brandedReleaseProvider, provideOkHttpCache$app_brandedReleaseProvider, getTimeOutProvider, providesContextProvider));
      // Comes last because it needs both the client and Moshi. For example, the first Retrofit
      // get() triggers the client get(), which in turn builds the interceptors, cache, timeout and
      // context, and then the Moshi get(). Later calls cost nothing.
      this.provideRetrofit$app_brandedReleaseProvider = DoubleCheck.provider(NetModule_ProvideRetrofit$app_brandedReleaseFactory.create(netModuleParam, provideOkHttpClient$app_brandedReleaseProvider, provideMoshi$app_brandedReleaseProvider));
    }

    /**
     * Each inject overload only forwards to its helper. Java picks the overload from the
     * argument's static type, so a subclass passed as its parent type is injected as the parent.
     */
    @Override
    public void inject(SignUpViewModel signUpViewModelParam) {
      injectSignUpViewModel(signUpViewModelParam);
    }

    @Override
    public void inject(CheckInFamilyViewModel checkInFamilyViewModelParam) {
      injectCheckInFamilyViewModel(checkInFamilyViewModelParam);
    }

    @Override
    public void inject(AddPersonViewModel addPersonViewModelParam) {
      injectAddPersonViewModel(addPersonViewModelParam);
    }

    @Override
    public void inject(EditPersonViewModel editPersonViewModelParam) {
      injectEditPersonViewModel(editPersonViewModelParam);
    }

    @Override
    public void inject(FindUserByContactMethodViewModel findUserByContactMethodViewModelParam) {
      injectFindUserByContactMethodViewModel(findUserByContactMethodViewModelParam);
    }

    @Override
    public void inject(SigninWithCredentialsViewModel signinWithCredentialsViewModelParam) {
      injectSigninWithCredentialsViewModel(signinWithCredentialsViewModelParam);
    }

    @Override
    public void inject(ValidateCodeQuestionViewModel validateCodeQuestionViewModelParam) {
      injectValidateCodeQuestionViewModel(validateCodeQuestionViewModelParam);
    }

    @Override
    public void inject(ValidateCodeAnswerViewModel validateCodeAnswerViewModelParam) {
      injectValidateCodeAnswerViewModel(validateCodeAnswerViewModelParam);
    }

    @Override
    public void inject(QrCodeService qrCodeServiceParam) {
      injectQrCodeService(qrCodeServiceParam);
    }

    @Override
    public void inject(PersonCheckInViewModel personCheckInViewModelParam) {
      injectPersonCheckInViewModel(personCheckInViewModelParam);
    }

    @Override
    public void inject(StationCheckInViewModel stationCheckInViewModelParam) {
      injectStationCheckInViewModel(stationCheckInViewModelParam);
    }

    @Override
    public void inject(OrganizationViewModel organizationViewModelParam) {
      injectOrganizationViewModel(organizationViewModelParam);
    }

    @Override
    public void inject(OrganizationWorkManager organizationWorkManagerParam) {
      injectOrganizationWorkManager(organizationWorkManagerParam);
    }

    @Override
    public void inject(CheckedInWorkManager checkedInWorkManagerParam) {
      injectCheckedInWorkManager(checkedInWorkManagerParam);
    }

    @Override
    public void inject(GroupsToJoinViewModel groupsToJoinViewModelParam) {
      injectGroupsToJoinViewModel(groupsToJoinViewModelParam);
    }

    @Override
    public void inject(SessionMetadataInjections sessionMetadataInjectionsParam) {
      injectSessionMetadataInjections(sessionMetadataInjectionsParam);
    }

    @Override
    public void inject(SimpleChurchServiceInjections simpleChurchServiceInjectionsParam) {
      injectSimpleChurchServiceInjections(simpleChurchServiceInjectionsParam);
    }

    /**
     * Returns the instance it was given; the inject() caller ignores that return value.
     */
    private SignUpViewModel injectSignUpViewModel(SignUpViewModel instance) {
      // The first get() in this component builds the checker from the Application. Every later
      // call, from any helper, returns that same object.
      SignUpViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private CheckInFamilyViewModel injectCheckInFamilyViewModel(CheckInFamilyViewModel instance) {
      CheckInFamilyViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private AddPersonViewModel injectAddPersonViewModel(AddPersonViewModel instance) {
      AddPersonViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private EditPersonViewModel injectEditPersonViewModel(EditPersonViewModel instance) {
      EditPersonViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private FindUserByContactMethodViewModel injectFindUserByContactMethodViewModel(
        FindUserByContactMethodViewModel instance) {
      FindUserByContactMethodViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private SigninWithCredentialsViewModel injectSigninWithCredentialsViewModel(
        SigninWithCredentialsViewModel instance) {
      SigninWithCredentialsViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private ValidateCodeQuestionViewModel injectValidateCodeQuestionViewModel(
        ValidateCodeQuestionViewModel instance) {
      ValidateCodeQuestionViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private ValidateCodeAnswerViewModel injectValidateCodeAnswerViewModel(
        ValidateCodeAnswerViewModel instance) {
      ValidateCodeAnswerViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private QrCodeService injectQrCodeService(QrCodeService instance) {
      // QrCodeService receives the Application itself through injectSetContext, not the separate
      // Context provider.
      QrCodeService_MembersInjector.injectSetContext(instance, providesApplicationProvider.get());
      return instance;
    }

    private PersonCheckInViewModel injectPersonCheckInViewModel(PersonCheckInViewModel instance) {
      PersonCheckInViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private StationCheckInViewModel injectStationCheckInViewModel(StationCheckInViewModel instance) {
      StationCheckInViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private OrganizationViewModel injectOrganizationViewModel(OrganizationViewModel instance) {
      OrganizationViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private OrganizationWorkManager injectOrganizationWorkManager(
        OrganizationWorkManager instance) {
      OrganizationWorkManager_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private CheckedInWorkManager injectCheckedInWorkManager(CheckedInWorkManager instance) {
      CheckedInWorkManager_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private GroupsToJoinViewModel injectGroupsToJoinViewModel(GroupsToJoinViewModel instance) {
      GroupsToJoinViewModel_MembersInjector.injectConnectivityChecker(instance, providesConnectivityChecker$app_brandedReleaseProvider.get());
      return instance;
    }

    private SessionMetadataInjections injectSessionMetadataInjections(SessionMetadataInjections instance) {
      // The Moshi set here is the same cached object that the Retrofit provider uses when building
      // Retrofit.
      SessionMetadataInjections_MembersInjector.injectMoshi(instance, provideMoshi$app_brandedReleaseProvider.get());
      return instance;
    }

    private SimpleChurchServiceInjections injectSimpleChurchServiceInjections(
        SimpleChurchServiceInjections instance) {
      // If no earlier call has done so, this builds the whole network chain described in
      // initialize(). Any call after that reuses the cached Retrofit.
      SimpleChurchServiceInjections_MembersInjector.injectRetrofit(instance, provideRetrofit$app_brandedReleaseProvider.get());
      return instance;
    }
  }

  /**
   * Collects modules for one component. Setters may be called in any order and more than once; the
   * last value given wins.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModuleParam) {
      // Null is rejected at once with a NullPointerException, so build() can rely on a set field
      // being non-null.
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    public Builder netModule(NetModule netModuleParam) {
      this.netModule = Preconditions.checkNotNull(netModuleParam);
      return this;
    }

    /**
     * appModule is required: checkBuilderRequirement throws IllegalStateException if appModule()
     * was never called. netModule is optional.
     */
    public NetComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (netModule == null) {
        // Falls back to NetModule's no-argument constructor when netModule() was not called.
        this.netModule = new NetModule();
      }
      // Each build() returns a new component. Calling it twice on one Builder gives two graphs
      // that share the same module objects but keep separate caches.
      return new NetComponentImpl(appModule, netModule);
    }
  }
}
