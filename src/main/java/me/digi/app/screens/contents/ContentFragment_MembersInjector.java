/*
 * Fills the six dependency fields of a ContentFragment for Dagger. The constructor or create only
 * stores one Provider per dependency, and each injectMembers call takes one value from every
 * provider and assigns it to the fragment. The three fields it shares with HomeFragment are
 * written through HomeFragment_MembersInjector's static setters, and the other three through this
 * class's own setters.
 */
package me.digi.app.screens.contents;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.database.DatabaseHelper;
import me.digi.app.modules.RxSchedulers;
import me.digi.app.modules.ServicesRepository;
import me.digi.app.remote_access.MainRemoteDataSourceImpl;
import me.digi.app.state.AppUser;
import me.digi.app.sync.SyncInProgressMessageVMFactory;

public final class ContentFragment_MembersInjector
    implements MembersInjector<ContentFragment> {
  /**
   * Providers are held rather than values, so building the injector fetches nothing; values are
   * pulled only when injectMembers runs.
   */
  private final Provider<SyncInProgressMessageVMFactory> syncInProgressMessageVMFactoryProvider;

  private final Provider<DatabaseHelper> databaseHelperProvider;

  private final Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider;

  private final Provider<AppUser> appUserProvider;

  private final Provider<ServicesRepository> servicesRepositoryProvider;

  private final Provider<RxSchedulers> rxSchedulersProvider;

  public ContentFragment_MembersInjector(
      Provider<SyncInProgressMessageVMFactory> syncInProgressMessageVMFactoryProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider,
      Provider<AppUser> appUserProvider,
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    this.syncInProgressMessageVMFactoryProvider = syncInProgressMessageVMFactoryProvider;
    this.databaseHelperProvider = databaseHelperProvider;
    this.mainRemoteDataSourceImplProvider = mainRemoteDataSourceImplProvider;
    this.appUserProvider = appUserProvider;
    this.servicesRepositoryProvider = servicesRepositoryProvider;
    this.rxSchedulersProvider = rxSchedulersProvider;
  }

  /**
   * Static factory that only wraps the constructor; there is no cache, so each call yields a
   * separate injector over the given providers.
   */
  public static MembersInjector<ContentFragment> create(
      Provider<SyncInProgressMessageVMFactory> syncInProgressMessageVMFactoryProvider,
      Provider<DatabaseHelper> databaseHelperProvider,
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider,
      Provider<AppUser> appUserProvider,
      Provider<ServicesRepository> servicesRepositoryProvider,
      Provider<RxSchedulers> rxSchedulersProvider) {
    return new ContentFragment_MembersInjector(syncInProgressMessageVMFactoryProvider, databaseHelperProvider, mainRemoteDataSourceImplProvider, appUserProvider, servicesRepositoryProvider, rxSchedulersProvider);
  }

  @Override
  public void injectMembers(ContentFragment instance) {
    // These setters take a HomeFragment, and passing a ContentFragment compiles only because
    // ContentFragment is a HomeFragment, so these three fields live on the parent type.
    HomeFragment_MembersInjector.injectSyncInProgressMessageVMFactory(instance, syncInProgressMessageVMFactoryProvider.get());
    HomeFragment_MembersInjector.injectDatabaseHelper(instance, databaseHelperProvider.get());
    HomeFragment_MembersInjector.injectMainRemoteDataSourceImpl(instance, mainRemoteDataSourceImplProvider.get());
    // Fields declared on ContentFragment itself are written after the inherited ones, each by a
    // plain assignment with no null check, so whatever a provider returns is stored as is.
    injectAppUser(instance, appUserProvider.get());
    injectServicesRepository(instance, servicesRepositoryProvider.get());
    injectRxSchedulers(instance, rxSchedulersProvider.get());
  }

  public static void injectAppUser(ContentFragment instance, AppUser appUser) {
    instance.appUser = appUser;
  }

  public static void injectServicesRepository(ContentFragment instance,
      ServicesRepository servicesRepository) {
    instance.servicesRepository = servicesRepository;
  }

  public static void injectRxSchedulers(ContentFragment instance, RxSchedulers rxSchedulers) {
    instance.rxSchedulers = rxSchedulers;
  }
}
