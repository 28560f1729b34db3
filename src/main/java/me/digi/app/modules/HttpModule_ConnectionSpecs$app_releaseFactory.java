/*
 * Dagger factory that supplies the connection spec list by calling the module's
 * connectionSpecs$app_release method on every get(), keeping no instance of its own. The static
 * helper can be used without a factory object and throws a NullPointerException if the module
 * returns null.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import okhttp3.ConnectionSpec;

public final class HttpModule_ConnectionSpecs$app_releaseFactory implements Factory<List<ConnectionSpec>> {
  private final HttpModule module;

  public HttpModule_ConnectionSpecs$app_releaseFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public List<ConnectionSpec> get() {
    return connectionSpecs$app_release(module);
  }

  public static HttpModule_ConnectionSpecs$app_releaseFactory create(HttpModule module) {
    return new HttpModule_ConnectionSpecs$app_releaseFactory(module);
  }

  public static List<ConnectionSpec> connectionSpecs$app_release(HttpModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.connectionSpecs$app_release());
  }
}
