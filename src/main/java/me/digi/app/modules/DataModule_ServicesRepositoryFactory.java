/*
 * Dagger Factory for ServicesRepository, built by DataModule.servicesRepository from a Context and
 * an ArgonService. Each is pulled from its own provider when get() runs, and a null repository
 * causes an exception.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.digi.app.networks.argon.usermanager.ArgonService;

public final class DataModule_ServicesRepositoryFactory implements Factory<ServicesRepository> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the ArgonService the repository is built around, resolved after the Context on each
   * call.
   */
  private final Provider<ArgonService> argonServiceProvider;

  public DataModule_ServicesRepositoryFactory(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<ArgonService> argonServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.argonServiceProvider = argonServiceProvider;
  }

  @Override
  public ServicesRepository get() {
    return servicesRepository(module, contextProvider.get(), argonServiceProvider.get());
  }

  public static DataModule_ServicesRepositoryFactory create(
      DataModule module,
      Provider<Context> contextProvider,
      Provider<ArgonService> argonServiceProvider) {
    return new DataModule_ServicesRepositoryFactory(module, contextProvider, argonServiceProvider);
  }

  /**
   * Static route for callers that already hold the module, the Context and the service, with the
   * same null check.
   */
  public static ServicesRepository servicesRepository(
      DataModule module, Context context, ArgonService service) {
    return Preconditions.checkNotNullFromProvides(module.servicesRepository(context, service));
  }
}
