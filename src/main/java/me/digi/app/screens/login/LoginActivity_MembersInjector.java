/*
 * Fills the dependency fields of a LoginActivity through Dagger's MembersInjector contract. The
 * providers are captured at construction, and injectMembers asks each of them for a value in a
 * fixed order. Five values go through the base activity's static setters in
 * BaseActivity_MembersInjector; rxSchedulers and databaseHelper are set by the two static methods
 * here. The injector holds only the providers, so one instance can inject many activities.
 */
package me.digi.app.screens.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.ViewContainer;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.modules.ConnectingServicesRepository;
import me.digi.app.modules.RxSchedulers;
import me.digi.app.modules.ServicesRepository;
import me.digi.app.networks.argon.usermanager.ArgonService;
import me.digi.app.screens.BaseActivity_MembersInjector;
import me.digi.app.state.AppUser;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<AppUser> appUserProvider;

  private final Provider<ArgonService> argonServiceProvider;

  private final Provider<ViewContainer> viewContainerProvider;

  private final Provider<ConnectingServicesRepository> connectingServicesRepoProvider;

  private final Provider<ServicesRepository> servicesRepositoryProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  /**
   * Compared with the change-password injector shown above, this DatabaseHelper provider is the
   * one extra dependency. It is also injected last.
   */
  private final Provider<DatabaseHelper> databaseHelperProvider;

  public LoginActivity_MembersInjector(Provider<AppUser> appUserProvider,
      Provider<ArgonService> argonServiceProvider, Provider<ViewContainer> viewContainerProvider,
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider,
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    this.appUserProvider = appUserProvider;
    this.argonServiceProvider = argonServiceProvider;
    this.viewContainerProvider = viewContainerProvider;
    this.connectingServicesRepoProvider = connectingServicesRepoProvider;
    this.servicesRepositoryProvider = servicesRepositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
    this.databaseHelperProvider = databaseHelperProvider;
  }

  /**
   * This static factory matches the constructor, with the seven providers in the same positional
   * order.
   */
  public static MembersInjector<LoginActivity> create(Provider<AppUser> appUserProvider,
      Provider<ArgonService> argonServiceProvider, Provider<ViewContainer> viewContainerProvider,
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider,
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider,
      Provider<DatabaseHelper> databaseHelperProvider) {
    return new LoginActivity_MembersInjector(appUserProvider, argonServiceProvider, viewContainerProvider, connectingServicesRepoProvider, servicesRepositoryProvider, rxSchedulersProvider, databaseHelperProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // The inherited fields are filled first, then the two LoginActivity fields. None of the
    // setters reads another field, so the order only decides which fields are already set if a
    // provider's get() throws partway through.
    BaseActivity_MembersInjector.injectAppUser(instance, appUserProvider.get());
    BaseActivity_MembersInjector.injectArgonService(instance, argonServiceProvider.get());
    BaseActivity_MembersInjector.injectViewContainer(instance, viewContainerProvider.get());
    BaseActivity_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepoProvider.get());
    BaseActivity_MembersInjector.injectServicesRepository(instance, servicesRepositoryProvider.get());
    injectRxSchedulers(instance, rxSchedulersProvider.get());
    // When this line runs, every other field has already been assigned. A failure in the database
    // helper provider therefore leaves only this field unset.
    injectDatabaseHelper(instance, databaseHelperProvider.get());
  }

  /**
   * Writes the field directly with no null check. Callers can use this to set schedulers
   * themselves without going through a provider.
   */
  public static void injectRxSchedulers(LoginActivity instance, RxSchedulers rxSchedulers) {
    instance.rxSchedulers = rxSchedulers;
  }

  /**
   * Works the same way as injectRxSchedulers: a direct, unchecked write of the helper into the
   * activity.
   */
  public static void injectDatabaseHelper(LoginActivity instance, DatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }
}
