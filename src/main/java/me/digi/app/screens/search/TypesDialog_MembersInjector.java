/*
 * Supplies TypesDialog with its AppUser: each injectMembers call takes one instance from the
 * provider and assigns it to the dialog's package-visible field.
 */
package me.digi.app.screens.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.state.AppUser;

public final class TypesDialog_MembersInjector implements MembersInjector<TypesDialog> {
  private final Provider<AppUser> appUserProvider;

  public TypesDialog_MembersInjector(Provider<AppUser> appUserProvider) {
    this.appUserProvider = appUserProvider;
  }

  public static MembersInjector<TypesDialog> create(Provider<AppUser> appUserProvider) {
    return new TypesDialog_MembersInjector(appUserProvider);
  }

  @Override
  public void injectMembers(TypesDialog instance) {
    injectAppUser(instance, appUserProvider.get());
  }

  /**
   * A static entry point that assigns a given AppUser directly, bypassing the provider.
   */
  public static void injectAppUser(TypesDialog instance, AppUser appUser) {
    instance.appUser = appUser;
  }
}
