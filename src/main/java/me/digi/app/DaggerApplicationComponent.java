/*
 * Builds the app's dependency graph with Dagger. Builder takes the application Context, creates
 * ten fresh module objects and hands them to ApplicationComponentImpl. Its constructor keeps the
 * modules that later lookups still need and calls initialize, which wires a chain of Provider
 * objects. Most are wrapped in DoubleCheck, so each yields one shared instance per component: the
 * Vault, AppUser, HTTP clients, Gson, schedulers and the four Retrofit API interfaces. Each inject
 * overload then fills the given object's fields, mixing those shared instances with objects built
 * fresh on every call, such as ServicesRepository and ArgonService.
 */
package me.digi.app;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import me.digi.app.background.FlashbackNotificationJob;
import me.digi.app.background.FlashbackNotificationJob_MembersInjector;
import me.digi.app.background.SyncJob;
import me.digi.app.background.SyncJob_MembersInjector;
import me.digi.app.http.ExpandedPCloudHeaderInterceptor;
import me.digi.app.jfs.JFSAccountStorage;
import me.digi.app.jfs.JFSAccountStorage_MembersInjector;
import me.digi.app.modules.ApiModule;
import me.digi.app.modules.ApiModule_ProvideArgonApiUrlFactory;
import me.digi.app.modules.AppUserModule;
import me.digi.app.modules.AppUserModule_ProvideAppUserFactory;
import me.digi.app.modules.AppUserModule_ProvideVaultFactory;
import me.digi.app.modules.ArgonModule;
import me.digi.app.modules.ArgonModule_DefaultRetrofitBuilder$app_releaseFactory;
import me.digi.app.modules.ArgonModule_ProvideArgonHttpClient$app_releaseFactory;
import me.digi.app.modules.ArgonModule_ProvideDefaultAPI$app_releaseFactory;
import me.digi.app.modules.ArgonModule_ProvideDiscoveryAPI$app_releaseFactory;
import me.digi.app.modules.ArgonModule_ProvideGson$app_releaseFactory;
import me.digi.app.modules.ArgonModule_ProvideUSESyncTriggerAPI$app_releaseFactory;
import me.digi.app.modules.ArgonModule_ProvideUserManagerREST$app_releaseFactory;
import me.digi.app.modules.ArgonModule_RetroForArgonApi$app_releaseFactory;
import me.digi.app.modules.ConnectingServicesRepository;
import me.digi.app.modules.DataModule;
import me.digi.app.modules.DataModule_ConnectingServicesRepositoryFactory;
import me.digi.app.modules.DataModule_ServicesRepositoryFactory;
import me.digi.app.modules.DatabaseHelperModule;
import me.digi.app.modules.DatabaseHelperModule_GetDatabaseHelperFactory;
import me.digi.app.modules.HttpModule;
import me.digi.app.modules.HttpModule_ConnectionSpecs$app_releaseFactory;
import me.digi.app.modules.HttpModule_ProvideBasicHttpClientSetUpFactory;
import me.digi.app.modules.MainRemoteDataSourceImplModule;
import me.digi.app.modules.MainRemoteDataSourceImplModule_ProvideMainRemoteDataSourceFactory;
import me.digi.app.modules.RxSchedulers;
import me.digi.app.modules.RxSchedulersProvider;
import me.digi.app.modules.RxSchedulersProvider_RxSchedulersFactory;
import me.digi.app.modules.ServicesRepository;
import me.digi.app.modules.ViewContainerModule;
import me.digi.app.modules.ViewContainerModule_ViewContainerFactory;
import me.digi.app.networks.argon.auth.ArgonAuthModule;
import me.digi.app.networks.argon.auth.ArgonAuthModule_ProvideAuthHttpClient$app_releaseFactory;
import me.digi.app.networks.argon.devicesmanagment.DevicesManagementAPI;
import me.digi.app.networks.argon.discovery.DiscoveryAPI;
import me.digi.app.networks.argon.usermanager.ArgonService;
import me.digi.app.networks.argon.usermanager.UserManagerREST;
import me.digi.app.networks.argon.usyncengine.UseSyncTriggerAPI;
import me.digi.app.remote_access.MainRemoteDataSourceImpl;
import me.digi.app.screens.BaseActivity;
import me.digi.app.screens.BaseActivity_MembersInjector;
import me.digi.app.screens.DeprecatedServiceDialogFragment;
import me.digi.app.screens.DeprecatedServiceDialogFragment_MembersInjector;
import me.digi.app.screens.LibraryPickerDialog;
import me.digi.app.screens.LibraryPickerDialog_MembersInjector;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.screens.NavigationActivity_MembersInjector;
import me.digi.app.screens.WebViewActivity;
import me.digi.app.screens.WebViewActivity_MembersInjector;
import me.digi.app.screens.auth.AddSampleDataSourcesFragment;
import me.digi.app.screens.auth.AddSampleDataSourcesFragment_MembersInjector;
import me.digi.app.screens.auth.AddSourcesFragment;
import me.digi.app.screens.auth.AddSourcesFragment_MembersInjector;
import me.digi.app.screens.auth.CreatePasswordFragment;
import me.digi.app.screens.auth.CreatePasswordFragment_MembersInjector;
import me.digi.app.screens.contents.CategoryCountsVMFactory;
import me.digi.app.screens.contents.CategoryFragment;
import me.digi.app.screens.contents.CategoryFragment_MembersInjector;
import me.digi.app.screens.contents.ContentFragment;
import me.digi.app.screens.contents.ContentFragment_MembersInjector;
import me.digi.app.screens.contents.HomeFragment;
import me.digi.app.screens.contents.HomeFragment_MembersInjector;
import me.digi.app.screens.contents.list.ActorFilterViewHolder;
import me.digi.app.screens.login.ChangePasswordActivity;
import me.digi.app.screens.login.ChangePasswordActivity_MembersInjector;
import me.digi.app.screens.login.LoginActivity;
import me.digi.app.screens.login.LoginActivity_MembersInjector;
import me.digi.app.screens.onboarding.OnboardingActivity;
import me.digi.app.screens.onboarding.OnboardingFragment;
import me.digi.app.screens.onboarding.OnboardingPCloudSelectionPresenter;
import me.digi.app.screens.onboarding.OnboardingFragment_MembersInjector;
import me.digi.app.screens.search.CollectionDialog;
import me.digi.app.screens.search.GroupsDialog;
import me.digi.app.screens.search.GroupsDialog_MembersInjector;
import me.digi.app.screens.search.TypesDialog;
import me.digi.app.screens.search.TypesDialog_MembersInjector;
import me.digi.app.screens.settings.SettingsFragment;
import me.digi.app.screens.settings.SettingsFragment_MembersInjector;
import me.digi.app.screens.settings.sections.accounts.AccountsSectionRepository;
import me.digi.app.screens.settings.sections.accounts.AddServiceSettingVM;
import me.digi.app.screens.settings.sections.accounts.AddServiceSettingVM_MembersInjector;
import me.digi.app.screens.settings.sections.portabilityreport.PortabilityReportFragment;
import me.digi.app.screens.settings.sections.portabilityreport.PortabilityReportFragment_MembersInjector;
import me.digi.app.screens.vm.AccountVM;
import me.digi.app.screens.vm.AccountVM_MembersInjector;
import me.digi.app.state.AppUser;
import me.digi.app.state.AppUser_MembersInjector;
import me.digi.app.sync.JFSSyncService;
import me.digi.app.sync.JFSSyncService_MembersInjector;
import me.digi.app.sync.SyncInProgressMessageVMFactory;
import me.digi.app.vault.Vault;

import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no state of its own. It only exposes builder(), and the private constructor below leaves
 * that as the single way to get an ApplicationComponent.
 */
public final class DaggerApplicationComponent {

    private DaggerApplicationComponent() {
    }

    /**
     * Returns a new Builder on every call, so two components built this way share no singletons:
     * each build() makes its own modules and its own DoubleCheck providers.
     */
    public static ApplicationComponent.Builder builder() {
        return new Builder();
    }

    /**
     * The component proper. Provider fields are assigned once in initialize and then only read.
     * Module fields are kept only for the modules whose factory methods are called again after
     * construction, by the helper methods and inject methods below.
     */
    private static final class ApplicationComponentImpl implements ApplicationComponent {
        /**
         * Providers from here down to provideDefaultAPI are wrapped in DoubleCheck, which computes
         * a value on its first get() and returns that same object afterwards. The exceptions are
         * connectionSpecs, defaultRetrofitBuilder and retroForArgonApi, which are unwrapped
         * factories that produce a new value each time they are asked.
         */
        private Provider<Vault> provideVaultProvider;

        private Provider<AppUser> provideAppUserProvider;

        private Provider<MainRemoteDataSourceImpl> provideMainRemoteDataSourceProvider;

        private Provider<HttpUrl> provideArgonApiUrlProvider;

        /**
         * Unscoped, yet in practice it is read once: its only consumer is the DoubleCheck-wrapped
         * basic HTTP client provider, which asks for the list a single time when it first builds
         * the client.
         */
        private Provider<List<ConnectionSpec>> connectionSpecs$app_releaseProvider;

        private Provider<OkHttpClient> provideBasicHttpClientSetUpProvider;

        private Provider<OkHttpClient> provideArgonHttpClient$app_releaseProvider;

        private Provider<RxSchedulers> rxSchedulersProvider;

        private Provider<Gson> provideGson$app_releaseProvider;

        /**
         * Unscoped, so every get() asks ArgonModule for a new Retrofit.Builder. This keeps one
         * consumer's builder changes from leaking into another's.
         */
        private Provider<Retrofit.Builder> defaultRetrofitBuilder$app_releaseProvider;

        /**
         * Unscoped. Each of the four DoubleCheck API providers below calls it once on its first
         * use. Example: asking for UserManagerREST, UseSyncTriggerAPI, DiscoveryAPI and
         * DevicesManagementAPI once each builds four separate Retrofit objects, all from the same
         * shared OkHttpClient, Gson and base URL.
         */
        private Provider<Retrofit> retroForArgonApi$app_releaseProvider;

        private Provider<UserManagerREST> provideUserManagerREST$app_releaseProvider;

        private Provider<UseSyncTriggerAPI> provideUSESyncTriggerAPI$app_releaseProvider;

        private Provider<DiscoveryAPI> provideDiscoveryAPI$app_releaseProvider;

        private Provider<DevicesManagementAPI> provideDefaultAPI$app_releaseProvider;

        /**
         * Wraps the Context given to the Builder, so factories that need it as a Provider can take
         * it. The plain application field below holds the same object for direct calls.
         */
        private Provider<Context> applicationProvider;

        /**
         * These five modules are retained because helper methods and inject methods call their
         * factory methods on every request, long after initialize has returned. The other five
         * modules are used only inside initialize and are not stored.
         */
        private final ArgonAuthModule argonAuthModule;

        private final ViewContainerModule viewContainerModule;

        private final DataModule dataModule;

        private final Context application;

        /**
         * A reference to this component instance.
         */
        private final ApplicationComponentImpl applicationComponentImpl = this;

        private final DatabaseHelperModule databaseHelperModule;

        /**
         * Stores the retained modules and the Context first, then runs initialize. After the
         * constructor returns, every Provider field is non-null, so any inject or lookup method
         * can run.
         */
        private ApplicationComponentImpl(AppUserModule appUserModuleParam, ViewContainerModule viewContainerModuleParam, DataModule dataModuleParam, ApiModule apiModuleParam, HttpModule httpModuleParam, ArgonModule argonModuleParam, ArgonAuthModule argonAuthModuleParam, RxSchedulersProvider rxSchedulersProviderParam, DatabaseHelperModule databaseHelperModuleParam, MainRemoteDataSourceImplModule mainRemoteDataSourceImplModuleParam, Context applicationParam) {
            this.dataModule = dataModuleParam;
            this.application = applicationParam;
            this.databaseHelperModule = databaseHelperModuleParam;
            this.viewContainerModule = viewContainerModuleParam;
            this.argonAuthModule = argonAuthModuleParam;
            initialize(appUserModuleParam, viewContainerModuleParam, dataModuleParam, apiModuleParam, httpModuleParam, argonModuleParam, argonAuthModuleParam, rxSchedulersProviderParam, databaseHelperModuleParam, mainRemoteDataSourceImplModuleParam, applicationParam);
        }

        /**
         * Builds a new ServicesRepository on every call, including a new ArgonService from
         * argonService(). Two objects injected separately therefore never share a repository
         * instance, though they share the singletons that ArgonService is built from.
         */
        private ServicesRepository servicesRepository() {
            return DataModule_ServicesRepositoryFactory.servicesRepository(dataModule, application, argonService());
        }

        /**
         * Asks DataModule for a repository on each call. Nothing here caches the result, so
         * whether callers share one instance depends on the module.
         */
        private ConnectingServicesRepository connectingServicesRepository() {
            return DataModule_ConnectingServicesRepositoryFactory.connectingServicesRepository(dataModule, application);
        }

        /**
         * Builds the HTTP client used for authentication on demand. It starts from the same
         * memoized basic client that the Argon client is derived from, so both clients share that
         * base configuration. This method adds no caching of its own.
         */
        private OkHttpClient forAuthOkHttpClient() {
            return ArgonAuthModule_ProvideAuthHttpClient$app_releaseFactory.provideAuthHttpClient$app_release(argonAuthModule, application, provideBasicHttpClientSetUpProvider.get());
        }

        /**
         * Creates a new view-model factory per injection. Only the scheduler bundle inside it is
         * shared across the component.
         */
        private SyncInProgressMessageVMFactory syncInProgressMessageVMFactory() {
            return new SyncInProgressMessageVMFactory(application, rxSchedulersProvider.get());
        }

        /**
         * Creates a new factory per injection, pairing the shared schedulers with whatever
         * database helper the module returns on this call.
         */
        private CategoryCountsVMFactory categoryCountsVMFactory() {
            return new CategoryCountsVMFactory(rxSchedulersProvider.get(), DatabaseHelperModule_GetDatabaseHelperFactory.getDatabaseHelper(databaseHelperModule));
        }

        /**
         * Order matters here: each factory captures the Provider objects passed to it at creation
         * time. Every provider must therefore be assigned before any later line passes it on.
         * Moving a line above a field it reads would hand that factory a null provider, which
         * fails only when the value is first requested.
         */
        private void initialize(final AppUserModule appUserModuleParam, final ViewContainerModule viewContainerModuleParam, final DataModule dataModuleParam, final ApiModule apiModuleParam, final HttpModule httpModuleParam, final ArgonModule argonModuleParam, final ArgonAuthModule argonAuthModuleParam, final RxSchedulersProvider rxSchedulersProviderParam, final DatabaseHelperModule databaseHelperModuleParam, final MainRemoteDataSourceImplModule mainRemoteDataSourceImplModuleParam, final Context applicationParam) {
            this.applicationProvider = InstanceFactory.create(applicationParam);
            // The Vault is created first because AppUser's factory on the next line takes this
            // provider as input.
            this.provideVaultProvider = DoubleCheck.provider(AppUserModule_ProvideVaultFactory.create(appUserModuleParam));
            // AppUser depends on the Context and on the Vault singleton, so the Vault it receives
            // is the same instance injected directly elsewhere, for example into the header
            // interceptor.
            this.provideAppUserProvider = DoubleCheck.provider(AppUserModule_ProvideAppUserFactory.create(appUserModuleParam, applicationProvider, this.provideVaultProvider));
            this.provideMainRemoteDataSourceProvider = DoubleCheck.provider(MainRemoteDataSourceImplModule_ProvideMainRemoteDataSourceFactory.create(mainRemoteDataSourceImplModuleParam, applicationProvider));
            // The Argon base URL is resolved from the Context once and reused by WebViewActivity
            // and by the Retrofit instances built below.
            this.provideArgonApiUrlProvider = DoubleCheck.provider(ApiModule_ProvideArgonApiUrlFactory.create(apiModuleParam, applicationProvider));
            this.connectionSpecs$app_releaseProvider = HttpModule_ConnectionSpecs$app_releaseFactory.create(httpModuleParam);
            // The basic client is memoized, so the connection-spec list is requested only once.
            // This single client is the base for both the Argon client and the auth client.
            this.provideBasicHttpClientSetUpProvider = DoubleCheck.provider(HttpModule_ProvideBasicHttpClientSetUpFactory.create(httpModuleParam, connectionSpecs$app_releaseProvider));
            // The Argon client is built once from the Context and the basic client. It backs every
            // Retrofit instance and is also injected into AppUser.
            this.provideArgonHttpClient$app_releaseProvider = DoubleCheck.provider(ArgonModule_ProvideArgonHttpClient$app_releaseFactory.create(argonModuleParam, applicationProvider, provideBasicHttpClientSetUpProvider));
            this.rxSchedulersProvider = DoubleCheck.provider(RxSchedulersProvider_RxSchedulersFactory.create(rxSchedulersProviderParam));
            this.provideGson$app_releaseProvider = DoubleCheck.provider(ArgonModule_ProvideGson$app_releaseFactory.create(argonModuleParam));
            // Combines the memoized Argon client and Gson into a fresh Retrofit.Builder on each
            // request, as the field notes describe.
            this.defaultRetrofitBuilder$app_releaseProvider = ArgonModule_DefaultRetrofitBuilder$app_releaseFactory.create(argonModuleParam, provideArgonHttpClient$app_releaseProvider, provideGson$app_releaseProvider);
            // Each request builds a Retrofit instance pointed at the memoized Argon API URL. It
            // must follow both the builder provider and the URL provider, because it reads those
            // fields here.
            this.retroForArgonApi$app_releaseProvider = ArgonModule_RetroForArgonApi$app_releaseFactory.create(argonModuleParam, defaultRetrofitBuilder$app_releaseProvider, provideArgonApiUrlProvider);
            // The four API interfaces below are memoized. Each calls the unscoped Retrofit
            // provider exactly once, on its first get(), and then reuses that interface
            // implementation for the life of the component.
            this.provideUserManagerREST$app_releaseProvider = DoubleCheck.provider(ArgonModule_ProvideUserManagerREST$app_releaseFactory.create(argonModuleParam, retroForArgonApi$app_releaseProvider));
            this.provideUSESyncTriggerAPI$app_releaseProvider = DoubleCheck.provider(ArgonModule_ProvideUSESyncTriggerAPI$app_releaseFactory.create(argonModuleParam, retroForArgonApi$app_releaseProvider));
            this.provideDiscoveryAPI$app_releaseProvider = DoubleCheck.provider(ArgonModule_ProvideDiscoveryAPI$app_releaseFactory.create(argonModuleParam, retroForArgonApi$app_releaseProvider));
            this.provideDefaultAPI$app_releaseProvider = DoubleCheck.provider(ArgonModule_ProvideDefaultAPI$app_releaseFactory.create(argonModuleParam, retroForArgonApi$app_releaseProvider));
        }

        /**
         * Fills only the two repository fields. Each is built fresh, so calling inject twice on
         * the same application replaces both with new instances.
         */
        @Override
        public void inject(BaseApplication baseApp) {
            injectBaseApplication(baseApp);
        }

        @Override
        public void inject(JFSSyncService jfsSyncService) {
            injectJFSSyncService(jfsSyncService);
        }

        /**
         * Java picks an overload by the argument's declared type. A LoginActivity,
         * NavigationActivity, OnboardingActivity or ChangePasswordActivity passed as BaseActivity
         * receives only the five BaseActivity members, not the extra fields its own overload sets.
         */
        @Override
        public void inject(BaseActivity baseActivity) {
            injectBaseActivity(baseActivity);
        }

        @Override
        public void inject(LibraryPickerDialog libraryPickerDialog) {
            injectLibraryPickerDialog(libraryPickerDialog);
        }

        @Override
        public void inject(TypesDialog typesDialog) {
            injectTypesDialog(typesDialog);
        }

        @Override
        public void inject(GroupsDialog groupsDialog) {
            injectGroupsDialog(groupsDialog);
        }

        /**
         * Leaves the instance untouched: no members are set for this type. The same holds for the
         * MainRemoteDataSourceImpl, AccountsSectionRepository, CollectionDialog and
         * ActorFilterViewHolder overloads.
         */
        @Override
        public void inject(ConnectingServicesRepository connectingServicesRepository) {
        }

        /**
         * Writes the field directly instead of going through a members-injector class. The
         * interceptor gets the same Vault singleton that AppUser was built with.
         */
        @Override
        public void inject(ExpandedPCloudHeaderInterceptor expandedPCloudHeaderInterceptor) {
            expandedPCloudHeaderInterceptor.vault = provideVaultProvider.get();
        }

        /**
         * Assigns both fields directly. AppUser and RxSchedulers are memoized, so the presenter
         * shares them with every other injected object.
         */
        @Override
        public void inject(OnboardingPCloudSelectionPresenter onboardingPCloudSelectionPresenter) {
            onboardingPCloudSelectionPresenter.appUser = provideAppUserProvider.get();
            onboardingPCloudSelectionPresenter.rxSchedulers = rxSchedulersProvider.get();
        }

        /**
         * Sets only the Argon API URL, which is resolved once per component.
         */
        @Override
        public void inject(WebViewActivity webViewActivity) {
            injectWebViewActivity(webViewActivity);
        }

        @Override
        public void inject(MainRemoteDataSourceImpl mainRemoteDataSourceImpl) {
        }

        @Override
        public void inject(SettingsFragment settingsFragment) {
            injectSettingsFragment(settingsFragment);
        }

        @Override
        public void inject(OnboardingActivity onboardingActivity) {
            injectOnboardingActivity(onboardingActivity);
        }

        @Override
        public void inject(OnboardingFragment onboardingFragment) {
            injectOnboardingFragment(onboardingFragment);
        }

        @Override
        public void inject(SyncJob syncJob) {
            injectSyncJob(syncJob);
        }

        @Override
        public void inject(FlashbackNotificationJob flashbackNotificationJob) {
            injectFlashbackNotificationJob(flashbackNotificationJob);
        }

        @Override
        public void inject(AddServiceSettingVM addServiceSettingVM) {
            injectAddServiceSettingVM(addServiceSettingVM);
        }

        @Override
        public void inject(AccountsSectionRepository accountsSectionRepository) {
        }

        @Override
        public void inject(AccountVM accountVM) {
            injectAccountVM(accountVM);
        }

        @Override
        public void inject(CollectionDialog collectionDialog) {
        }

        @Override
        public void inject(AppUser appUser) {
            injectAppUser(appUser);
        }

        @Override
        public void inject(NavigationActivity navigationActivity) {
            injectNavigationActivity(navigationActivity);
        }

        @Override
        public void inject(ContentFragment contentFragment) {
            injectContentFragment(contentFragment);
        }

        @Override
        public void inject(AddSourcesFragment addSourcesFragment) {
            injectAddSourcesFragment(addSourcesFragment);
        }

        @Override
        public void inject(AddSampleDataSourcesFragment addSampleDataSourcesFragment) {
            injectAddSampleDataSourcesFragment(addSampleDataSourcesFragment);
        }

        @Override
        public void inject(LoginActivity loginActivity) {
            injectLoginActivity(loginActivity);
        }

        @Override
        public void inject(ChangePasswordActivity changePasswordActivity) {
            injectChangePasswordActivity(changePasswordActivity);
        }

        @Override
        public void inject(JFSAccountStorage jFSAccountStorage) {
            injectJFSAccountStorage(jFSAccountStorage);
        }

        @Override
        public void inject(DeprecatedServiceDialogFragment deprecatedServiceDialogFragment) {
            injectDeprecatedServiceDialogFragment(deprecatedServiceDialogFragment);
        }

        @Override
        public void inject(ActorFilterViewHolder actorFilterViewHolder) {
        }

        @Override
        public void inject(CategoryFragment categoryFragment) {
            injectCategoryFragment(categoryFragment);
        }

        @Override
        public void inject(HomeFragment homeFragment) {
            injectHomeFragment(homeFragment);
        }

        @Override
        public void inject(CreatePasswordFragment createPasswordFragment) {
            injectCreatePasswordFragment(createPasswordFragment);
        }

        @Override
        public void inject(PortabilityReportFragment portabilityReportFragment) {
            injectPortabilityReportFragment(portabilityReportFragment);
        }

        /**
         * Each call constructs a new ArgonService. All six of its arguments come from DoubleCheck
         * providers, so every ArgonService in this component wraps the same Vault, AppUser and
         * four API interfaces. The first call triggers building the HTTP clients, Gson and the
         * Retrofit instances that back the APIs.
         */
        @Override
        public ArgonService argonService() {
            return new ArgonService(provideVaultProvider.get(), provideAppUserProvider.get(), provideUserManagerREST$app_releaseProvider.get(), provideUSESyncTriggerAPI$app_releaseProvider.get(), provideDiscoveryAPI$app_releaseProvider.get(), provideDefaultAPI$app_releaseProvider.get());
        }

        /**
         * Returns the memoized AppUser, the same object injected into activities, fragments, jobs
         * and presenters. Repeated calls return one instance.
         */
        @Override
        public AppUser appUser() {
            return provideAppUserProvider.get();
        }

        /**
         * Sets the two repositories through BaseApplication's members injector, building a new
         * instance of each per call.
         */
        private BaseApplication injectBaseApplication(BaseApplication instance) {
            BaseApplication_MembersInjector.injectServicesRepo(instance, servicesRepository());
            BaseApplication_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepository());
            return instance;
        }

        /**
         * The database helper is requested from the module on each injection. AppUser and the
         * remote data source are memoized and shared.
         */
        private JFSSyncService injectJFSSyncService(JFSSyncService instance) {
            JFSSyncService_MembersInjector.injectDatabaseHelper(instance, DatabaseHelperModule_GetDatabaseHelperFactory.getDatabaseHelper(databaseHelperModule));
            JFSSyncService_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            JFSSyncService_MembersInjector.injectMainRemoteDataSourceImpl(instance, provideMainRemoteDataSourceProvider.get());
            return instance;
        }

        /**
         * Sets the five fields common to all activities. The four activity-specific methods below
         * repeat these same five steps before adding their own, so a new base member needs adding
         * in each of them.
         */
        private BaseActivity injectBaseActivity(BaseActivity instance) {
            BaseActivity_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            BaseActivity_MembersInjector.injectArgonService(instance, argonService());
            BaseActivity_MembersInjector.injectViewContainer(instance, ViewContainerModule_ViewContainerFactory.viewContainer(viewContainerModule));
            BaseActivity_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepository());
            BaseActivity_MembersInjector.injectServicesRepository(instance, servicesRepository());
            return instance;
        }

        private LibraryPickerDialog injectLibraryPickerDialog(LibraryPickerDialog instance) {
            LibraryPickerDialog_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            return instance;
        }

        private TypesDialog injectTypesDialog(TypesDialog instance) {
            TypesDialog_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            return instance;
        }

        private GroupsDialog injectGroupsDialog(GroupsDialog instance) {
            GroupsDialog_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            return instance;
        }

        /**
         * Returns the instance so callers could chain it. The inject overloads ignore this return
         * value.
         */
        private WebViewActivity injectWebViewActivity(WebViewActivity instance) {
            WebViewActivity_MembersInjector.injectArgonApiUrl(instance, provideArgonApiUrlProvider.get());
            return instance;
        }

        /**
         * ArgonService and ServicesRepository are fresh per call. Here servicesRepository() builds
         * a second ArgonService, so the fragment's own ArgonService and the one inside its
         * repository are different objects over the same shared singletons.
         */
        private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
            SettingsFragment_MembersInjector.injectArgonService(instance, argonService());
            SettingsFragment_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            SettingsFragment_MembersInjector.injectServicesRepo(instance, servicesRepository());
            SettingsFragment_MembersInjector.injectMainRemoteDataSourceImpl(instance, provideMainRemoteDataSourceProvider.get());
            return instance;
        }

        /**
         * Repeats the BaseActivity injection exactly and adds nothing else.
         */
        private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
            BaseActivity_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            BaseActivity_MembersInjector.injectArgonService(instance, argonService());
            BaseActivity_MembersInjector.injectViewContainer(instance, ViewContainerModule_ViewContainerFactory.viewContainer(viewContainerModule));
            BaseActivity_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepository());
            BaseActivity_MembersInjector.injectServicesRepository(instance, servicesRepository());
            return instance;
        }

        /**
         * Needs only AppUser and a new ArgonService, not the full activity set.
         */
        private OnboardingFragment injectOnboardingFragment(OnboardingFragment instance) {
            OnboardingFragment_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            OnboardingFragment_MembersInjector.injectArgonService(instance, argonService());
            return instance;
        }

        /**
         * Background jobs receive just the shared AppUser.
         */
        private SyncJob injectSyncJob(SyncJob instance) {
            SyncJob_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            return instance;
        }

        private FlashbackNotificationJob injectFlashbackNotificationJob(FlashbackNotificationJob instance) {
            FlashbackNotificationJob_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            return instance;
        }

        private AddServiceSettingVM injectAddServiceSettingVM(AddServiceSettingVM instance) {
            AddServiceSettingVM_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepository());
            return instance;
        }

        private AccountVM injectAccountVM(AccountVM instance) {
            AccountVM_MembersInjector.injectServicesRepository(instance, servicesRepository());
            return instance;
        }

        /**
         * Hands AppUser its two HTTP clients. The Argon client is the memoized one, while
         * forAuthOkHttpClient() builds a new auth client per call, so each injection replaces the
         * auth client.
         */
        private AppUser injectAppUser(AppUser instance) {
            AppUser_MembersInjector.injectArgonHttpClient(instance, provideArgonHttpClient$app_releaseProvider.get());
            AppUser_MembersInjector.injectAuthHttpClient(instance, forAuthOkHttpClient());
            return instance;
        }

        /**
         * The five BaseActivity steps come first, then the database helper, which only
         * NavigationActivity's overload adds.
         */
        private NavigationActivity injectNavigationActivity(NavigationActivity instance) {
            BaseActivity_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            BaseActivity_MembersInjector.injectArgonService(instance, argonService());
            BaseActivity_MembersInjector.injectViewContainer(instance, ViewContainerModule_ViewContainerFactory.viewContainer(viewContainerModule));
            BaseActivity_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepository());
            BaseActivity_MembersInjector.injectServicesRepository(instance, servicesRepository());
            NavigationActivity_MembersInjector.injectDatabaseHelper(instance, DatabaseHelperModule_GetDatabaseHelperFactory.getDatabaseHelper(databaseHelperModule));
            return instance;
        }

        /**
         * The first three steps set the members that also appear in HomeFragment's injection,
         * using HomeFragment's injector. The last three set ContentFragment's own fields. Each
         * call gets a new SyncInProgressMessageVMFactory and ServicesRepository.
         */
        private ContentFragment injectContentFragment(ContentFragment instance) {
            HomeFragment_MembersInjector.injectSyncInProgressMessageVMFactory(instance, syncInProgressMessageVMFactory());
            HomeFragment_MembersInjector.injectDatabaseHelper(instance, DatabaseHelperModule_GetDatabaseHelperFactory.getDatabaseHelper(databaseHelperModule));
            HomeFragment_MembersInjector.injectMainRemoteDataSourceImpl(instance, provideMainRemoteDataSourceProvider.get());
            ContentFragment_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            ContentFragment_MembersInjector.injectServicesRepository(instance, servicesRepository());
            ContentFragment_MembersInjector.injectRxSchedulers(instance, rxSchedulersProvider.get());
            return instance;
        }

        /**
         * AddSourcesFragment, AddSampleDataSourcesFragment, JFSAccountStorage and
         * DeprecatedServiceDialogFragment take the same pair: a fresh ServicesRepository and the
         * shared schedulers.
         */
        private AddSourcesFragment injectAddSourcesFragment(AddSourcesFragment instance) {
            AddSourcesFragment_MembersInjector.injectServicesRepository(instance, servicesRepository());
            AddSourcesFragment_MembersInjector.injectRxSchedulers(instance, rxSchedulersProvider.get());
            return instance;
        }

        private AddSampleDataSourcesFragment injectAddSampleDataSourcesFragment(AddSampleDataSourcesFragment instance) {
            AddSampleDataSourcesFragment_MembersInjector.injectServicesRepository(instance, servicesRepository());
            AddSampleDataSourcesFragment_MembersInjector.injectRxSchedulers(instance, rxSchedulersProvider.get());
            return instance;
        }

        /**
         * After the base steps, LoginActivity adds schedulers and the database helper.
         */
        private LoginActivity injectLoginActivity(LoginActivity instance) {
            BaseActivity_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            BaseActivity_MembersInjector.injectArgonService(instance, argonService());
            BaseActivity_MembersInjector.injectViewContainer(instance, ViewContainerModule_ViewContainerFactory.viewContainer(viewContainerModule));
            BaseActivity_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepository());
            BaseActivity_MembersInjector.injectServicesRepository(instance, servicesRepository());
            LoginActivity_MembersInjector.injectRxSchedulers(instance, rxSchedulersProvider.get());
            LoginActivity_MembersInjector.injectDatabaseHelper(instance, DatabaseHelperModule_GetDatabaseHelperFactory.getDatabaseHelper(databaseHelperModule));
            return instance;
        }

        /**
         * After the base steps, ChangePasswordActivity adds only the schedulers.
         */
        private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
            BaseActivity_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            BaseActivity_MembersInjector.injectArgonService(instance, argonService());
            BaseActivity_MembersInjector.injectViewContainer(instance, ViewContainerModule_ViewContainerFactory.viewContainer(viewContainerModule));
            BaseActivity_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepository());
            BaseActivity_MembersInjector.injectServicesRepository(instance, servicesRepository());
            ChangePasswordActivity_MembersInjector.injectRxSchedulers(instance, rxSchedulersProvider.get());
            return instance;
        }

        private JFSAccountStorage injectJFSAccountStorage(JFSAccountStorage instance) {
            JFSAccountStorage_MembersInjector.injectServicesRepository(instance, servicesRepository());
            JFSAccountStorage_MembersInjector.injectRxSchedulers(instance, rxSchedulersProvider.get());
            return instance;
        }

        private DeprecatedServiceDialogFragment injectDeprecatedServiceDialogFragment(DeprecatedServiceDialogFragment instance) {
            DeprecatedServiceDialogFragment_MembersInjector.injectServicesRepository(instance, servicesRepository());
            DeprecatedServiceDialogFragment_MembersInjector.injectRxSchedulers(instance, rxSchedulersProvider.get());
            return instance;
        }

        /**
         * Same three HomeFragment members as ContentFragment, then a new CategoryCountsVMFactory
         * and the shared AppUser.
         */
        private CategoryFragment injectCategoryFragment(CategoryFragment instance) {
            HomeFragment_MembersInjector.injectSyncInProgressMessageVMFactory(instance, syncInProgressMessageVMFactory());
            HomeFragment_MembersInjector.injectDatabaseHelper(instance, DatabaseHelperModule_GetDatabaseHelperFactory.getDatabaseHelper(databaseHelperModule));
            HomeFragment_MembersInjector.injectMainRemoteDataSourceImpl(instance, provideMainRemoteDataSourceProvider.get());
            CategoryFragment_MembersInjector.injectCategoryCountsVMFactory(instance, categoryCountsVMFactory());
            CategoryFragment_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            return instance;
        }

        /**
         * Sets the three members that ContentFragment and CategoryFragment also receive through
         * HomeFragment's injector.
         */
        private HomeFragment injectHomeFragment(HomeFragment instance) {
            HomeFragment_MembersInjector.injectSyncInProgressMessageVMFactory(instance, syncInProgressMessageVMFactory());
            HomeFragment_MembersInjector.injectDatabaseHelper(instance, DatabaseHelperModule_GetDatabaseHelperFactory.getDatabaseHelper(databaseHelperModule));
            HomeFragment_MembersInjector.injectMainRemoteDataSourceImpl(instance, provideMainRemoteDataSourceProvider.get());
            return instance;
        }

        private CreatePasswordFragment injectCreatePasswordFragment(CreatePasswordFragment instance) {
            CreatePasswordFragment_MembersInjector.injectAppUser(instance, provideAppUserProvider.get());
            return instance;
        }

        /**
         * Sets only the memoized remote data source, the same one given to settings, sync and home
         * screens.
         */
        private PortabilityReportFragment injectPortabilityReportFragment(PortabilityReportFragment instance) {
            PortabilityReportFragment_MembersInjector.injectMainRemoteDataSourceImpl(instance, provideMainRemoteDataSourceProvider.get());
            return instance;
        }
    }

    /**
     * Collects the single required input, the application Context. Modules are not configurable:
     * build always creates new ones with their no-argument constructors.
     */
    private static final class Builder implements ApplicationComponent.Builder {
        private Context application;

        /**
         * Rejects null at once, so a missing Context surfaces at the call site rather than deep
         * inside a factory. Calling it again replaces the stored Context.
         */
        @Override
        public Builder application(Context application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        /**
         * Fails with an exception if application was never set. Example: builder().build() alone
         * throws before any module is created.
         */
        @Override
        public ApplicationComponent build() {
            Preconditions.checkBuilderRequirement(application, Context.class);
            // Every call constructs a new component with its own modules and providers. Calling
            // build twice on one Builder therefore yields two independent graphs with separate
            // AppUser and Vault singletons.
            return new ApplicationComponentImpl(new AppUserModule(), new ViewContainerModule(), new DataModule(), new ApiModule(), new HttpModule(), new ArgonModule(), new ArgonAuthModule(), new RxSchedulersProvider(), new DatabaseHelperModule(), new MainRemoteDataSourceImplModule(), application);
        }
    }
}
