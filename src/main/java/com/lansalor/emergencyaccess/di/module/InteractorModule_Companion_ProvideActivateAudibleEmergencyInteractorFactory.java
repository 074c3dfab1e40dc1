/*
 * Supplies ActivateAudibleEmergencyInteractor instances to Dagger by delegating to
 * InteractorModule.Companion with a PanicRepository provider. get() and the static provide method
 * share one path, so code that builds the interactor without a factory object gets the same null
 * check.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.routines.domain.panic.PanicRepository;
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideActivateAudibleEmergencyInteractorFactory implements Factory<ActivateAudibleEmergencyInteractor> {
  private final Provider<PanicRepository> panicRepositoryProvider;

  public InteractorModule_Companion_ProvideActivateAudibleEmergencyInteractorFactory(
      Provider<PanicRepository> panicRepositoryProvider) {
    this.panicRepositoryProvider = panicRepositoryProvider;
  }

  @Override
  public ActivateAudibleEmergencyInteractor get() {
    // The Provider itself is passed, not its value, so resolving the repository is left to the
    // module method; nothing is cached here, so each get() runs that method again.
    return provideActivateAudibleEmergencyInteractor(panicRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideActivateAudibleEmergencyInteractorFactory create(
      Provider<PanicRepository> panicRepositoryProvider) {
    return new InteractorModule_Companion_ProvideActivateAudibleEmergencyInteractorFactory(panicRepositoryProvider);
  }

  public static ActivateAudibleEmergencyInteractor provideActivateAudibleEmergencyInteractor(
      Provider<PanicRepository> panicRepositoryProvider) {
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideActivateAudibleEmergencyInteractor(panicRepositoryProvider));
  }
}
