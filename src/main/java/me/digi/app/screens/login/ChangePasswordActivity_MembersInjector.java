/*
 * Fills the dependency fields of a ChangePasswordActivity through Dagger's MembersInjector
 * contract. Six providers are kept from construction, and each injectMembers call asks every one
 * of them for a value and passes it to a setter. Five of those setters belong to the base activity
 * and are reached through BaseActivity_MembersInjector; the RxSchedulers setter is defined here.
 * The injector keeps nothing except the providers, so one instance can fill any number of
 * activities.
 */
package me.digi.app.screens.login;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.ViewContainer;
import me.digi.app.modules.ConnectingServicesRepository;
import me.digi.app.modules.RxSchedulers;
import me.digi.app.modules.ServicesRepository;
import me.digi.app.networks.argon.usermanager.ArgonService;
import me.digi.app.screens.BaseActivity_MembersInjector;
import me.digi.app.state.AppUser;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  /**
   * Providers are kept instead of values so that each injectMembers call fetches its own value.
   * Whether that value is a new object or a shared one depends on the provider's binding, not on
   * this class.
   */
  private final Provider<AppUser> appUserProvider;

  private final Provider<ArgonService> argonServiceProvider;

  private final Provider<ViewContainer> viewContainerProvider;

  private final Provider<ConnectingServicesRepository> connectingServicesRepoProvider;

  private final Provider<ServicesRepository> servicesRepositoryProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public ChangePasswordActivity_MembersInjector(Provider<AppUser> appUserProvider,
      Provider<ArgonService> argonServiceProvider, Provider<ViewContainer> viewContainerProvider,
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider,
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    this.appUserProvider = appUserProvider;
    this.argonServiceProvider = argonServiceProvider;
    this.viewContainerProvider = viewContainerProvider;
    this.connectingServicesRepoProvider = connectingServicesRepoProvider;
    this.servicesRepositoryProvider = servicesRepositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  /**
   * This static factory gives the same result as calling the constructor directly. It takes the
   * same six providers in the same order.
   */
  public static MembersInjector<ChangePasswordActivity> create(
      Provider<AppUser> appUserProvider, Provider<ArgonService> argonServiceProvider,
      Provider<ViewContainer> viewContainerProvider,
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider,
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    return new ChangePasswordActivity_MembersInjector(appUserProvider, argonServiceProvider, viewContainerProvider, connectingServicesRepoProvider, servicesRepositoryProvider, rxSchedulersProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // Base-class fields are set first, then the subclass field. If a provider's get() throws,
    // injection stops there and the fields after it stay unset.
    BaseActivity_MembersInjector.injectAppUser(instance, appUserProvider.get());
    BaseActivity_MembersInjector.injectArgonService(instance, argonServiceProvider.get());
    BaseActivity_MembersInjector.injectViewContainer(instance, viewContainerProvider.get());
    BaseActivity_MembersInjector.injectConnectingServicesRepo(instance, connectingServicesRepoProvider.get());
    BaseActivity_MembersInjector.injectServicesRepository(instance, servicesRepositoryProvider.get());
    injectRxSchedulers(instance, rxSchedulersProvider.get());
  }

  /**
   * This is static so a caller can set the field with a value it already has, without using the
   * providers. The value is written unchecked, so passing null leaves the activity without
   * schedulers.
   */
  public static void injectRxSchedulers(ChangePasswordActivity instance,
      RxSchedulers rxSchedulers) {
    instance.rxSchedulers = rxSchedulers;
  }
}
