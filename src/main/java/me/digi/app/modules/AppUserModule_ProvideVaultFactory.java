/*
 * Dagger Factory for Vault with no inputs. get() calls AppUserModule.provideVault, which
 * constructs a new Vault, and throws if the result is null.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import me.digi.app.vault.Vault;

public final class AppUserModule_ProvideVaultFactory implements Factory<Vault> {
  private final AppUserModule module;

  public AppUserModule_ProvideVaultFactory(AppUserModule module) {
    this.module = module;
  }

  /**
   * This class keeps no instance, so each call yields a fresh Vault.
   */
  @Override
  public Vault get() {
    return provideVault(module);
  }

  public static AppUserModule_ProvideVaultFactory create(AppUserModule module) {
    return new AppUserModule_ProvideVaultFactory(module);
  }

  public static Vault provideVault(AppUserModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideVault());
  }
}
