/*
 * Produces an UpdateEmergencyLocationAddressInteractor for the graph. The repository Provider is
 * passed through to InteractorModule.Companion without calling get. The module method therefore
 * receives a handle it can resolve later or more than once, rather than a single repository fixed
 * at the time of this call.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationAddressInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideUpdateEmergencyLocationAddressInteractorFactory implements Factory<UpdateEmergencyLocationAddressInteractor> {
  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  public InteractorModule_Companion_ProvideUpdateEmergencyLocationAddressInteractorFactory(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
  }

  @Override
  public UpdateEmergencyLocationAddressInteractor get() {
    // No repository is obtained in this call, because provider.get runs only where the module
    // method chooses to invoke it.
    return provideUpdateEmergencyLocationAddressInteractor(emergencyLocationsRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideUpdateEmergencyLocationAddressInteractorFactory create(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    return new InteractorModule_Companion_ProvideUpdateEmergencyLocationAddressInteractorFactory(emergencyLocationsRepositoryProvider);
  }

  public static UpdateEmergencyLocationAddressInteractor provideUpdateEmergencyLocationAddressInteractor(
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider) {
    // A null from the module method becomes a NullPointerException here, so a successful get
    // always returns a non-null interactor.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideUpdateEmergencyLocationAddressInteractor(emergencyLocationsRepositoryProvider));
  }
}
