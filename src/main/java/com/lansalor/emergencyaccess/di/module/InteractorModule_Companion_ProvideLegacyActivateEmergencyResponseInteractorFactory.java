/*
 * Supplies LegacyActivateEmergencyResponseInteractor by passing an EmergencyAlarmStateRepository
 * provider to InteractorModule.Companion. The non-legacy activate factory works from a
 * PanicRepository, but this one depends on the alarm-state repository.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository;
import com.lansalor.emergencyaccess.domain.alarm.dispatch.LegacyActivateEmergencyResponseInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideLegacyActivateEmergencyResponseInteractorFactory implements Factory<LegacyActivateEmergencyResponseInteractor> {
  private final Provider<EmergencyAlarmStateRepository> repositoryProvider;

  public InteractorModule_Companion_ProvideLegacyActivateEmergencyResponseInteractorFactory(
      Provider<EmergencyAlarmStateRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LegacyActivateEmergencyResponseInteractor get() {
    // The provider is handed over unresolved, and a new module call runs on each get().
    return provideLegacyActivateEmergencyResponseInteractor(repositoryProvider);
  }

  public static InteractorModule_Companion_ProvideLegacyActivateEmergencyResponseInteractorFactory create(
      Provider<EmergencyAlarmStateRepository> repositoryProvider) {
    return new InteractorModule_Companion_ProvideLegacyActivateEmergencyResponseInteractorFactory(repositoryProvider);
  }

  public static LegacyActivateEmergencyResponseInteractor provideLegacyActivateEmergencyResponseInteractor(
      Provider<EmergencyAlarmStateRepository> repositoryProvider) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // no null interactor reaches injection sites.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideLegacyActivateEmergencyResponseInteractor(repositoryProvider));
  }
}
