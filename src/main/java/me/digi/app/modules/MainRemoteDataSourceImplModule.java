/*
 * Dagger module that binds MainRemoteDataSourceImpl as a singleton, built from the Context
 * qualified with ForApplication.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import me.digi.app.remote_access.MainRemoteDataSourceImpl;

@Module
public class MainRemoteDataSourceImplModule {

    @Provides
    @Singleton
    public MainRemoteDataSourceImpl provideMainRemoteDataSource(@ForApplication Context context) {
        return new MainRemoteDataSourceImpl(context);
    }
}
