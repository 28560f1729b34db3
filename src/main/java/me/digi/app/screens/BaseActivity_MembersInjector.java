/*
 * Dagger members injector for BaseActivity. It holds one Provider per injected field, and
 * injectMembers asks each provider for a value and writes it straight into the activity's field.
 * The static create factory builds the injector, and the per-field static inject methods set a
 * single field each. Providers are queried on every injectMembers call, so whether the same object
 * comes back is decided by the providers, not here.
 */
package me.digi.app.screens;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.ViewContainer;
import me.digi.app.modules.ConnectingServicesRepository;
import me.digi.app.modules.ServicesRepository;
import me.digi.app.networks.argon.usermanager.ArgonService;
import me.digi.app.state.AppUser;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<AppUser> appUserProvider;

  private final Provider<ArgonService> argonServiceProvider;

  private final Provider<ViewContainer> viewContainerProvider;

  private final Provider<ConnectingServicesRepository> connectingServicesRepoProvider;

  private final Provider<ServicesRepository> servicesRepositoryProvider;

  public BaseActivity_MembersInjector(Provider<AppUser> appUserProvider,
      Provider<ArgonService> argonServiceProvider, Provider<ViewContainer> viewContainerProvider,
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider,
      Provider<ServicesRepository> servicesRepositoryProvider) {
    this.appUserProvider = appUserProvider;
    this.argonServiceProvider = argonServiceProvider;
    this.viewContainerProvider = viewContainerProvider;
    this.connectingServicesRepoProvider = connectingServicesRepoProvider;
    this.servicesRepositoryProvider = servicesRepositoryProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<AppUser> appUserProvider,
      Provider<ArgonService> argonServiceProvider, Provider<ViewContainer> viewContainerProvider,
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider,
      Provider<ServicesRepository> servicesRepositoryProvider) {
    return new BaseActivity_MembersInjector(appUserProvider, argonServiceProvider, viewContainerProvider, connectingServicesRepoProvider, servicesRepositoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Fields are filled in a fixed order: appUser, argonService, viewContainer,
    // connectingServicesRepo, servicesRepository. The target fields must be at least
    // package-visible, because they are assigned directly from this same package.
    injectAppUser(instance, appUserProvider.get());
    injectArgonService(instance, argonServiceProvider.get());
    injectViewContainer(instance, viewContainerProvider.get());
    injectConnectingServicesRepo(instance, connectingServicesRepoProvider.get());
    injectServicesRepository(instance, servicesRepositoryProvider.get());
  }

  /**
   * Each static setter writes one field without touching a provider, so it can be used when a
   * value is already at hand.
   */
  public static void injectAppUser(BaseActivity instance, AppUser appUser) {
    instance.appUser = appUser;
  }

  public static void injectArgonService(BaseActivity instance, ArgonService argonService) {
    instance.argonService = argonService;
  }

  public static void injectViewContainer(BaseActivity instance, ViewContainer viewContainer) {
    instance.viewContainer = viewContainer;
  }

  public static void injectConnectingServicesRepo(BaseActivity instance,
      ConnectingServicesRepository connectingServicesRepo) {
    instance.connectingServicesRepo = connectingServicesRepo;
  }

  public static void injectServicesRepository(BaseActivity instance,
      ServicesRepository servicesRepository) {
    instance.servicesRepository = servicesRepository;
  }
}
