/*
 * Supplies the DeactivateEmergencyResponseInteractor binding, obtained from
 * InteractorModule.Companion.provideDeactivateDirectDispatchInteractor with a PanicRepository
 * provider. The type produced and the module method name differ, so a search for this interactor
 * type should also look for that method name.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.routines.domain.panic.PanicRepository;
import com.lansalor.routines.domain.panic.interactor.DeactivateEmergencyResponseInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideDeactivateDirectDispatchInteractorFactory implements Factory<DeactivateEmergencyResponseInteractor> {
  private final Provider<PanicRepository> panicRepositoryProvider;

  public InteractorModule_Companion_ProvideDeactivateDirectDispatchInteractorFactory(
      Provider<PanicRepository> panicRepositoryProvider) {
    this.panicRepositoryProvider = panicRepositoryProvider;
  }

  @Override
  public DeactivateEmergencyResponseInteractor get() {
    // The provider goes to the module unresolved, and no instance is kept here between calls.
    return provideDeactivateDirectDispatchInteractor(panicRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideDeactivateDirectDispatchInteractorFactory create(
      Provider<PanicRepository> panicRepositoryProvider) {
    return new InteractorModule_Companion_ProvideDeactivateDirectDispatchInteractorFactory(panicRepositoryProvider);
  }

  public static DeactivateEmergencyResponseInteractor provideDeactivateDirectDispatchInteractor(
      Provider<PanicRepository> panicRepositoryProvider) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException before it
    // can reach an injection site.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideDeactivateDirectDispatchInteractor(panicRepositoryProvider));
  }
}
