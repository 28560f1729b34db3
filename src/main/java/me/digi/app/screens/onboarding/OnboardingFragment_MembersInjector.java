/*
 * Sets an OnboardingFragment's appUser and argonService fields from the two providers given at
 * construction. Each injectMembers call fetches a fresh value from each provider.
 */
package me.digi.app.screens.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.networks.argon.usermanager.ArgonService;
import me.digi.app.state.AppUser;

public final class OnboardingFragment_MembersInjector implements MembersInjector<OnboardingFragment> {
  private final Provider<AppUser> appUserProvider;

  private final Provider<ArgonService> argonServiceProvider;

  public OnboardingFragment_MembersInjector(Provider<AppUser> appUserProvider,
      Provider<ArgonService> argonServiceProvider) {
    this.appUserProvider = appUserProvider;
    this.argonServiceProvider = argonServiceProvider;
  }

  public static MembersInjector<OnboardingFragment> create(Provider<AppUser> appUserProvider,
      Provider<ArgonService> argonServiceProvider) {
    return new OnboardingFragment_MembersInjector(appUserProvider, argonServiceProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment instance) {
    // The user is assigned before the service. If appUserProvider.get() throws, neither field is
    // set.
    injectAppUser(instance, appUserProvider.get());
    injectArgonService(instance, argonServiceProvider.get());
  }

  /**
   * The static setters let a caller assign a value it already holds without a provider. They store
   * whatever they are given, including null.
   */
  public static void injectAppUser(OnboardingFragment instance, AppUser appUser) {
    instance.appUser = appUser;
  }

  public static void injectArgonService(OnboardingFragment instance, ArgonService argonService) {
    instance.argonService = argonService;
  }
}
