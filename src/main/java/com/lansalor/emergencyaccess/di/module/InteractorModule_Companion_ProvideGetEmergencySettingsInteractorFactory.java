/*
 * Gives Dagger a GetEmergencySettingsInteractor built by InteractorModule.Companion from a
 * PanicRepository provider. The factory instance and the static provide method share one path to
 * the module, so both get the same null check.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.routines.domain.panic.PanicRepository;
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideGetEmergencySettingsInteractorFactory implements Factory<GetEmergencySettingsInteractor> {
  private final Provider<PanicRepository> panicRepositoryProvider;

  public InteractorModule_Companion_ProvideGetEmergencySettingsInteractorFactory(
      Provider<PanicRepository> panicRepositoryProvider) {
    this.panicRepositoryProvider = panicRepositoryProvider;
  }

  @Override
  public GetEmergencySettingsInteractor get() {
    // The provider is forwarded without calling get(), so the repository is resolved, if at all,
    // inside the module method; each call to get() repeats the module call.
    return provideGetEmergencySettingsInteractor(panicRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideGetEmergencySettingsInteractorFactory create(
      Provider<PanicRepository> panicRepositoryProvider) {
    return new InteractorModule_Companion_ProvideGetEmergencySettingsInteractorFactory(panicRepositoryProvider);
  }

  public static GetEmergencySettingsInteractor provideGetEmergencySettingsInteractor(
      Provider<PanicRepository> panicRepositoryProvider) {
    // A null module result fails fast with NullPointerException.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideGetEmergencySettingsInteractor(panicRepositoryProvider));
  }
}
