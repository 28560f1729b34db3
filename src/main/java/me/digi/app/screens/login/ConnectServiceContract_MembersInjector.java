/*
 * Sets the appUser field of a ConnectServiceContract from the single provider this injector holds.
 * The type parameter T stands for an Activity that also implements
 * ConnectServiceContract.ResultViewActions. The same bound is repeated on the class, create and
 * injectAppUser so that all three accept the same contract type.
 */
package me.digi.app.screens.login;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.state.AppUser;

public final class ConnectServiceContract_MembersInjector<T extends Activity & ConnectServiceContract.ResultViewActions> implements MembersInjector<ConnectServiceContract<T>> {
  private final Provider<AppUser> appUserProvider;

  public ConnectServiceContract_MembersInjector(Provider<AppUser> appUserProvider) {
    this.appUserProvider = appUserProvider;
  }

  public static <T extends Activity & ConnectServiceContract.ResultViewActions> MembersInjector<ConnectServiceContract<T>> create(
      Provider<AppUser> appUserProvider) {
    return new ConnectServiceContract_MembersInjector<T>(appUserProvider);
  }

  @Override
  public void injectMembers(ConnectServiceContract<T> instance) {
    // A new get() happens on every injection, so two contracts filled by the same injector receive
    // whatever the provider returns each time.
    injectAppUser(instance, appUserProvider.get());
  }

  public static <T extends Activity & ConnectServiceContract.ResultViewActions> void injectAppUser(
      ConnectServiceContract<T> instance, AppUser appUser) {
    instance.appUser = appUser;
  }
}
