/*
 * Dagger factory for MainRemoteDataSourceImpl: each get() pulls a Context from its provider and
 * hands it to the module's provideMainRemoteDataSource method. The static helper rejects a null
 * result with a NullPointerException.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.digi.app.remote_access.MainRemoteDataSourceImpl;

public final class MainRemoteDataSourceImplModule_ProvideMainRemoteDataSourceFactory implements Factory<MainRemoteDataSourceImpl> {
  private final MainRemoteDataSourceImplModule module;

  private final Provider<Context> contextProvider;

  public MainRemoteDataSourceImplModule_ProvideMainRemoteDataSourceFactory(
      MainRemoteDataSourceImplModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MainRemoteDataSourceImpl get() {
    // The module method creates a new object, so two calls to get() here yield two distinct data
    // sources unless the caller keeps the first one.
    return provideMainRemoteDataSource(module, contextProvider.get());
  }

  public static MainRemoteDataSourceImplModule_ProvideMainRemoteDataSourceFactory create(
      MainRemoteDataSourceImplModule module, Provider<Context> contextProvider) {
    return new MainRemoteDataSourceImplModule_ProvideMainRemoteDataSourceFactory(module, contextProvider);
  }

  public static MainRemoteDataSourceImpl provideMainRemoteDataSource(
      MainRemoteDataSourceImplModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainRemoteDataSource(context));
  }
}
