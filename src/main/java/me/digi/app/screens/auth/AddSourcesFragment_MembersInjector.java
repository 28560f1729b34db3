/*
 * Holds the providers for an AddSourcesFragment's two dependencies; injectMembers takes one value
 * from each and assigns the services repository, then the schedulers, to the fragment's fields.
 * create is a static shortcut for the constructor, and the two static setters each perform one
 * field write.
 */
package me.digi.app.screens.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.RxSchedulers;
import me.digi.app.modules.ServicesRepository;

/**
 * Sets its injected fields on a AddSourcesFragment. The fields must stay non-private for the direct assignments below.
 */
public final class AddSourcesFragment_MembersInjector implements MembersInjector<AddSourcesFragment> {
  private final Provider<ServicesRepository> servicesRepositoryProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public AddSourcesFragment_MembersInjector(
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    this.servicesRepositoryProvider = servicesRepositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  public static MembersInjector<AddSourcesFragment> create(
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    return new AddSourcesFragment_MembersInjector(servicesRepositoryProvider, rxSchedulersProvider);
  }

  @Override
  public void injectMembers(AddSourcesFragment instance) {
    // Each call asks the providers again rather than reusing values from an earlier injection.
    injectServicesRepository(instance, servicesRepositoryProvider.get());
    injectRxSchedulers(instance, rxSchedulersProvider.get());
  }

  public static void injectServicesRepository(AddSourcesFragment instance, ServicesRepository servicesRepository) {
    instance.servicesRepository = servicesRepository;
  }

  /**
   * Overwrites the field even if it was set before; no check is made on the value.
   */
  public static void injectRxSchedulers(AddSourcesFragment instance, RxSchedulers rxSchedulers) {
    instance.rxSchedulers = rxSchedulers;
  }
}
