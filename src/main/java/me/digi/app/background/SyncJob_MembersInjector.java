/*
 * Members injector that fills SyncJob's appUser field from a Dagger provider.
 */
package me.digi.app.background;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.state.AppUser;

public final class SyncJob_MembersInjector implements MembersInjector<SyncJob> {
  private final Provider<AppUser> appUserProvider;

  public SyncJob_MembersInjector(Provider<AppUser> appUserProvider) {
    this.appUserProvider = appUserProvider;
  }

  public static MembersInjector<SyncJob> create(Provider<AppUser> appUserProvider) {
    return new SyncJob_MembersInjector(appUserProvider);
  }

  @Override
  public void injectMembers(SyncJob instance) {
    // Takes a fresh get() from the provider on every injectMembers call.
    injectAppUser(instance, appUserProvider.get());
  }

  /**
   * Static setter that lets callers supply an AppUser directly, without going through the
   * provider.
   */
  public static void injectAppUser(SyncJob instance, AppUser appUser) {
    instance.appUser = appUser;
  }
}
