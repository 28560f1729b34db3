/*
 * Fills the two injected repository fields of a BaseApplication from Dagger providers.
 * injectMembers takes one value from each provider and hands it to the matching static helper,
 * which assigns the field directly. The static helpers can also be called on their own with a
 * value already in hand, bypassing the providers.
 */
package me.digi.app;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.ConnectingServicesRepository;
import me.digi.app.modules.ServicesRepository;

/**
 * Sets its injected fields on a BaseApplication. The fields must stay non-private for the direct assignments below.
 */
public final class BaseApplication_MembersInjector implements MembersInjector<BaseApplication> {
  /**
   * Each call to injectMembers calls get() once on both providers, so whether the app receives a
   * new repository or a shared one depends on how the provider is scoped.
   */
  private final Provider<ServicesRepository> servicesRepoProvider;

  private final Provider<ConnectingServicesRepository> connectingServicesRepoProvider;

  public BaseApplication_MembersInjector(
      Provider<ServicesRepository> servicesRepoProvider,
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider) {
    this.servicesRepoProvider = servicesRepoProvider;
    this.connectingServicesRepoProvider = connectingServicesRepoProvider;
  }

  public static MembersInjector<BaseApplication> create(
      Provider<ServicesRepository> servicesRepoProvider,
      Provider<ConnectingServicesRepository> connectingServicesRepoProvider) {
    return new BaseApplication_MembersInjector(servicesRepoProvider, connectingServicesRepoProvider);
  }

  @Override
  public void injectMembers(BaseApplication instance) {
    injectServicesRepo(instance, servicesRepoProvider.get());
    injectConnectingServicesRepo(instance, connectingServicesRepoProvider.get());
  }

  /**
   * The Kotlin field is lateinit, so reading it before this assignment throws
   * UninitializedPropertyAccessException.
   */
  public static void injectServicesRepo(BaseApplication instance, ServicesRepository servicesRepo) {
    instance.servicesRepo = servicesRepo;
  }

  public static void injectConnectingServicesRepo(BaseApplication instance, ConnectingServicesRepository connectingServicesRepo) {
    instance.connectingServicesRepo = connectingServicesRepo;
  }
}
