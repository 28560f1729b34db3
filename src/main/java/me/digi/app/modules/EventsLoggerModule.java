/*
 * Declares how the events logger dependencies are built. A Retrofit client pointed at the
 * qualified base URL is wrapped in EventsLoggerAPI.Service, and that service is paired with a
 * Logcat logger as the singleton collection of loggers.
 */
package me.digi.app.modules;

import dagger.Provides;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Collection;

import javax.inject.Qualifier;
import javax.inject.Singleton;

import me.digi.app.logger.LogcatLogger;
import me.digi.eventslogger.EventsLogger;
import me.digi.eventslogger.EventsLoggerAPI;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

@dagger.Module
public class EventsLoggerModule {
    @Provides
    public EventsLoggerAPI.Service eventsLogger(Retrofit.Builder builder,
                                                @ForEventsLoggerApi HttpUrl baseUrl) {
        // baseUrl is set on the builder that is passed in, before build() creates the API
        // interface.
        final EventsLoggerAPI eventsLoggerAPI = builder
                .baseUrl(baseUrl)
                .build()
                .create(EventsLoggerAPI.class);
        return new EventsLoggerAPI.Service(eventsLoggerAPI);
    }

    @Provides
    @Singleton
    public Collection<EventsLogger.Logger> loggers(EventsLoggerAPI.Service remoteEventsLogger) {
        // Arrays.asList returns a fixed-size list, so adding or removing a logger throws
        // UnsupportedOperationException. The Logcat logger comes first and the remote logger
        // second.
        return Arrays.asList(new LogcatLogger(), remoteEventsLogger);
    }

    /**
     * This qualifier keeps the events logger HttpUrl separate from any other HttpUrl binding in
     * the graph.
     */
    @Qualifier
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ForEventsLoggerApi {
    }
}
