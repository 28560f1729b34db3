/*
 * Fills the vault field of an ExpandedPCloudHeaderInterceptor after it has been built. The Vault
 * is taken from the provider each time injectMembers runs.
 */
package me.digi.app.http;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.vault.Vault;

public final class ExpandedPCloudHeaderInterceptor_MembersInjector implements MembersInjector<ExpandedPCloudHeaderInterceptor> {
  private final Provider<Vault> vaultProvider;

  public ExpandedPCloudHeaderInterceptor_MembersInjector(Provider<Vault> vaultProvider) {
    this.vaultProvider = vaultProvider;
  }

  public static MembersInjector<ExpandedPCloudHeaderInterceptor> create(
      Provider<Vault> vaultProvider) {
    return new ExpandedPCloudHeaderInterceptor_MembersInjector(vaultProvider);
  }

  @Override
  public void injectMembers(ExpandedPCloudHeaderInterceptor instance) {
    injectVault(instance, vaultProvider.get());
  }

  /**
   * Assigns the field directly, so vault must stay a non-private field that this package can
   * reach.
   */
  public static void injectVault(ExpandedPCloudHeaderInterceptor instance, Vault vault) {
    instance.vault = vault;
  }
}
