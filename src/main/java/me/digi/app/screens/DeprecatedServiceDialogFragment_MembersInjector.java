/*
 * Dagger members injector for DeprecatedServiceDialogFragment. injectMembers pulls a
 * ServicesRepository and then an RxSchedulers from their providers and assigns them to the
 * fragment's fields. create builds the injector from the two providers, and each static inject
 * method sets one field. The fields must be at least package-visible, since they are assigned
 * directly from this package.
 */
package me.digi.app.screens;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.RxSchedulers;
import me.digi.app.modules.ServicesRepository;

public final class DeprecatedServiceDialogFragment_MembersInjector implements MembersInjector<DeprecatedServiceDialogFragment> {
  private final Provider<ServicesRepository> servicesRepositoryProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public DeprecatedServiceDialogFragment_MembersInjector(
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    this.servicesRepositoryProvider = servicesRepositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  public static MembersInjector<DeprecatedServiceDialogFragment> create(
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    return new DeprecatedServiceDialogFragment_MembersInjector(
        servicesRepositoryProvider, rxSchedulersProvider);
  }

  @Override
  public void injectMembers(DeprecatedServiceDialogFragment instance) {
    // Calls get() on each provider on every injection; the provider decides whether a shared
    // instance comes back.
    injectServicesRepository(instance, servicesRepositoryProvider.get());
    injectRxSchedulers(instance, rxSchedulersProvider.get());
  }

  public static void injectServicesRepository(DeprecatedServiceDialogFragment instance,
      ServicesRepository servicesRepository) {
    instance.servicesRepository = servicesRepository;
  }

  public static void injectRxSchedulers(DeprecatedServiceDialogFragment instance,
      RxSchedulers rxSchedulers) {
    instance.rxSchedulers = rxSchedulers;
  }
}
