/*
 * Provides DeactivateAudibleEmergencyInteractor by calling InteractorModule.Companion with a
 * PanicRepository provider. The same static method serves get() and any caller that wants the
 * interactor without a factory instance.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.routines.domain.panic.PanicRepository;
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideDeactivateAudibleEmergencyInteractorFactory implements Factory<DeactivateAudibleEmergencyInteractor> {
  private final Provider<PanicRepository> panicRepositoryProvider;

  public InteractorModule_Companion_ProvideDeactivateAudibleEmergencyInteractorFactory(
      Provider<PanicRepository> panicRepositoryProvider) {
    this.panicRepositoryProvider = panicRepositoryProvider;
  }

  @Override
  public DeactivateAudibleEmergencyInteractor get() {
    // Passes the provider itself, leaving lookup of the repository to the module method; the
    // factory caches nothing, so each call runs the module method again.
    return provideDeactivateAudibleEmergencyInteractor(panicRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideDeactivateAudibleEmergencyInteractorFactory create(
      Provider<PanicRepository> panicRepositoryProvider) {
    return new InteractorModule_Companion_ProvideDeactivateAudibleEmergencyInteractorFactory(panicRepositoryProvider);
  }

  public static DeactivateAudibleEmergencyInteractor provideDeactivateAudibleEmergencyInteractor(
      Provider<PanicRepository> panicRepositoryProvider) {
    // A null from the module method throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideDeactivateAudibleEmergencyInteractor(panicRepositoryProvider));
  }
}
