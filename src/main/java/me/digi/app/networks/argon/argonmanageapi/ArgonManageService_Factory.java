/*
 * Dagger factory that builds an ArgonManageService from a provider of ArgonManageAPI, and fetches
 * a fresh value from that provider on every get call.
 */
package me.digi.app.networks.argon.argonmanageapi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArgonManageService_Factory implements Factory<ArgonManageService> {
  private final Provider<ArgonManageAPI> argonManageAPIProvider;

  public ArgonManageService_Factory(Provider<ArgonManageAPI> argonManageAPIProvider) {
    this.argonManageAPIProvider = argonManageAPIProvider;
  }

  @Override
  public ArgonManageService get() {
    // The provider is asked again on each call, so whether instances are shared depends on how
    // that binding is scoped.
    return newInstance(argonManageAPIProvider.get());
  }

  public static ArgonManageService_Factory create(Provider<ArgonManageAPI> argonManageAPIProvider) {
    return new ArgonManageService_Factory(argonManageAPIProvider);
  }

  public static ArgonManageService newInstance(ArgonManageAPI argonManageAPI) {
    return new ArgonManageService(argonManageAPI);
  }
}
