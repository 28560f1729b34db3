/*
 * Dagger Factory for DevicesManagementAPI. get() resolves a Retrofit instance and asks
 * ArgonModule.provideDefaultAPI$app_release to build the service from it, rejecting a null result.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.digi.app.networks.argon.devicesmanagment.DevicesManagementAPI;

import retrofit2.Retrofit;

public final class ArgonModule_ProvideDefaultAPI$app_releaseFactory
    implements Factory<DevicesManagementAPI> {
  private final ArgonModule module;

  /**
   * The binding wired into this provider decides which Retrofit, and so which base URL, backs the
   * service. It is read on every get().
   */
  private final Provider<Retrofit> retrofitProvider;

  public ArgonModule_ProvideDefaultAPI$app_releaseFactory(
      ArgonModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DevicesManagementAPI get() {
    return provideDefaultAPI$app_release(module, retrofitProvider.get());
  }

  public static ArgonModule_ProvideDefaultAPI$app_releaseFactory create(
      ArgonModule module, Provider<Retrofit> retrofitProvider) {
    return new ArgonModule_ProvideDefaultAPI$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * Used directly when a Retrofit is already at hand.
   */
  public static DevicesManagementAPI provideDefaultAPI$app_release(
      ArgonModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(module.provideDefaultAPI$app_release(retrofit));
  }
}
