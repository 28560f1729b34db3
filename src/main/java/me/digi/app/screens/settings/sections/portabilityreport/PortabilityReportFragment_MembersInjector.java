/*
 * Supplies a PortabilityReportFragment with its MainRemoteDataSourceImpl for Dagger. The Provider
 * given to the constructor or create is queried once per injectMembers call, and whatever it
 * returns is assigned straight into the fragment's field by the static setter. The fragment must
 * already exist, and the field stays unset until injection has run.
 */
package me.digi.app.screens.settings.sections.portabilityreport;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.digi.app.remote_access.MainRemoteDataSourceImpl;

public final class PortabilityReportFragment_MembersInjector implements MembersInjector<PortabilityReportFragment> {
  private final Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider;

  public PortabilityReportFragment_MembersInjector(
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider) {
    this.mainRemoteDataSourceImplProvider = mainRemoteDataSourceImplProvider;
  }

  public static MembersInjector<PortabilityReportFragment> create(
      Provider<MainRemoteDataSourceImpl> mainRemoteDataSourceImplProvider) {
    return new PortabilityReportFragment_MembersInjector(mainRemoteDataSourceImplProvider);
  }

  @Override
  public void injectMembers(PortabilityReportFragment instance) {
    injectMainRemoteDataSourceImpl(instance, mainRemoteDataSourceImplProvider.get());
  }

  public static void injectMainRemoteDataSourceImpl(PortabilityReportFragment instance,
      MainRemoteDataSourceImpl mainRemoteDataSourceImpl) {
    instance.mainRemoteDataSourceImpl = mainRemoteDataSourceImpl;
  }
}
