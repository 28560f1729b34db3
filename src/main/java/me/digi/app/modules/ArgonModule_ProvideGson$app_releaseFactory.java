/*
 * Dagger Factory for Gson with no inputs. get() calls ArgonModule.provideGson$app_release and
 * returns its result after a not-null check.
 */
package me.digi.app.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArgonModule_ProvideGson$app_releaseFactory
    implements Factory<Gson> {
  private final ArgonModule module;

  public ArgonModule_ProvideGson$app_releaseFactory(ArgonModule module) {
    this.module = module;
  }

  /**
   * Nothing is cached here, so every call asks the module anew.
   */
  @Override
  public Gson get() {
    return provideGson$app_release(module);
  }

  public static ArgonModule_ProvideGson$app_releaseFactory create(ArgonModule module) {
    return new ArgonModule_ProvideGson$app_releaseFactory(module);
  }

  public static Gson provideGson$app_release(ArgonModule module) {
    return Preconditions.checkNotNullFromProvides(module.provideGson$app_release());
  }
}
