/*
 * Dagger factory that supplies the OkHttpClient bound through ArgonAuthModule. On each get it
 * pulls the app Context and a base OkHttpClient from their providers and hands both to the module
 * method. The static helper wraps that call and its null check, so the client can be built without
 * a factory instance.
 */
package me.digi.app.networks.argon.auth;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ArgonAuthModule_ProvideAuthHttpClient$app_releaseFactory implements Factory<OkHttpClient> {
  private final ArgonAuthModule module;

  private final Provider<Context> appContextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public ArgonAuthModule_ProvideAuthHttpClient$app_releaseFactory(ArgonAuthModule module,
      Provider<Context> appContextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public OkHttpClient get() {
    // Both providers are resolved here, in argument order: the context first, then the base
    // client.
    return provideAuthHttpClient$app_release(module, appContextProvider.get(), okHttpClientProvider.get());
  }

  public static ArgonAuthModule_ProvideAuthHttpClient$app_releaseFactory create(ArgonAuthModule module,
      Provider<Context> appContextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new ArgonAuthModule_ProvideAuthHttpClient$app_releaseFactory(module, appContextProvider, okHttpClientProvider);
  }

  public static OkHttpClient provideAuthHttpClient$app_release(ArgonAuthModule module, Context appContext,
      OkHttpClient okHttpClient) {
    // checkNotNullFromProvides throws if the module method returns null, so consumers never get a
    // null client.
    return Preconditions.checkNotNullFromProvides(module.provideAuthHttpClient$app_release(appContext, okHttpClient));
  }
}
