/*
 * A Dagger factory that builds an AddSourcesViewModel from an injected MainRemoteDataSourceImpl.
 * The instance method get() and the static newInstance both construct a new view model each time,
 * and create only wraps the provider.
 */
package me.digi.app;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.digi.app.remote_access.MainRemoteDataSourceImpl;

public final class AddSourcesViewModel_Factory implements Factory<AddSourcesViewModel> {
  private final Provider<MainRemoteDataSourceImpl> remoteAccessProvider;

  public AddSourcesViewModel_Factory(Provider<MainRemoteDataSourceImpl> remoteAccessProvider) {
    this.remoteAccessProvider = remoteAccessProvider;
  }

  @Override
  public AddSourcesViewModel get() {
    // Asks the provider on every call, so the scope of the data source's binding decides whether
    // instances are shared.
    return newInstance(remoteAccessProvider.get());
  }

  public static AddSourcesViewModel_Factory create(
      Provider<MainRemoteDataSourceImpl> remoteAccessProvider) {
    return new AddSourcesViewModel_Factory(remoteAccessProvider);
  }

  public static AddSourcesViewModel newInstance(
      MainRemoteDataSourceImpl remoteAccess) {
    return new AddSourcesViewModel(remoteAccess);
  }
}
