/*
 * Dagger Factory that builds a Retrofit from a Retrofit.Builder and a base HttpUrl, both taken
 * from its providers, by calling ArgonModule.retroForArgonApi$app_release. A null result raises an
 * exception.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

public final class ArgonModule_RetroForArgonApi$app_releaseFactory
    implements Factory<Retrofit> {
  private final ArgonModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  /**
   * Base URL for the resulting Retrofit. The wiring, not this class, decides which HttpUrl binding
   * feeds it.
   */
  private final Provider<HttpUrl> baseUrlProvider;

  public ArgonModule_RetroForArgonApi$app_releaseFactory(
      ArgonModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<HttpUrl> baseUrlProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    // The builder is resolved before the URL on every call.
    return retroForArgonApi$app_release(module, builderProvider.get(), baseUrlProvider.get());
  }

  public static ArgonModule_RetroForArgonApi$app_releaseFactory create(
      ArgonModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<HttpUrl> baseUrlProvider) {
    return new ArgonModule_RetroForArgonApi$app_releaseFactory(module, builderProvider, baseUrlProvider);
  }

  public static Retrofit retroForArgonApi$app_release(
      ArgonModule module, Retrofit.Builder builder, HttpUrl url) {
    return Preconditions.checkNotNullFromProvides(module.retroForArgonApi$app_release(builder, url));
  }
}
