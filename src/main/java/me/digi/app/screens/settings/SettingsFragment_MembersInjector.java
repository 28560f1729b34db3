/*
 * Injects four dependencies into a SettingsFragment by assigning its fields directly. The
 * constructor, or create, stores one Provider per dependency. injectMembers then asks each
 * provider for a value and passes it to a static method that writes the matching field. Those
 * fields must be visible to this class from the same package, because no reflection or setter
 * method is used.
 */
package me.digi.app.screens.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.ServicesRepository;
import me.digi.app.networks.argon.usermanager.ArgonService;
import me.digi.app.remote_access.MainRemoteDataSourceImpl;
import me.digi.app.state.AppUser;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<ArgonService> argonServiceProvider;

  private final Provider<AppUser> appUserProvider;

  private final Provider<ServicesRepository> servicesRepoProvider;

  private final Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider;

  public SettingsFragment_MembersInjector(Provider<ArgonService> argonServiceProvider,
      Provider<AppUser> appUserProvider, Provider<ServicesRepository> servicesRepoProvider,
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider) {
    this.argonServiceProvider = argonServiceProvider;
    this.appUserProvider = appUserProvider;
    this.servicesRepoProvider = servicesRepoProvider;
    this.mainRemoteDataSourceImplProvider = mainRemoteDataSourceImplProvider;
  }

  /**
   * Equivalent to the constructor and keeps the four providers in the same order.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<ArgonService> argonServiceProvider, Provider<AppUser> appUserProvider, Provider<ServicesRepository> servicesRepoProvider, Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider) {
    return new SettingsFragment_MembersInjector(argonServiceProvider, appUserProvider, servicesRepoProvider, mainRemoteDataSourceImplProvider);
  }

  /**
   * Calls get() on each provider once per injection, in a fixed order: ArgonService, AppUser,
   * ServicesRepository, then MainRemoteDataSourceImpl. If a provider throws, the fields before it
   * stay assigned and the later ones stay unset.
   */
  public void injectMembers(SettingsFragment instance) {
    injectArgonService(instance, this.argonServiceProvider.get());
    injectAppUser(instance, this.appUserProvider.get());
    injectServicesRepo(instance, this.servicesRepoProvider.get());
    injectMainRemoteDataSourceImpl(instance, this.mainRemoteDataSourceImplProvider.get());
  }

  /**
   * Static, so a single field can be assigned without building an injector.
   */
  public static void injectArgonService(SettingsFragment instance, ArgonService argonService) {
    instance.argonService = argonService;
  }

  public static void injectAppUser(SettingsFragment instance, AppUser appUser) {
    instance.appUser = appUser;
  }

  public static void injectServicesRepo(SettingsFragment instance, ServicesRepository servicesRepo) {
    instance.servicesRepo = servicesRepo;
  }

  public static void injectMainRemoteDataSourceImpl(SettingsFragment instance,
      MainRemoteDataSourceImpl mainRemoteDataSourceImpl) {
    instance.mainRemoteDataSourceImpl = mainRemoteDataSourceImpl;
  }
}
