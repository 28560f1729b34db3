/*
 * Supplies the root folder name used for the personal cloud. It gets a fresh Context from the
 * provider and asks ApiModule.providePCloudRootFolder on every get() call.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvidePCloudRootFolderFactory implements Factory<String> {
  private final ApiModule module;

  private final Provider<Context> appContextProvider;

  public ApiModule_ProvidePCloudRootFolderFactory(ApiModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public String get() {
    return providePCloudRootFolder(module, appContextProvider.get());
  }

  public static ApiModule_ProvidePCloudRootFolderFactory create(ApiModule module,
      Provider<Context> appContextProvider) {
    return new ApiModule_ProvidePCloudRootFolderFactory(module, appContextProvider);
  }

  public static String providePCloudRootFolder(ApiModule instance, Context appContext) {
    // A null folder name from the module method causes checkNotNullFromProvides to throw, so
    // consumers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.providePCloudRootFolder(appContext));
  }
}
