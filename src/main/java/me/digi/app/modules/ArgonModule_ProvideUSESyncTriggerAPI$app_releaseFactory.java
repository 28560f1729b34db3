/*
 * Dagger Factory for UseSyncTriggerAPI. It resolves a Retrofit through its provider and has
 * ArgonModule.provideUSESyncTriggerAPI$app_release create the service from it.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.digi.app.networks.argon.usyncengine.UseSyncTriggerAPI;

import retrofit2.Retrofit;

public final class ArgonModule_ProvideUSESyncTriggerAPI$app_releaseFactory
    implements Factory<UseSyncTriggerAPI> {
  private final ArgonModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ArgonModule_ProvideUSESyncTriggerAPI$app_releaseFactory(
      ArgonModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * The Retrofit is fetched on each call rather than at construction, so constructing the factory
   * does not yet need a Retrofit.
   */
  @Override
  public UseSyncTriggerAPI get() {
    return provideUSESyncTriggerAPI$app_release(module, retrofitProvider.get());
  }

  public static ArgonModule_ProvideUSESyncTriggerAPI$app_releaseFactory create(
      ArgonModule module, Provider<Retrofit> retrofitProvider) {
    return new ArgonModule_ProvideUSESyncTriggerAPI$app_releaseFactory(module, retrofitProvider);
  }

  /**
   * If the module returns null, checkNotNullFromProvides throws a NullPointerException instead of
   * passing null on.
   */
  public static UseSyncTriggerAPI provideUSESyncTriggerAPI$app_release(
      ArgonModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        module.provideUSESyncTriggerAPI$app_release(retrofit));
  }
}
