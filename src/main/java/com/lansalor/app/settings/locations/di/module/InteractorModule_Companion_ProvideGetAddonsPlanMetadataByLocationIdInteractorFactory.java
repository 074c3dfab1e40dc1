/*
 * Supplies a GetAddonsPlanMetadataByLocationIdInteractor to Dagger. Each get() pulls a
 * ServicePlanRepository from the stored provider and hands it to the static provide method. That
 * method builds the interactor through InteractorModule.Companion and rejects a null result.
 */
package com.lansalor.app.settings.locations.di.module;

import com.lansalor.app.serviceplan.data.ServicePlanRepository;
import com.lansalor.app.serviceplan.domain.GetAddonsPlanMetadataByLocationIdInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetAddonsPlanMetadataByLocationIdInteractorFactory implements Factory<GetAddonsPlanMetadataByLocationIdInteractor> {
  /**
   * This provider is resolved again on every get(). Whether the same repository comes back each
   * time depends on how the provider is scoped, not on this class.
   */
  private final Provider<ServicePlanRepository> servicePlanRepositoryProvider;

  public InteractorModule_Companion_ProvideGetAddonsPlanMetadataByLocationIdInteractorFactory(
      Provider<ServicePlanRepository> servicePlanRepositoryProvider) {
    this.servicePlanRepositoryProvider = servicePlanRepositoryProvider;
  }

  @Override
  public GetAddonsPlanMetadataByLocationIdInteractor get() {
    return provideGetAddonsPlanMetadataByLocationIdInteractor(servicePlanRepositoryProvider.get());
  }

  public static InteractorModule_Companion_ProvideGetAddonsPlanMetadataByLocationIdInteractorFactory create(
      Provider<ServicePlanRepository> servicePlanRepositoryProvider) {
    return new InteractorModule_Companion_ProvideGetAddonsPlanMetadataByLocationIdInteractorFactory(servicePlanRepositoryProvider);
  }

  public static GetAddonsPlanMetadataByLocationIdInteractor provideGetAddonsPlanMetadataByLocationIdInteractor(
      ServicePlanRepository servicePlanRepository) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // null never reaches the injected class.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetAddonsPlanMetadataByLocationIdInteractor(servicePlanRepository));
  }
}
