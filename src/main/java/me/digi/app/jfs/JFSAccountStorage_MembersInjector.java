/*
 * Fills the two injected fields of a JFSAccountStorage for Dagger. injectMembers takes a value
 * from each provider, servicesRepository first and then rxSchedulers, and assigns each one through
 * the matching static method.
 */
package me.digi.app.jfs;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.modules.RxSchedulers;
import me.digi.app.modules.ServicesRepository;

public final class JFSAccountStorage_MembersInjector implements MembersInjector<JFSAccountStorage> {
   private final Provider<ServicesRepository> servicesRepositoryProvider;
   private final Provider<RxSchedulers> rxSchedulersProvider;

   public JFSAccountStorage_MembersInjector(Provider<ServicesRepository> servicesRepositoryProvider, Provider<RxSchedulers> rxSchedulersProvider) {
      this.servicesRepositoryProvider = servicesRepositoryProvider;
      this.rxSchedulersProvider = rxSchedulersProvider;
   }

   public static MembersInjector<JFSAccountStorage> create(Provider<ServicesRepository> servicesRepositoryProvider, Provider<RxSchedulers> rxSchedulersProvider) {
      return new JFSAccountStorage_MembersInjector(servicesRepositoryProvider, rxSchedulersProvider);
   }

   @Override
   public void injectMembers(JFSAccountStorage instance) {
      // Provider.get runs on every injection, so whether two instances share a repository depends
      // on how that provider is bound.
      injectServicesRepository(instance, this.servicesRepositoryProvider.get());
      injectRxSchedulers(instance, this.rxSchedulersProvider.get());
   }

   /**
    * This writes the field directly, so the field must be at least package-visible to
    * JFSAccountStorage's package for the assignment to compile.
    */
   public static void injectServicesRepository(JFSAccountStorage instance, ServicesRepository servicesRepository) {
      instance.servicesRepository = servicesRepository;
   }

   public static void injectRxSchedulers(JFSAccountStorage instance, RxSchedulers rxSchedulers) {
      instance.rxSchedulers = rxSchedulers;
   }
}
