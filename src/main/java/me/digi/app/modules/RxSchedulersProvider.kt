/*
 * Binds RxSchedulers to the single RxSchedulersImpl object for every injection.
 */
package me.digi.app.modules

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RxSchedulersProvider {

    @Provides
    @Singleton
    fun rxSchedulers(): RxSchedulers = RxSchedulersImpl
}
