/*
 * Hands Dagger an ActivateEmergencyResponseInteractor built by InteractorModule.Companion from a
 * PanicRepository provider. create builds the factory, and both get() and the static provide
 * method reach the same module call.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.domain.emergencyresponse.ActivateEmergencyResponseInteractor;
import com.lansalor.routines.domain.panic.PanicRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideActivateEmergencyResponseInteractorFactory implements Factory<ActivateEmergencyResponseInteractor> {
  private final Provider<PanicRepository> panicRepositoryProvider;

  public InteractorModule_Companion_ProvideActivateEmergencyResponseInteractorFactory(
      Provider<PanicRepository> panicRepositoryProvider) {
    this.panicRepositoryProvider = panicRepositoryProvider;
  }

  @Override
  public ActivateEmergencyResponseInteractor get() {
    // Forwards the provider unresolved, so the module method decides whether and when the
    // repository is fetched.
    return provideActivateEmergencyResponseInteractor(panicRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideActivateEmergencyResponseInteractorFactory create(
      Provider<PanicRepository> panicRepositoryProvider) {
    return new InteractorModule_Companion_ProvideActivateEmergencyResponseInteractorFactory(panicRepositoryProvider);
  }

  public static ActivateEmergencyResponseInteractor provideActivateEmergencyResponseInteractor(
      Provider<PanicRepository> panicRepositoryProvider) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers never receive a null interactor from this path.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideActivateEmergencyResponseInteractor(panicRepositoryProvider));
  }
}
