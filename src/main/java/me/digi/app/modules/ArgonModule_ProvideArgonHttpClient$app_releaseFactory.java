/*
 * Dagger Factory for the Argon OkHttpClient. It takes the application Context and an existing
 * OkHttpClient from its providers and passes both to
 * ArgonModule.provideArgonHttpClient$app_release, whose non-null result is returned.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ArgonModule_ProvideArgonHttpClient$app_releaseFactory
    implements Factory<OkHttpClient> {
  private final ArgonModule module;

  private final Provider<Context> appContextProvider;

  /**
   * Both the input and the output of this factory are OkHttpClient. The binding wired into this
   * provider must therefore be a different key from the one this factory supplies, or Dagger would
   * see the client depend on itself.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public ArgonModule_ProvideArgonHttpClient$app_releaseFactory(
      ArgonModule module,
      Provider<Context> appContextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OkHttpClient get() {
    // The Context is fetched before the input client on each call.
    return provideArgonHttpClient$app_release(
        module, appContextProvider.get(), okHttpClientProvider.get());
  }

  public static ArgonModule_ProvideArgonHttpClient$app_releaseFactory create(
      ArgonModule module,
      Provider<Context> appContextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new ArgonModule_ProvideArgonHttpClient$app_releaseFactory(
        module, appContextProvider, okHttpClientProvider);
  }

  public static OkHttpClient provideArgonHttpClient$app_release(
      ArgonModule module, Context context, OkHttpClient client) {
    return Preconditions.checkNotNullFromProvides(
        module.provideArgonHttpClient$app_release(context, client));
  }
}
