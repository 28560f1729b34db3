/*
 * Dagger members injector for AppUser. It holds one provider per qualified OkHttpClient, and
 * injectMembers takes a client from each provider and assigns it to the matching package-private
 * field. create only wraps the constructor, and the static inject methods each set one field on
 * their own.
 */
package me.digi.app.state;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.ForArgon;
import me.digi.app.networks.argon.auth.ForAuth;

import okhttp3.OkHttpClient;

public final class AppUser_MembersInjector implements MembersInjector<AppUser> {
  private final Provider<OkHttpClient> argonHttpClientProvider;

  private final Provider<OkHttpClient> authHttpClientProvider;

  public AppUser_MembersInjector(
      Provider<OkHttpClient> argonHttpClientProvider,
      Provider<OkHttpClient> authHttpClientProvider) {
    this.argonHttpClientProvider = argonHttpClientProvider;
    this.authHttpClientProvider = authHttpClientProvider;
  }

  public static MembersInjector<AppUser> create(
      Provider<OkHttpClient> argonHttpClientProvider,
      Provider<OkHttpClient> authHttpClientProvider) {
    return new AppUser_MembersInjector(argonHttpClientProvider, authHttpClientProvider);
  }

  @Override
  public void injectMembers(AppUser instance) {
  // get() is called once per injected instance, so whether AppUser instances share a client
  // depends on how each provider is scoped.
  injectArgonHttpClient(instance, argonHttpClientProvider.get());
  injectAuthHttpClient(instance, authHttpClientProvider.get());
  }

  @ForArgon
  public static void injectArgonHttpClient(AppUser instance, OkHttpClient argonHttpClient) {
    instance.argonHttpClient = argonHttpClient;
  }

  @ForAuth
  public static void injectAuthHttpClient(AppUser instance, OkHttpClient authHttpClient) {
    instance.authHttpClient = authHttpClient;
  }
}
