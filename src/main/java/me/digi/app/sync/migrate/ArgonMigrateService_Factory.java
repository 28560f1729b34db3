/*
 * Dagger factory that builds an ArgonMigrateService from a Vault and an ArgonMigrateApi, both
 * taken from providers held since construction.
 */
package me.digi.app.sync.migrate;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.digi.app.vault.Vault;

public final class ArgonMigrateService_Factory implements Factory<ArgonMigrateService> {
  private final Provider<Vault> vaultProvider;

  private final Provider<ArgonMigrateApi> argonMigrateApiProvider;

  public ArgonMigrateService_Factory(Provider<Vault> vaultProvider,
      Provider<ArgonMigrateApi> argonMigrateApiProvider) {
    this.vaultProvider = vaultProvider;
    this.argonMigrateApiProvider = argonMigrateApiProvider;
  }

  @Override
  public ArgonMigrateService get() {
    // Each call asks both providers afresh, so whether instances are shared depends on how those
    // providers are scoped.
    return newInstance(vaultProvider.get(), argonMigrateApiProvider.get());
  }

  public static ArgonMigrateService_Factory create(Provider<Vault> vaultProvider,
      Provider<ArgonMigrateApi> argonMigrateApiProvider) {
    return new ArgonMigrateService_Factory(vaultProvider, argonMigrateApiProvider);
  }

  /**
   * Static path for callers that already hold the dependencies, bypassing the providers.
   */
  public static ArgonMigrateService newInstance(Vault vault, ArgonMigrateApi argonMigrateApi) {
    return new ArgonMigrateService(vault, argonMigrateApi);
  }
}
