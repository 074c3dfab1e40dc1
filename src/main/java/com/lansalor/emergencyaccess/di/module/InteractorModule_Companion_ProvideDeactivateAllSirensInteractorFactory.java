/*
 * Supplies DeactivateAllSirensInteractor by handing four providers to InteractorModule.Companion.
 * They supply GetPanicStateInteractor, GetEmergencySettingsInteractor,
 * DeactivateAudibleEmergencyInteractor and LegacyDeactivateAllSirensInteractor. The constructor
 * stores them, create wraps the constructor, and both get() and the static provide method end in
 * the same module call. None of the providers is resolved in this class, so the module method
 * controls which of them are used and when.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.domain.alarm.siren.LegacyDeactivateAllSirensInteractor;
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor;
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor;
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor;
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideDeactivateAllSirensInteractorFactory implements Factory<DeactivateAllSirensInteractor> {
  /**
   * Holds the GetPanicStateInteractor provider and is always passed as the first module argument.
   */
  private final Provider<GetPanicStateInteractor> panicRepositoryProvider;

  private final Provider<GetEmergencySettingsInteractor> getEmergencySettingsInteractorProvider;

  private final Provider<DeactivateAudibleEmergencyInteractor> deactivateAudibleEmergencyInteractorProvider;

  private final Provider<LegacyDeactivateAllSirensInteractor> legacyDeactivateAllSirensInteractorProvider;

  /**
   * The parameters keep the same order in the constructor, create, get() and
   * provideDeactivateAllSirensInteractor, matching the module call. Each has a distinct Provider
   * type, so swapping two of them in this class would not compile.
   */
  public InteractorModule_Companion_ProvideDeactivateAllSirensInteractorFactory(
      Provider<GetPanicStateInteractor> panicRepositoryProvider,
      Provider<GetEmergencySettingsInteractor> getEmergencySettingsInteractorProvider,
      Provider<DeactivateAudibleEmergencyInteractor> deactivateAudibleEmergencyInteractorProvider,
      Provider<LegacyDeactivateAllSirensInteractor> legacyDeactivateAllSirensInteractorProvider) {
    this.panicRepositoryProvider = panicRepositoryProvider;
    this.getEmergencySettingsInteractorProvider = getEmergencySettingsInteractorProvider;
    this.deactivateAudibleEmergencyInteractorProvider = deactivateAudibleEmergencyInteractorProvider;
    this.legacyDeactivateAllSirensInteractorProvider = legacyDeactivateAllSirensInteractorProvider;
  }

  @Override
  public DeactivateAllSirensInteractor get() {
    // All four providers go through unresolved, because this factory calls get() on none of them;
    // a fresh module call runs on every get().
    return provideDeactivateAllSirensInteractor(panicRepositoryProvider, getEmergencySettingsInteractorProvider, deactivateAudibleEmergencyInteractorProvider, legacyDeactivateAllSirensInteractorProvider);
  }

  public static InteractorModule_Companion_ProvideDeactivateAllSirensInteractorFactory create(
      Provider<GetPanicStateInteractor> panicRepositoryProvider,
      Provider<GetEmergencySettingsInteractor> getEmergencySettingsInteractorProvider,
      Provider<DeactivateAudibleEmergencyInteractor> deactivateAudibleEmergencyInteractorProvider,
      Provider<LegacyDeactivateAllSirensInteractor> legacyDeactivateAllSirensInteractorProvider) {
    return new InteractorModule_Companion_ProvideDeactivateAllSirensInteractorFactory(panicRepositoryProvider, getEmergencySettingsInteractorProvider, deactivateAudibleEmergencyInteractorProvider, legacyDeactivateAllSirensInteractorProvider);
  }

  public static DeactivateAllSirensInteractor provideDeactivateAllSirensInteractor(
      Provider<GetPanicStateInteractor> panicRepositoryProvider,
      Provider<GetEmergencySettingsInteractor> getEmergencySettingsInteractorProvider,
      Provider<DeactivateAudibleEmergencyInteractor> deactivateAudibleEmergencyInteractorProvider,
      Provider<LegacyDeactivateAllSirensInteractor> legacyDeactivateAllSirensInteractorProvider) {
    // Wraps the module result in checkNotNullFromProvides, which throws NullPointerException if
    // the module method returns null.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideDeactivateAllSirensInteractor(panicRepositoryProvider, getEmergencySettingsInteractorProvider, deactivateAudibleEmergencyInteractorProvider, legacyDeactivateAllSirensInteractorProvider));
  }
}
