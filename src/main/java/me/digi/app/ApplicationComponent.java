/*
 * A Dagger singleton component that builds the app's object graph from the listed modules and
 * exposes what ComponentGraph declares. The Builder takes the application Context through
 * application() before build() and binds it under the @ForApplication qualifier, so modules can
 * inject it.
 */
package me.digi.app;

import android.content.Context;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

import me.digi.app.modules.ApiModule;
import me.digi.app.modules.AppUserModule;
import me.digi.app.modules.ArgonModule;
import me.digi.app.modules.DataModule;
import me.digi.app.modules.DatabaseHelperModule;
import me.digi.app.modules.ForApplication;
import me.digi.app.modules.HttpModule;
import me.digi.app.modules.MainRemoteDataSourceImplModule;
import me.digi.app.modules.RxSchedulersProvider;
import me.digi.app.modules.ViewContainerModule;
import me.digi.app.networks.argon.auth.ArgonAuthModule;

@Singleton
@Component(modules = {AppUserModule.class,
        ViewContainerModule.class,
        DataModule.class,
        ApiModule.class,
        HttpModule.class,
        ArgonModule.class,
        ArgonAuthModule.class,
        RxSchedulersProvider.class,
        DatabaseHelperModule.class,
        MainRemoteDataSourceImplModule.class
})
public interface ApplicationComponent extends ComponentGraph {

    @Component.Builder
    interface Builder {
        @BindsInstance Builder application(@ForApplication Context context);
        ApplicationComponent build();
    }

}
