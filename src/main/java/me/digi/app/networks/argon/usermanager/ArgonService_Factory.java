/*
 * Dagger factory for ArgonService that holds one provider for each constructor dependency and
 * resolves all six on every get. create only stores the providers, and newInstance calls the
 * constructor with values that are already resolved.
 */
package me.digi.app.networks.argon.usermanager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.digi.app.networks.argon.devicesmanagment.DevicesManagementAPI;
import me.digi.app.networks.argon.discovery.DiscoveryAPI;
import me.digi.app.networks.argon.usyncengine.UseSyncTriggerAPI;
import me.digi.app.state.AppUser;
import me.digi.app.vault.Vault;

public final class ArgonService_Factory implements Factory<ArgonService> {
  private final Provider<Vault> vaultProvider;

  private final Provider<AppUser> appUserProvider;

  private final Provider<UserManagerREST> userManagerRESTProvider;

  private final Provider<UseSyncTriggerAPI> useSyncTriggerAPIProvider;

  private final Provider<DiscoveryAPI> discoveryAPIProvider;

  private final Provider<DevicesManagementAPI> devicesManagementAPIProvider;

  /**
   * Provider order matches the ArgonService constructor: vault, app user, user-manager REST, sync
   * trigger, discovery, then devices management.
   */
  public ArgonService_Factory(
      Provider<Vault> vaultProvider,
      Provider<AppUser> appUserProvider,
      Provider<UserManagerREST> userManagerRESTProvider,
      Provider<UseSyncTriggerAPI> useSyncTriggerAPIProvider,
      Provider<DiscoveryAPI> discoveryAPIProvider,
      Provider<DevicesManagementAPI> devicesManagementAPIProvider) {
    this.vaultProvider = vaultProvider;
    this.appUserProvider = appUserProvider;
    this.userManagerRESTProvider = userManagerRESTProvider;
    this.useSyncTriggerAPIProvider = useSyncTriggerAPIProvider;
    this.discoveryAPIProvider = discoveryAPIProvider;
    this.devicesManagementAPIProvider = devicesManagementAPIProvider;
  }

  @Override
  public ArgonService get() {
    // All six providers are queried on each call in this fixed order, and an exception from any of
    // them stops construction.
    return newInstance(vaultProvider.get(), appUserProvider.get(), userManagerRESTProvider.get(), useSyncTriggerAPIProvider.get(), discoveryAPIProvider.get(), devicesManagementAPIProvider.get());
  }

  public static ArgonService_Factory create(
      Provider<Vault> vaultProvider,
      Provider<AppUser> appUserProvider,
      Provider<UserManagerREST> userManagerRESTProvider,
      Provider<UseSyncTriggerAPI> useSyncTriggerAPIProvider,
      Provider<DiscoveryAPI> discoveryAPIProvider,
      Provider<DevicesManagementAPI> devicesManagementAPIProvider) {
    return new ArgonService_Factory(vaultProvider, appUserProvider, userManagerRESTProvider, useSyncTriggerAPIProvider, discoveryAPIProvider, devicesManagementAPIProvider);
  }

  /**
   * Argument order follows ArgonService's constructor, not its superclass, which receives the
   * vault, app user, discovery and sync trigger.
   */
  public static ArgonService newInstance(Vault vault, AppUser appUser,
      UserManagerREST userManagerREST, UseSyncTriggerAPI useSyncTriggerAPI,
      DiscoveryAPI discoveryAPI, DevicesManagementAPI devicesManagementAPI) {
    return new ArgonService(vault, appUser, userManagerREST, useSyncTriggerAPI, discoveryAPI, devicesManagementAPI);
  }
}
