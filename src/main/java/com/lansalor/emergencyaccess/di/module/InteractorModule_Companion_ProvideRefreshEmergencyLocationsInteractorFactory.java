/*
 * Supplies a RefreshEmergencyLocationsInteractor to the dependency graph by delegating to
 * InteractorModule.Companion. Unlike the factories that resolve their dependency first, it hands
 * the repository Provider itself to the module method. When, or whether, a repository instance is
 * obtained is therefore decided there, not here.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideRefreshEmergencyLocationsInteractorFactory implements Factory<RefreshEmergencyLocationsInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public InteractorModule_Companion_ProvideRefreshEmergencyLocationsInteractorFactory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public RefreshEmergencyLocationsInteractor get() {
    // Each call runs the module method again and this class caches nothing, so sharing one
    // interactor depends on any scoping applied around this factory.
    return provideRefreshEmergencyLocationsInteractor(emergencyLocationsRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideRefreshEmergencyLocationsInteractorFactory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideRefreshEmergencyLocationsInteractorFactory(emergencyLocationsRepositoryProvider);
  }

  public static RefreshEmergencyLocationsInteractor provideRefreshEmergencyLocationsInteractor(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get never hands null to an injection site.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideRefreshEmergencyLocationsInteractor(emergencyLocationsRepositoryProvider));
  }
}
