/*
 * Supplies the app's base URLs and a root folder name to Dagger, each read from string resources
 * of the application Context. Every binding is marked @Singleton, so a component of that scope
 * builds each one once.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import me.digi.app3.R;

import okhttp3.HttpUrl;

@dagger.Module
public class ApiModule {

    @Provides @Singleton @ArgonUrl
    HttpUrl provideArgonBaseUrl( @ForApplication Context app_context ) {
        // HttpUrl.parse returns null for a malformed or non-http(s) string, and the matching
        // factory's not-null check turns that null into an exception.
        return HttpUrl.parse(app_context.getResources().getString(R.string.argon_url));
    }

    @Provides @Singleton @ForArgonApi
    HttpUrl provideArgonApiUrl( @ForApplication Context app_context ) {
        return HttpUrl.parse(app_context.getResources().getString(R.string.argon_api_url));
    }

    @Provides @Singleton @ForArgonManage
    HttpUrl provideArgonManageApiUrl( @ForApplication Context app_context ) {
        return HttpUrl.parse(app_context.getResources().getString(R.string.argon_manage_api_url));
    }

    @Provides @Singleton @EventsLoggerModule.ForEventsLoggerApi
    HttpUrl provideEventsLoggerApiUrl( @ForApplication Context app_context ) {
        // Reads the same argon_api_url resource as provideArgonApiUrl and exposes it under the
        // events-logger qualifier.
        return HttpUrl.parse(app_context.getResources().getString(R.string.argon_api_url));
    }

    @Provides @Singleton
    String providePCloudRootFolder( @ForApplication Context app_context ) {
        return app_context.getResources().getString(R.string.applicationName);
    }

}
