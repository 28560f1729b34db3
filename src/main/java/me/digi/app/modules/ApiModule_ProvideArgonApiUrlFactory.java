/*
 * Dagger Factory for the @ForArgonApi HttpUrl. get() pulls a Context from its provider and hands
 * it to ApiModule.provideArgonApiUrl through the static helper, which rejects a null result.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class ApiModule_ProvideArgonApiUrlFactory implements Factory<HttpUrl> {
  private final ApiModule module;

  private final Provider<Context> appContextProvider;

  public ApiModule_ProvideArgonApiUrlFactory(
      ApiModule module, Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  /**
   * Nothing is cached here, so each call re-reads the string resource and parses a new HttpUrl.
   */
  @Override
  public HttpUrl get() {
    return provideArgonApiUrl(module, appContextProvider.get());
  }

  public static ApiModule_ProvideArgonApiUrlFactory create(
      ApiModule module, Provider<Context> appContextProvider) {
    return new ApiModule_ProvideArgonApiUrlFactory(module, appContextProvider);
  }

  public static HttpUrl provideArgonApiUrl(ApiModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideArgonApiUrl(context));
  }
}
