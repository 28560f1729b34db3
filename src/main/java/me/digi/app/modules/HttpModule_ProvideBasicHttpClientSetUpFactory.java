/*
 * Dagger factory that builds an OkHttpClient by asking its connection-spec provider for a list and
 * passing it to the module's provideBasicHttpClientSetUp method. Each get() resolves the provider
 * and calls the module again, so this class caches nothing. A null client from the module makes
 * the static helper throw a NullPointerException.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public final class HttpModule_ProvideBasicHttpClientSetUpFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<List<ConnectionSpec>> connectionSpecsProvider;

  public HttpModule_ProvideBasicHttpClientSetUpFactory(HttpModule module,
      Provider<List<ConnectionSpec>> connectionSpecsProvider) {
    this.module = module;
    this.connectionSpecsProvider = connectionSpecsProvider;
  }

  @Override
  public OkHttpClient get() {
    // The provider is resolved here rather than in the constructor, so the spec list is fetched
    // only when a client is requested.
    return provideBasicHttpClientSetUp(module, connectionSpecsProvider.get());
  }

  public static HttpModule_ProvideBasicHttpClientSetUpFactory create(HttpModule module,
      Provider<List<ConnectionSpec>> connectionSpecsProvider) {
    return new HttpModule_ProvideBasicHttpClientSetUpFactory(module, connectionSpecsProvider);
  }

  public static OkHttpClient provideBasicHttpClientSetUp(HttpModule instance,
      List<ConnectionSpec> connectionSpecs) {
    return Preconditions.checkNotNullFromProvides(instance.provideBasicHttpClientSetUp(connectionSpecs));
  }
}
