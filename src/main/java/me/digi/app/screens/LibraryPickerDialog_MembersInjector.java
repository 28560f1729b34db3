/*
 * Gives a LibraryPickerDialog its AppUser by taking one value from the provider and writing it
 * straight into the dialog's field, so that field must be visible within this package.
 */
package me.digi.app.screens;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.state.AppUser;

public final class LibraryPickerDialog_MembersInjector implements MembersInjector<LibraryPickerDialog> {
    private final Provider<AppUser> appUserProvider;

    public LibraryPickerDialog_MembersInjector(Provider<AppUser> appUserProvider) {
        this.appUserProvider = appUserProvider;
    }

    public static MembersInjector<LibraryPickerDialog> create(Provider<AppUser> appUserProvider) {
        return new LibraryPickerDialog_MembersInjector(appUserProvider);
    }

    @Override
    public void injectMembers(LibraryPickerDialog instance) {
        injectAppUser(instance, appUserProvider.get());
    }

    public static void injectAppUser(LibraryPickerDialog instance, AppUser appUser) {
        instance.appUser = appUser;
    }
}
