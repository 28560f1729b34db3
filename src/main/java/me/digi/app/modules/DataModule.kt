/*
 * Dagger module for unscoped repositories, so each injection builds a new instance; both
 * repositories work from the application context's shared preferences.
 */
package me.digi.app.modules

import android.content.Context

import dagger.Module
import dagger.Provides

import me.digi.app.networks.argon.usermanager.ArgonService
import me.digi.app.state.SharedPrefs

@Module
class DataModule {

    @Provides fun servicesRepository(
            @ForApplication context: Context,
            argonService: ArgonService
    ): ServicesRepository {
        return ServicesRepository(SharedPrefs.get(context), argonService)
    }

    @Provides fun connectingServicesRepository(
            @ForApplication context: Context): ConnectingServicesRepository {
        return ConnectingServicesRepository(context)
    }
}
