/*
 * Dagger injector for GroupsDialog: create wraps an AppUser provider, and injectMembers takes a
 * value from it on each call and passes it to injectAppUser, which writes the field.
 */
package me.digi.app.screens.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.state.AppUser;

/**
 * Sets appUser on a GroupsDialog. The field must stay non-private for the direct assignment below.
 */
public final class GroupsDialog_MembersInjector implements MembersInjector<GroupsDialog> {
  private final Provider<AppUser> appUserProvider;

  public GroupsDialog_MembersInjector(Provider<AppUser> appUserProvider) {
    this.appUserProvider = appUserProvider;
  }

  public static MembersInjector<GroupsDialog> create(Provider<AppUser> appUserProvider) {
    return new GroupsDialog_MembersInjector(appUserProvider);
  }

  @Override
  public void injectMembers(GroupsDialog instance) {
    // The provider is queried once per injected dialog, so each dialog gets whatever it supplies
    // at that moment.
    injectAppUser(instance, appUserProvider.get());
  }

  public static void injectAppUser(GroupsDialog instance, AppUser appUser) {
    instance.appUser = appUser;
  }
}
