/*
 * Stores a provider for the AppUser and, when injectMembers runs on a CreatePasswordFragment,
 * takes one value from it and assigns it to the fragment's field through the static injectAppUser
 * setter, which can also be called directly with a ready value.
 */
package me.digi.app.screens.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.state.AppUser;

/**
 * Sets its injected fields on a CreatePasswordFragment. The fields must stay non-private for the direct assignments below.
 */
public final class CreatePasswordFragment_MembersInjector implements MembersInjector<CreatePasswordFragment> {
  private final Provider<AppUser> appUserProvider;

  public CreatePasswordFragment_MembersInjector(
      Provider<AppUser> appUserProvider) {
    this.appUserProvider = appUserProvider;
  }

  public static MembersInjector<CreatePasswordFragment> create(
      Provider<AppUser> appUserProvider) {
    return new CreatePasswordFragment_MembersInjector(appUserProvider);
  }

  @Override
  public void injectMembers(CreatePasswordFragment instance) {
    injectAppUser(instance, appUserProvider.get());
  }

  public static void injectAppUser(CreatePasswordFragment instance, AppUser appUser) {
    instance.appUser = appUser;
  }
}
