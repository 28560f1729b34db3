/*
 * Dagger module that binds ViewContainer to its shared DEFAULT instance.
 */
package me.digi.app.modules;

import dagger.Module;
import dagger.Provides;

import me.digi.app.ViewContainer;

@Module
public class ViewContainerModule {
    @Provides
    ViewContainer viewContainer() {
        return ViewContainer.DEFAULT;
    }
}
