/*
 * Builds SyncInProgressMessageVMFactory instances for Dagger from a Context provider and an
 * RxSchedulers provider. create only wraps the providers, and newInstance builds the factory
 * directly from values the caller already holds.
 */
package me.digi.app.sync;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.digi.app.modules.RxSchedulers;

public final class SyncInProgressMessageVMFactory_Factory implements Factory<SyncInProgressMessageVMFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public SyncInProgressMessageVMFactory_Factory(Provider<Context> contextProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    this.contextProvider = contextProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  @Override
  public SyncInProgressMessageVMFactory get() {
    // Both providers are queried on every call, so each get returns a new factory instance.
    return newInstance(contextProvider.get(), rxSchedulersProvider.get());
  }

  public static SyncInProgressMessageVMFactory_Factory create(Provider<Context> contextProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    return new SyncInProgressMessageVMFactory_Factory(contextProvider, rxSchedulersProvider);
  }

  public static SyncInProgressMessageVMFactory newInstance(Context context,
      RxSchedulers rxSchedulers) {
    return new SyncInProgressMessageVMFactory(context, rxSchedulers);
  }
}
