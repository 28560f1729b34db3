/*
 * Dagger Factory for ConnectingServicesRepository. get() resolves a Context and passes it to
 * DataModule.connectingServicesRepository, returning the repository after a not-null check.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ConnectingServicesRepositoryFactory
    implements Factory<ConnectingServicesRepository> {
  private final DataModule module;

  /**
   * Queried on each get() rather than once, so a Context is only needed when a repository is
   * requested.
   */
  private final Provider<Context> contextProvider;

  public DataModule_ConnectingServicesRepositoryFactory(
      DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectingServicesRepository get() {
    return connectingServicesRepository(module, contextProvider.get());
  }

  public static DataModule_ConnectingServicesRepositoryFactory create(
      DataModule module, Provider<Context> contextProvider) {
    return new DataModule_ConnectingServicesRepositoryFactory(module, contextProvider);
  }

  /**
   * Throws instead of returning null if the module yields no repository.
   */
  public static ConnectingServicesRepository connectingServicesRepository(
      DataModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.connectingServicesRepository(context));
  }
}
