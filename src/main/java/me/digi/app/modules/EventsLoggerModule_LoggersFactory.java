/*
 * Produces the logger collection by taking a remote events logger service from its provider and
 * passing it to EventsLoggerModule.loggers. The module method is annotated @Singleton, but this
 * factory itself keeps no instance, so any caching has to come from whatever wraps the factory.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Collection;

import javax.inject.Provider;

import me.digi.eventslogger.EventsLogger;
import me.digi.eventslogger.EventsLoggerAPI;

public final class EventsLoggerModule_LoggersFactory implements Factory<Collection<EventsLogger.Logger>> {
  private final EventsLoggerModule module;

  private final Provider<EventsLoggerAPI.Service> remoteEventsLoggerProvider;

  public EventsLoggerModule_LoggersFactory(EventsLoggerModule module,
      Provider<EventsLoggerAPI.Service> remoteEventsLoggerProvider) {
    this.module = module;
    this.remoteEventsLoggerProvider = remoteEventsLoggerProvider;
  }

  @Override
  public Collection<EventsLogger.Logger> get() {
    // Each call asks the provider for a service, which can build a new Retrofit client unless that
    // provider is scoped.
    return loggers(module, remoteEventsLoggerProvider.get());
  }

  public static EventsLoggerModule_LoggersFactory create(EventsLoggerModule module,
      Provider<EventsLoggerAPI.Service> remoteEventsLoggerProvider) {
    return new EventsLoggerModule_LoggersFactory(module, remoteEventsLoggerProvider);
  }

  public static Collection<EventsLogger.Logger> loggers(EventsLoggerModule instance,
      EventsLoggerAPI.Service remoteEventsLogger) {
    // A null collection from the module causes checkNotNullFromProvides to throw.
    return Preconditions.checkNotNullFromProvides(instance.loggers(remoteEventsLogger));
  }
}
