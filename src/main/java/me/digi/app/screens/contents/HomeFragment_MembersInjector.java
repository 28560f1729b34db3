/*
 * Writes a HomeFragment's three dependency fields for Dagger. The constructor or create stores one
 * Provider per field, and injectMembers pulls one value from each and assigns it through the
 * public static setters. ContentFragment_MembersInjector calls the same setters for those fields
 * on its instances.
 */
package me.digi.app.screens.contents;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.database.DatabaseHelper;
import me.digi.app.remote_access.MainRemoteDataSourceImpl;
import me.digi.app.sync.SyncInProgressMessageVMFactory;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<SyncInProgressMessageVMFactory> syncInProgressMessageVMFactoryProvider;
  private final Provider<DatabaseHelper> databaseHelperProvider;
  private final Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider;

  /**
   * Only stores the providers; nothing is fetched here, so a provider that fails does so later,
   * inside injectMembers.
   */
  public HomeFragment_MembersInjector(
      Provider<SyncInProgressMessageVMFactory> syncInProgressMessageVMFactoryProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider) {
    this.syncInProgressMessageVMFactoryProvider = syncInProgressMessageVMFactoryProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.mainRemoteDataSourceImplProvider = mainRemoteDataSourceImplProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<SyncInProgressMessageVMFactory> syncInProgressMessageVMFactoryProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider) {
    return new HomeFragment_MembersInjector(
        syncInProgressMessageVMFactoryProvider,
        databaseHelperProvider,
        mainRemoteDataSourceImplProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // Fields are fetched and assigned one at a time in this order; if a provider throws, the
    // fields set before it stay set and the later ones are left untouched.
    injectSyncInProgressMessageVMFactory(
        instance, syncInProgressMessageVMFactoryProvider.get());
    injectDatabaseHelper(instance, databaseHelperProvider.get());
    injectMainRemoteDataSourceImpl(instance, mainRemoteDataSourceImplProvider.get());
  }

  /**
   * Static and public so other injectors can set this field on any HomeFragment, subclasses
   * included, without building this injector.
   */
  public static void injectSyncInProgressMessageVMFactory(
      HomeFragment instance, SyncInProgressMessageVMFactory syncInProgressMessageVMFactory) {
    instance.syncInProgressMessageVMFactory = syncInProgressMessageVMFactory;
  }

  public static void injectDatabaseHelper(HomeFragment instance, DatabaseHelper databaseHelper) {
    instance.databaseHelper = databaseHelper;
  }

  public static void injectMainRemoteDataSourceImpl(
      HomeFragment instance, MainRemoteDataSourceImpl mainRemoteDataSourceImpl) {
    instance.mainRemoteDataSourceImpl = mainRemoteDataSourceImpl;
  }
}
