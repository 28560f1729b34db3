/*
 * Gives WebViewActivity the HttpUrl bound under the ForArgonApi qualifier, reading the provider
 * once per injection and writing the value straight into the activity's package-visible field.
 */
package me.digi.app.screens;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.ForArgonApi;

import okhttp3.HttpUrl;

public final class WebViewActivity_MembersInjector implements MembersInjector<WebViewActivity> {
    private final Provider<HttpUrl> argonApiUrlProvider;

    public WebViewActivity_MembersInjector(Provider<HttpUrl> argonApiUrlProvider) {
        this.argonApiUrlProvider = argonApiUrlProvider;
    }

    public static MembersInjector<WebViewActivity> create(Provider<HttpUrl> argonApiUrlProvider) {
        return new WebViewActivity_MembersInjector(argonApiUrlProvider);
    }

    @Override
    public void injectMembers(WebViewActivity instance) {
        injectArgonApiUrl(instance, argonApiUrlProvider.get());
    }

    /**
     * The qualifier on this setter tells the injector which HttpUrl binding it needs.
     */
    @ForArgonApi
    public static void injectArgonApiUrl(WebViewActivity instance, HttpUrl argonApiUrl) {
        instance.argonApiUrl = argonApiUrl;
    }
}
