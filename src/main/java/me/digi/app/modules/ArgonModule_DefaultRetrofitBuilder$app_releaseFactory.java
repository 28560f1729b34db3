/*
 * Dagger Factory for a Retrofit.Builder. It resolves an OkHttpClient and a Gson from its providers
 * and hands them to ArgonModule.defaultRetrofitBuilder$app_release, failing fast if the module
 * returns null.
 */
package me.digi.app.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ArgonModule_DefaultRetrofitBuilder$app_releaseFactory
    implements Factory<Retrofit.Builder> {
  private final ArgonModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public ArgonModule_DefaultRetrofitBuilder$app_releaseFactory(
      ArgonModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Both dependencies are fetched on every call in argument order, client first, so this factory
    // holds no builder between calls.
    return defaultRetrofitBuilder$app_release(
        module, okHttpClientProvider.get(), gsonProvider.get());
  }

  public static ArgonModule_DefaultRetrofitBuilder$app_releaseFactory create(
      ArgonModule module,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new ArgonModule_DefaultRetrofitBuilder$app_releaseFactory(
        module, okHttpClientProvider, gsonProvider);
  }

  /**
   * Static entry point that skips the providers when the caller already has the client and the
   * Gson.
   */
  public static Retrofit.Builder defaultRetrofitBuilder$app_release(
      ArgonModule module, OkHttpClient client, Gson gson) {
    return Preconditions.checkNotNullFromProvides(
        module.defaultRetrofitBuilder$app_release(client, gson));
  }
}
