/*
 * Members injector that fills FlashbackNotificationJob's appUser field from a Dagger provider.
 */
package me.digi.app.background;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.state.AppUser;

public final class FlashbackNotificationJob_MembersInjector
    implements MembersInjector<FlashbackNotificationJob> {
  private final Provider<AppUser> appUserProvider;

  public FlashbackNotificationJob_MembersInjector(Provider<AppUser> appUserProvider) {
    this.appUserProvider = appUserProvider;
  }

  public static MembersInjector<FlashbackNotificationJob> create(
      Provider<AppUser> appUserProvider) {
    return new FlashbackNotificationJob_MembersInjector(appUserProvider);
  }

  @Override
  public void injectMembers(FlashbackNotificationJob instance) {
    // Asks the provider for an AppUser on every injection. Whether the same instance comes back
    // depends on how the provider is scoped.
    injectAppUser(instance, appUserProvider.get());
  }

  /**
   * Sets the field directly to a given AppUser without using the provider, which needs
   * package-level access to appUser.
   */
  public static void injectAppUser(FlashbackNotificationJob instance, AppUser appUser) {
    instance.appUser = appUser;
  }
}
