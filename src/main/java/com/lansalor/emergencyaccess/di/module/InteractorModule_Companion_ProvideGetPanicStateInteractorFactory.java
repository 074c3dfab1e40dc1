/*
 * Gives Dagger a GetPanicStateInteractor built by InteractorModule.Companion from a
 * PanicRepository provider, through either the factory's get() or the static provide method.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.routines.domain.panic.PanicRepository;
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetPanicStateInteractorFactory implements Factory<GetPanicStateInteractor> {
  private final Provider<PanicRepository> panicRepositoryProvider;

  public InteractorModule_Companion_ProvideGetPanicStateInteractorFactory(
      Provider<PanicRepository> panicRepositoryProvider) {
    this.panicRepositoryProvider = panicRepositoryProvider;
  }

  @Override
  public GetPanicStateInteractor get() {
    // The provider is passed without being resolved, and the factory keeps no instance, so each
    // get() runs the module method anew.
    return provideGetPanicStateInteractor(panicRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideGetPanicStateInteractorFactory create(
      Provider<PanicRepository> panicRepositoryProvider) {
    return new InteractorModule_Companion_ProvideGetPanicStateInteractorFactory(panicRepositoryProvider);
  }

  public static GetPanicStateInteractor provideGetPanicStateInteractor(
      Provider<PanicRepository> panicRepositoryProvider) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetPanicStateInteractor(panicRepositoryProvider));
  }
}
