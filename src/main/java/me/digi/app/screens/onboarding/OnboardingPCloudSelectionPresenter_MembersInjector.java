/*
 * Injects an AppUser and RxSchedulers into an OnboardingPCloudSelectionPresenter after
 * construction. injectMembers pulls one value from each provider and assigns it to the presenter's
 * fields. The presenter must not use these fields before injection finishes, because until then
 * they hold null.
 */
package me.digi.app.screens.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.RxSchedulers;
import me.digi.app.state.AppUser;

public final class OnboardingPCloudSelectionPresenter_MembersInjector implements MembersInjector<OnboardingPCloudSelectionPresenter> {
  private final Provider<AppUser> appUserProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public OnboardingPCloudSelectionPresenter_MembersInjector(Provider<AppUser> appUserProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    this.appUserProvider = appUserProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  public static MembersInjector<OnboardingPCloudSelectionPresenter> create(
      Provider<AppUser> appUserProvider, Provider<RxSchedulers> rxSchedulersProvider) {
    return new OnboardingPCloudSelectionPresenter_MembersInjector(appUserProvider, rxSchedulersProvider);
  }

  @Override
  public void injectMembers(OnboardingPCloudSelectionPresenter instance) {
    // AppUser is set before RxSchedulers. Each provider is called once per injection, so injecting
    // two presenters can yield separate instances unless the providers are scoped.
    injectAppUser(instance, appUserProvider.get());
    injectRxSchedulers(instance, rxSchedulersProvider.get());
  }

  /**
   * Writes the field directly, so appUser has to stay visible to this package. The static helper
   * also lets callers set the value without a provider.
   */
  public static void injectAppUser(OnboardingPCloudSelectionPresenter instance, AppUser appUser) {
    instance.appUser = appUser;
  }

  /**
   * Same direct assignment for rxSchedulers; making that field private would break this injector.
   */
  public static void injectRxSchedulers(OnboardingPCloudSelectionPresenter instance,
      RxSchedulers rxSchedulers) {
    instance.rxSchedulers = rxSchedulers;
  }
}
