/*
 * Keeps one provider per dependency of an AddSampleDataSourcesFragment and, on injectMembers,
 * pulls a value from each and writes it into the fragment's matching field, the services
 * repository before the schedulers. The static create method builds the injector from the two
 * providers, and the static setters each do a single field write that injectMembers chains.
 */
package me.digi.app.screens.auth;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.RxSchedulers;
import me.digi.app.modules.ServicesRepository;

/**
 * Sets its injected fields on a AddSampleDataSourcesFragment. The fields must stay non-private for the direct assignments below.
 */
public final class AddSampleDataSourcesFragment_MembersInjector implements MembersInjector<AddSampleDataSourcesFragment> {
  private final Provider<ServicesRepository> servicesRepositoryProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public AddSampleDataSourcesFragment_MembersInjector(
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    this.servicesRepositoryProvider = servicesRepositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  public static MembersInjector<AddSampleDataSourcesFragment> create(
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    return new AddSampleDataSourcesFragment_MembersInjector(servicesRepositoryProvider, rxSchedulersProvider);
  }

  @Override
  public void injectMembers(AddSampleDataSourcesFragment instance) {
    // Values are fetched from the providers at each injectMembers call, not when the injector is
    // built.
    injectServicesRepository(instance, servicesRepositoryProvider.get());
    injectRxSchedulers(instance, rxSchedulersProvider.get());
  }

  /**
   * Writes the given value as is, null included, replacing any earlier one.
   */
  public static void injectServicesRepository(AddSampleDataSourcesFragment instance, ServicesRepository servicesRepository) {
    instance.servicesRepository = servicesRepository;
  }

  public static void injectRxSchedulers(AddSampleDataSourcesFragment instance, RxSchedulers rxSchedulers) {
    instance.rxSchedulers = rxSchedulers;
  }
}
