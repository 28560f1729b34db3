/*
 * Declares the members-injection and provision methods of the app's object graph. Each inject
 * overload fills the @Inject members of an instance its caller already holds; it never creates
 * that instance, so the caller must pass it in before reading those fields.
 * BaseApplication.onCreate does this for itself right after building the component. The two
 * methods at the end return objects straight from the graph instead of filling fields.
 */
package me.digi.app;

import me.digi.app.background.FlashbackNotificationJob;
import me.digi.app.background.SyncJob;
import me.digi.app.http.ExpandedPCloudHeaderInterceptor;
import me.digi.app.jfs.JFSAccountStorage;
import me.digi.app.modules.ConnectingServicesRepository;
import me.digi.app.networks.argon.usermanager.ArgonService;
import me.digi.app.remote_access.MainRemoteDataSourceImpl;
import me.digi.app.screens.BaseActivity;
import me.digi.app.screens.DeprecatedServiceDialogFragment;
import me.digi.app.screens.LibraryPickerDialog;
import me.digi.app.screens.NavigationActivity;
import me.digi.app.screens.WebViewActivity;
import me.digi.app.screens.auth.AddSampleDataSourcesFragment;
import me.digi.app.screens.auth.AddSourcesFragment;
import me.digi.app.screens.auth.CreatePasswordFragment;
import me.digi.app.screens.contents.CategoryFragment;
import me.digi.app.screens.contents.ContentFragment;
import me.digi.app.screens.contents.HomeFragment;
import me.digi.app.screens.contents.list.ActorFilterViewHolder;
import me.digi.app.screens.login.ChangePasswordActivity;
import me.digi.app.screens.login.LoginActivity;
import me.digi.app.screens.onboarding.OnboardingActivity;
import me.digi.app.screens.onboarding.OnboardingFragment;
import me.digi.app.screens.onboarding.OnboardingPCloudSelectionPresenter;
import me.digi.app.screens.search.CollectionDialog;
import me.digi.app.screens.search.GroupsDialog;
import me.digi.app.screens.search.TypesDialog;
import me.digi.app.screens.settings.SettingsFragment;
import me.digi.app.screens.settings.sections.accounts.AccountsSectionRepository;
import me.digi.app.screens.settings.sections.accounts.AddServiceSettingVM;
import me.digi.app.screens.settings.sections.portabilityreport.PortabilityReportFragment;
import me.digi.app.screens.vm.AccountVM;
import me.digi.app.state.AppUser;
import me.digi.app.sync.JFSSyncService;

/**
 * The members-injection and provision methods of the app's graph, which ApplicationComponent
 * exposes and DaggerApplicationComponent implements.
 */
public interface ComponentGraph {
    void inject(BaseApplication baseApplication);
    void inject(JFSSyncService jFSSyncService);
    void inject(BaseActivity baseActivity);
    void inject(LibraryPickerDialog libraryPickerDialog);
    void inject(TypesDialog typesDialog);
    void inject(GroupsDialog groupsDialog);
    /**
     * Repositories, interceptors, presenters and view models are listed beside activities and
     * fragments. Any object whose fields the graph should fill needs its own overload here, and
     * its code must call it.
     */
    void inject(ConnectingServicesRepository connectingServicesRepository);
    void inject(ExpandedPCloudHeaderInterceptor expandedPCloudHeaderInterceptor);
    void inject(OnboardingPCloudSelectionPresenter onboardingPCloudSelectionPresenter);
    void inject(WebViewActivity webViewActivity);
    void inject(MainRemoteDataSourceImpl mainRemoteDataSourceImpl);
    void inject(SettingsFragment settingsFragment);
    void inject(OnboardingActivity onboardingActivity);
    void inject(OnboardingFragment onboardingFragment);
    /**
     * The jobs are created by the job creator that BaseApplication registers with JobManager, so
     * their injected fields are set only when their own code calls these methods.
     */
    void inject(SyncJob syncJob);
    void inject(FlashbackNotificationJob flashbackNotificationJob);
    void inject(AddServiceSettingVM addServiceSettingVM);
    void inject(AccountsSectionRepository accountsSectionRepository);
    void inject(AccountVM accountVM);
    void inject(CollectionDialog collectionDialog);
    /**
     * This overload fills the fields of an AppUser the caller passes in. appUser() at the end
     * instead returns the instance the graph provides.
     */
    void inject(AppUser appUser);
    void inject(NavigationActivity navigationActivity);
    void inject(ContentFragment contentFragment);
    void inject(AddSourcesFragment addSourcesFragment);
    void inject(AddSampleDataSourcesFragment addSampleDataSourcesFragment);
    void inject(LoginActivity loginActivity);
    void inject(ChangePasswordActivity changePasswordActivity);
    void inject(JFSAccountStorage jFSAccountStorage);
    void inject(DeprecatedServiceDialogFragment deprecatedServiceDialogFragment);
    void inject(ActorFilterViewHolder actorFilterViewHolder);
    void inject(CategoryFragment categoryFragment);
    void inject(HomeFragment homeFragment);
    void inject(CreatePasswordFragment createPasswordFragment);
    void inject(PortabilityReportFragment portabilityReportFragment);
    /**
     * Provision methods let code outside the listed classes fetch these two objects from the graph
     * without being injected.
     */
    ArgonService argonService();
    AppUser appUser();
}
