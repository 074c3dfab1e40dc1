/*
 * Supplies a GetCurrentLocationIdInteractor for injection by pulling a LocationsDataSource from
 * its provider and handing it to InteractorModule.Companion's provider method, rejecting a null
 * result.
 */
package com.lansalor.routines.domain.di.module;

import com.lansalor.routines.data.common.LocationsDataSource;
import com.lansalor.routines.domain.common.GetCurrentLocationIdInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetCurrentLocationIdInteractorFactory implements Factory<GetCurrentLocationIdInteractor> {
  /**
   * Resolved again on every get call; the factory keeps no built interactor, so any reuse depends
   * on how this provider is scoped.
   */
  private final Provider<LocationsDataSource> locationsDataSourceProvider;

  public InteractorModule_Companion_ProvideGetCurrentLocationIdInteractorFactory(
      Provider<LocationsDataSource> locationsDataSourceProvider) {
    this.locationsDataSourceProvider = locationsDataSourceProvider;
  }

  @Override
  public GetCurrentLocationIdInteractor get() {
    return provideGetCurrentLocationIdInteractor(locationsDataSourceProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetCurrentLocationIdInteractorFactory create(
      Provider<LocationsDataSource> locationsDataSourceProvider) {
    return new InteractorModule_Companion_ProvideGetCurrentLocationIdInteractorFactory(locationsDataSourceProvider);
  }

  public static GetCurrentLocationIdInteractor provideGetCurrentLocationIdInteractor(
      LocationsDataSource locationsDataSource) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetCurrentLocationIdInteractor(locationsDataSource));
  }
}
