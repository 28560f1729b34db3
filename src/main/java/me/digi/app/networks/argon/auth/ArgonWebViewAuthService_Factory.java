/*
 * Dagger factory for ArgonWebViewAuthService, with the same three dependencies as the browser
 * variant: a Vault, a Retrofit.Builder and a base HttpUrl. get resolves every provider on each
 * call, and newInstance builds from values already in hand.
 */
package me.digi.app.networks.argon.auth;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.digi.app.vault.Vault;

import okhttp3.HttpUrl;

import retrofit2.Retrofit;

public final class ArgonWebViewAuthService_Factory implements Factory<ArgonWebViewAuthService> {
  private final Provider<Vault> vaultProvider;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  private final Provider<HttpUrl> baseUrlProvider;

  public ArgonWebViewAuthService_Factory(Provider<Vault> vaultProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<HttpUrl> baseUrlProvider) {
    this.vaultProvider = vaultProvider;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public ArgonWebViewAuthService get() {
    // Arguments follow the constructor order: vault, builder, then base URL.
    return newInstance(vaultProvider.get(), retrofitBuilderProvider.get(), baseUrlProvider.get());
  }

  public static ArgonWebViewAuthService_Factory create(Provider<Vault> vaultProvider,
      Provider<Retrofit.Builder> retrofitBuilderProvider, Provider<HttpUrl> baseUrlProvider) {
    // create only keeps the providers, and they are first queried when get runs.
    return new ArgonWebViewAuthService_Factory(vaultProvider, retrofitBuilderProvider, baseUrlProvider);
  }

  public static ArgonWebViewAuthService newInstance(Vault vault, Retrofit.Builder retrofitBuilder,
      HttpUrl baseUrl) {
    return new ArgonWebViewAuthService(vault, retrofitBuilder, baseUrl);
  }
}
