/*
 * Gives an AccountVM its ServicesRepository for Dagger. Each injectMembers call takes one instance
 * from the Provider, and the static setter writes it into the view model's field. Whether that
 * instance is shared or new is decided by the Provider's own binding.
 */
package me.digi.app.screens.vm;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.ServicesRepository;

public final class AccountVM_MembersInjector implements MembersInjector<AccountVM> {
  private final Provider<ServicesRepository> servicesRepositoryProvider;

  public AccountVM_MembersInjector(Provider<ServicesRepository> servicesRepositoryProvider) {
    this.servicesRepositoryProvider = servicesRepositoryProvider;
  }

  public static MembersInjector<AccountVM> create(
      Provider<ServicesRepository> servicesRepositoryProvider) {
    return new AccountVM_MembersInjector(servicesRepositoryProvider);
  }

  @Override
  public void injectMembers(AccountVM instance) {
    injectServicesRepository(instance, servicesRepositoryProvider.get());
  }

  public static void injectServicesRepository(AccountVM instance,
      ServicesRepository servicesRepository) {
    instance.servicesRepository = servicesRepository;
  }
}
