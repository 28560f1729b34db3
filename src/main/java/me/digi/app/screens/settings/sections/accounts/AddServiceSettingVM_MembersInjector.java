/*
 * Injects a ConnectingServicesRepository into an AddServiceSettingVM for Dagger. Each
 * injectMembers call asks the Provider for an instance and passes it to the static setter, which
 * writes the view model's field directly. The static setter can also be called on its own when an
 * instance is already at hand.
 */
package me.digi.app.screens.settings.sections.accounts;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.ConnectingServicesRepository;

public final class AddServiceSettingVM_MembersInjector implements MembersInjector<AddServiceSettingVM> {
  private final Provider<ConnectingServicesRepository> connectingServicesRepoProvider;

  public AddServiceSettingVM_MembersInjector(
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider) {
    this.connectingServicesRepoProvider = connectingServicesRepoProvider;
  }

  public static MembersInjector<AddServiceSettingVM> create(
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider) {
    return new AddServiceSettingVM_MembersInjector(connectingServicesRepoProvider);
  }

  @Override
  public void injectMembers(AddServiceSettingVM instance) {
    injectConnectingServicesRepo(instance, connectingServicesRepoProvider.get());
  }

  public static void injectConnectingServicesRepo(
      AddServiceSettingVM instance, ConnectingServicesRepository connectingServicesRepo) {
    instance.connectingServicesRepo = connectingServicesRepo;
  }
}
