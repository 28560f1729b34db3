/*
 * Dagger factory that returns whatever the RxSchedulersProvider module's rxSchedulers method
 * yields, calling it anew on each get(). The static rxSchedulers helper throws a
 * NullPointerException if the module returns null.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RxSchedulersProvider_RxSchedulersFactory implements Factory<RxSchedulers> {
  private final RxSchedulersProvider module;

  public RxSchedulersProvider_RxSchedulersFactory(RxSchedulersProvider module) {
    this.module = module;
  }

  @Override
  public RxSchedulers get() {
    return rxSchedulers(module);
  }

  public static RxSchedulersProvider_RxSchedulersFactory create(RxSchedulersProvider module) {
    return new RxSchedulersProvider_RxSchedulersFactory(module);
  }

  public static RxSchedulers rxSchedulers(RxSchedulersProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.rxSchedulers());
  }
}
