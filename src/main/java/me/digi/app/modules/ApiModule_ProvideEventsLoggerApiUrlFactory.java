/*
 * Supplies the events logger base HttpUrl by pulling a Context from its provider and passing it to
 * ApiModule.provideEventsLoggerApiUrl. Each get() call runs the module method again.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.HttpUrl;

public final class ApiModule_ProvideEventsLoggerApiUrlFactory implements Factory<HttpUrl> {
  private final ApiModule module;

  private final Provider<Context> appContextProvider;

  public ApiModule_ProvideEventsLoggerApiUrlFactory(ApiModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public HttpUrl get() {
    return provideEventsLoggerApiUrl(module, appContextProvider.get());
  }

  public static ApiModule_ProvideEventsLoggerApiUrlFactory create(ApiModule module,
      Provider<Context> appContextProvider) {
    return new ApiModule_ProvideEventsLoggerApiUrlFactory(module, appContextProvider);
  }

  public static HttpUrl provideEventsLoggerApiUrl(ApiModule instance, Context appContext) {
    // If the module method returns null, checkNotNullFromProvides throws instead of handing null
    // to the object that asked for the URL.
    return Preconditions.checkNotNullFromProvides(instance.provideEventsLoggerApiUrl(appContext));
  }
}
