/*
 * Dagger Factory that creates AppUser by resolving a Context and a Vault from its providers and
 * passing both to AppUserModule.provideAppUser. A null result is rejected with an exception.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.digi.app.state.AppUser;
import me.digi.app.vault.Vault;

public final class AppUserModule_ProvideAppUserFactory implements Factory<AppUser> {
  private final AppUserModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Vault> vaultProvider;

  public AppUserModule_ProvideAppUserFactory(
      AppUserModule module, Provider<Context> contextProvider, Provider<Vault> vaultProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.vaultProvider = vaultProvider;
  }

  @Override
  public AppUser get() {
    // Context is resolved before Vault, matching the argument order. Each call resolves both again
    // and returns whatever the module builds, with no caching in this class.
    return provideAppUser(module, contextProvider.get(), vaultProvider.get());
  }

  public static AppUserModule_ProvideAppUserFactory create(
      AppUserModule module, Provider<Context> contextProvider, Provider<Vault> vaultProvider) {
    return new AppUserModule_ProvideAppUserFactory(module, contextProvider, vaultProvider);
  }

  public static AppUser provideAppUser(AppUserModule module, Context context, Vault vault) {
    return Preconditions.checkNotNullFromProvides(module.provideAppUser(context, vault));
  }
}
