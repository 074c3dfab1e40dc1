/*
 * Supplies a GetPlanMetadataByLocationIdInteractor to Dagger. Each get() pulls a
 * ServicePlanRepository from the stored provider and passes it to the static provide method. That
 * method builds the interactor through InteractorModule.Companion and throws NullPointerException
 * if that returns null.
 */
package com.lansalor.app.settings.locations.di.module;

import com.lansalor.app.serviceplan.data.ServicePlanRepository;
import com.lansalor.app.serviceplan.domain.GetPlanMetadataByLocationIdInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetPlanMetadataByLocationIdInteractorFactory implements Factory<GetPlanMetadataByLocationIdInteractor> {
  private final Provider<ServicePlanRepository> servicePlanRepositoryProvider;

  public InteractorModule_Companion_ProvideGetPlanMetadataByLocationIdInteractorFactory(
      Provider<ServicePlanRepository> servicePlanRepositoryProvider) {
    this.servicePlanRepositoryProvider = servicePlanRepositoryProvider;
  }

  @Override
  public GetPlanMetadataByLocationIdInteractor get() {
    return provideGetPlanMetadataByLocationIdInteractor(servicePlanRepositoryProvider.get());
  }

  /**
   * Builds a new factory on each call and keeps only the provider. Nothing is resolved until get()
   * runs.
   */
  public static InteractorModule_Companion_ProvideGetPlanMetadataByLocationIdInteractorFactory create(
      Provider<ServicePlanRepository> servicePlanRepositoryProvider) {
    return new InteractorModule_Companion_ProvideGetPlanMetadataByLocationIdInteractorFactory(servicePlanRepositoryProvider);
  }

  /**
   * Because this method is static, it can be called with a repository directly, without a factory
   * instance or provider.
   */
  public static GetPlanMetadataByLocationIdInteractor provideGetPlanMetadataByLocationIdInteractor(
      ServicePlanRepository servicePlanRepository) {
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetPlanMetadataByLocationIdInteractor(servicePlanRepository));
  }
}
