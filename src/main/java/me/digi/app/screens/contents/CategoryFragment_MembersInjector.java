/*
 * Fills a CategoryFragment from five providers: the three fields it inherits from HomeFragment are
 * written through HomeFragment_MembersInjector's static setters, and the two it declares itself
 * through the setters here. Because the parent's setters are static, this class reuses them
 * without creating a HomeFragment injector, and it keeps its own providers for the inherited
 * fields as well as for its own.
 */
package me.digi.app.screens.contents;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.database.DatabaseHelper;
import me.digi.app.remote_access.MainRemoteDataSourceImpl;
import me.digi.app.state.AppUser;
import me.digi.app.sync.SyncInProgressMessageVMFactory;

/**
 * Sets inherited HomeFragment fields first, then its own on a CategoryFragment. The fields must stay non-private for the direct assignments below.
 */
public final class CategoryFragment_MembersInjector implements MembersInjector<CategoryFragment> {
  private final Provider<SyncInProgressMessageVMFactory> syncInProgressMessageVMFactoryProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider;

  private final Provider<CategoryCountsVMFactory> categoryCountsVMFactoryProvider;

  private final Provider<AppUser> appUserProvider;

  /**
   * Takes the providers in the same order injectMembers uses them: the three inherited
   * dependencies first, then the counts factory and the user.
   */
  public CategoryFragment_MembersInjector(
      Provider<SyncInProgressMessageVMFactory> syncInProgressMessageVMFactoryProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider,
      Provider<CategoryCountsVMFactory> categoryCountsVMFactoryProvider,
      Provider<AppUser> appUserProvider) {
    this.syncInProgressMessageVMFactoryProvider = syncInProgressMessageVMFactoryProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.mainRemoteDataSourceImplProvider = mainRemoteDataSourceImplProvider;
    this.categoryCountsVMFactoryProvider = categoryCountsVMFactoryProvider;
    this.appUserProvider = appUserProvider;
  }

  public static MembersInjector<CategoryFragment> create(
      Provider<SyncInProgressMessageVMFactory> syncInProgressMessageVMFactoryProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider,
      Provider<CategoryCountsVMFactory> categoryCountsVMFactoryProvider,
      Provider<AppUser> appUserProvider) {
    return new CategoryFragment_MembersInjector(syncInProgressMessageVMFactoryProvider, databaseHelperProvider, mainRemoteDataSourceImplProvider, categoryCountsVMFactoryProvider, appUserProvider);
  }

  @Override
  public void injectMembers(CategoryFragment instance) {
    // Inherited fields are written before CategoryFragment's own, so the HomeFragment part of the
    // instance is filled in first.
    HomeFragment_MembersInjector.injectSyncInProgressMessageVMFactory(instance, syncInProgressMessageVMFactoryProvider.get());
    HomeFragment_MembersInjector.injectDatabaseHelper(instance, databaseHelperProvider.get());
    HomeFragment_MembersInjector.injectMainRemoteDataSourceImpl(instance, mainRemoteDataSourceImplProvider.get());
    injectCategoryCountsVMFactory(instance, categoryCountsVMFactoryProvider.get());
    injectAppUser(instance, appUserProvider.get());
  }

  /**
   * Public and static, so code that already holds a factory can set the field without building
   * this injector.
   */
  public static void injectCategoryCountsVMFactory(CategoryFragment instance, CategoryCountsVMFactory categoryCountsVMFactory) {
    instance.categoryCountsVMFactory = categoryCountsVMFactory;
  }

  /**
   * Like the other setters, stores the value unchecked and overwrites any earlier one.
   */
  public static void injectAppUser(CategoryFragment instance, AppUser appUser) {
    instance.appUser = appUser;
  }
}
