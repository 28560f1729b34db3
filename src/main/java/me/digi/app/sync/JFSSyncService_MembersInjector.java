/*
 * Fills three fields of an existing JFSSyncService by assigning them directly: the database
 * helper, the app user and the remote data source. Because of this, those fields must stay visible
 * within this package and keep these names. injectMembers takes a fresh value from each provider
 * and sets the fields in that order, and the static inject methods set one field each.
 */
package me.digi.app.sync;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.database.DatabaseHelper;
import me.digi.app.remote_access.MainRemoteDataSourceImpl;
import me.digi.app.state.AppUser;

public final class JFSSyncService_MembersInjector implements MembersInjector<JFSSyncService> {
  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<AppUser> appUserProvider;

  private final Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider;

  public JFSSyncService_MembersInjector(Provider<DatabaseHelper> databaseHelperProvider,
      Provider<AppUser> appUserProvider,
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider) {
    this.databaseHelperProvider = databaseHelperProvider;
    this.appUserProvider = appUserProvider;
    this.mainRemoteDataSourceImplProvider = mainRemoteDataSourceImplProvider;
  }

  /**
   * Only stores the providers; no dependency is fetched until injectMembers runs.
   */
  public static MembersInjector<JFSSyncService> create(
      Provider<DatabaseHelper> databaseHelperProvider, Provider<AppUser> appUserProvider,
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider) {
    return new JFSSyncService_MembersInjector(databaseHelperProvider, appUserProvider, mainRemoteDataSourceImplProvider);
  }

  @Override
  public void injectMembers(JFSSyncService instance) {
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectAppUser(instance, appUserProvider.get());
    injectMainRemoteDataSourceImpl(instance, mainRemoteDataSourceImplProvider.get());
  }

  public static void injectDatabaseHelper(JFSSyncService instance, DatabaseHelper databaseHelper) {
    // A plain assignment: whatever the provider returned, null included, replaces the current
    // value.
    instance.databaseHelper = databaseHelper;
  }

  public static void injectAppUser(JFSSyncService instance, AppUser appUser) {
    instance.appUser = appUser;
  }

  public static void injectMainRemoteDataSourceImpl(JFSSyncService instance,
      MainRemoteDataSourceImpl mainRemoteDataSourceImpl) {
    instance.mainRemoteDataSourceImpl = mainRemoteDataSourceImpl;
  }
}
