/*
 * Binds a single Vault and builds the AppUser from the application Context and that Vault, so
 * Dagger must supply the Vault before AppUser can be created.
 */
package me.digi.app.modules;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import me.digi.app.state.AppUser;
import me.digi.app.vault.Vault;

@dagger.Module
public class AppUserModule {

    @Provides @Singleton
    public AppUser provideAppUser( @ForApplication Context app_context, Vault vault ) {
        return new AppUser(app_context, vault);
    }

    @Provides @Singleton
    public Vault provideVault() {
        return new Vault();
    }

}
