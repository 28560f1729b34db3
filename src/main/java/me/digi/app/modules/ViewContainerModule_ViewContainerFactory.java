/*
 * Dagger factory that forwards each get() to the module's viewContainer method, which returns
 * ViewContainer.DEFAULT, so every call yields the same object. The static helper throws a
 * NullPointerException if that constant is null.
 */
package me.digi.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import me.digi.app.ViewContainer;

public final class ViewContainerModule_ViewContainerFactory implements Factory<ViewContainer> {
  private final ViewContainerModule module;

  public ViewContainerModule_ViewContainerFactory(ViewContainerModule module) {
    this.module = module;
  }

  @Override
  public ViewContainer get() {
    return viewContainer(module);
  }

  public static ViewContainerModule_ViewContainerFactory create(ViewContainerModule module) {
    return new ViewContainerModule_ViewContainerFactory(module);
  }

  public static ViewContainer viewContainer(ViewContainerModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.viewContainer());
  }
}
