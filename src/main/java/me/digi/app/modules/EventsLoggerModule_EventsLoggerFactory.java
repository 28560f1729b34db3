/*
 * Builds EventsLoggerAPI.Service through EventsLoggerModule.eventsLogger. On each get() call it
 * takes a Retrofit.Builder and a base URL from its two providers. Nothing is cached here, so every
 * call produces a new service and Retrofit instance; reuse depends on how the caller scopes this
 * factory.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.digi.eventslogger.EventsLoggerAPI;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

public final class EventsLoggerModule_EventsLoggerFactory implements Factory<EventsLoggerAPI.Service> {
  private final EventsLoggerModule module;

  private final Provider<Retrofit.Builder> builderProvider;

  private final Provider<HttpUrl> baseUrlProvider;

  public EventsLoggerModule_EventsLoggerFactory(EventsLoggerModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<HttpUrl> baseUrlProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public EventsLoggerAPI.Service get() {
    // The builder provider is read before the base URL provider. Both values are passed straight
    // to the module method.
    return eventsLogger(module, builderProvider.get(), baseUrlProvider.get());
  }

  public static EventsLoggerModule_EventsLoggerFactory create(EventsLoggerModule module,
      Provider<Retrofit.Builder> builderProvider, Provider<HttpUrl> baseUrlProvider) {
    return new EventsLoggerModule_EventsLoggerFactory(module, builderProvider, baseUrlProvider);
  }

  public static EventsLoggerAPI.Service eventsLogger(EventsLoggerModule instance, Retrofit.Builder builder,
      HttpUrl baseUrl) {
    // The result must be non-null; if the module returns null, checkNotNullFromProvides throws.
    return Preconditions.checkNotNullFromProvides(instance.eventsLogger(builder, baseUrl));
  }
}
