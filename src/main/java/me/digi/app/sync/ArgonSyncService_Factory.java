/*
 * Builds ArgonSyncService instances for Dagger from three providers, for a vault, a user-manager
 * REST client and a sync-trigger API. create only stores the providers, and nothing is resolved
 * until get is called.
 */
package me.digi.app.sync;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.digi.app.networks.argon.usermanager.UserManagerREST;
import me.digi.app.networks.argon.usyncengine.UseSyncTriggerAPI;
import me.digi.app.vault.Vault;

public final class ArgonSyncService_Factory implements Factory<ArgonSyncService> {
  private final Provider<Vault> vaultProvider;

  private final Provider<UserManagerREST> userManagerRESTProvider;

  private final Provider<UseSyncTriggerAPI> useSyncTriggerAPIProvider;

  public ArgonSyncService_Factory(Provider<Vault> vaultProvider,
      Provider<UserManagerREST> userManagerRESTProvider,
      Provider<UseSyncTriggerAPI> useSyncTriggerAPIProvider) {
    this.vaultProvider = vaultProvider;
    this.userManagerRESTProvider = userManagerRESTProvider;
    this.useSyncTriggerAPIProvider = useSyncTriggerAPIProvider;
  }

  @Override
  public ArgonSyncService get() {
    // Every call asks each provider for a value, so each call builds a new service from whatever
    // those providers return at that moment.
    return newInstance(vaultProvider.get(), userManagerRESTProvider.get(), useSyncTriggerAPIProvider.get());
  }

  public static ArgonSyncService_Factory create(Provider<Vault> vaultProvider,
      Provider<UserManagerREST> userManagerRESTProvider,
      Provider<UseSyncTriggerAPI> useSyncTriggerAPIProvider) {
    return new ArgonSyncService_Factory(vaultProvider, userManagerRESTProvider, useSyncTriggerAPIProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the service without providers.
   */
  public static ArgonSyncService newInstance(Vault vault, UserManagerREST userManagerREST,
      UseSyncTriggerAPI useSyncTriggerAPI) {
    return new ArgonSyncService(vault, userManagerREST, useSyncTriggerAPI);
  }
}
