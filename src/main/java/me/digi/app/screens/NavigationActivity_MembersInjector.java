/*
 * Fills a NavigationActivity's dependencies from six providers. The five fields it shares with its
 * base activity are set through BaseActivity_MembersInjector's static setters, and only the
 * database helper is set here. A change to those base fields is therefore handled in that class,
 * not this one.
 */
package me.digi.app.screens;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.ViewContainer;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.modules.ConnectingServicesRepository;
import me.digi.app.modules.ServicesRepository;
import me.digi.app.networks.argon.usermanager.ArgonService;
import me.digi.app.state.AppUser;

public final class NavigationActivity_MembersInjector implements MembersInjector<NavigationActivity> {
    /**
     * Each provider is asked once per injectMembers call, and how it is bound decides whether that
     * gives a new or a shared instance.
     */
    private final Provider<AppUser> appUserProvider;
    private final Provider<ArgonService> argonServiceProvider;
    private final Provider<ViewContainer> viewContainerProvider;
    private final Provider<ConnectingServicesRepository> connectingServicesRepoProvider;
    private final Provider<ServicesRepository> servicesRepositoryProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;

    public NavigationActivity_MembersInjector(Provider<AppUser> appUserProvider, Provider<ArgonService> argonServiceProvider, Provider<ViewContainer> viewContainerProvider, Provider<ConnectingServicesRepository> connectingServicesRepoProvider, Provider<ServicesRepository> servicesRepositoryProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        this.appUserProvider = appUserProvider;
        this.argonServiceProvider = argonServiceProvider;
        this.viewContainerProvider = viewContainerProvider;
        this.connectingServicesRepoProvider = connectingServicesRepoProvider;
        this.servicesRepositoryProvider = servicesRepositoryProvider;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    public static MembersInjector<NavigationActivity> create(Provider<AppUser> appUserProvider, Provider<ArgonService> argonServiceProvider, Provider<ViewContainer> viewContainerProvider, Provider<ConnectingServicesRepository> connectingServicesRepoProvider, Provider<ServicesRepository> servicesRepositoryProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        return new NavigationActivity_MembersInjector(appUserProvider, argonServiceProvider, viewContainerProvider, connectingServicesRepoProvider, servicesRepositoryProvider, databaseHelperProvider);
    }

    @Override
    public void injectMembers(NavigationActivity instance) {
        // Base-class fields are filled before the subclass's own field, so the inherited
        // dependencies are already in place when databaseHelper is set.
        BaseActivity_MembersInjector.injectAppUser(instance, appUserProvider.get());
        BaseActivity_MembersInjector.injectArgonService(instance, argonServiceProvider.get());
        BaseActivity_MembersInjector.injectViewContainer(instance, viewContainerProvider.get());
        BaseActivity_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepoProvider.get());
        BaseActivity_MembersInjector.injectServicesRepository(instance, servicesRepositoryProvider.get());
        injectDatabaseHelper(instance, databaseHelperProvider.get());
    }

    /**
     * Can also be called on its own to put a specific helper into an activity. It writes the field
     * directly, so NavigationActivity.databaseHelper cannot be private.
     */
    public static void injectDatabaseHelper(NavigationActivity instance, DatabaseHelper databaseHelper) {
        instance.databaseHelper = databaseHelper;
    }
}
