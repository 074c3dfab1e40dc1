/*
 * Supplies LegacyDeactivateAllSirensInteractor from InteractorModule.Companion using an
 * EmergencyAlarmStateRepository provider. The DeactivateAllSirensInteractor factory in this
 * package declares a Provider of this type among its four inputs.
 */
package com.lansalor.emergencyaccess.di.module;

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository;
import com.lansalor.emergencyaccess.domain.alarm.siren.LegacyDeactivateAllSirensInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InteractorModule_Companion_ProvideLegacyDeactivateAllSirensInteractorFactory implements Factory<LegacyDeactivateAllSirensInteractor> {
  private final Provider<EmergencyAlarmStateRepository> emergencyAlarmStateRepositoryProvider;

  public InteractorModule_Companion_ProvideLegacyDeactivateAllSirensInteractorFactory(
      Provider<EmergencyAlarmStateRepository> emergencyAlarmStateRepositoryProvider) {
    this.emergencyAlarmStateRepositoryProvider = emergencyAlarmStateRepositoryProvider;
  }

  @Override
  public LegacyDeactivateAllSirensInteractor get() {
    // The provider is passed on without get(), leaving repository resolution to the module method;
    // nothing is cached between calls, so each get() runs the module method again.
    return provideLegacyDeactivateAllSirensInteractor(emergencyAlarmStateRepositoryProvider);
  }

  public static InteractorModule_Companion_ProvideLegacyDeactivateAllSirensInteractorFactory create(
      Provider<EmergencyAlarmStateRepository> emergencyAlarmStateRepositoryProvider) {
    return new InteractorModule_Companion_ProvideLegacyDeactivateAllSirensInteractorFactory(emergencyAlarmStateRepositoryProvider);
  }

  public static LegacyDeactivateAllSirensInteractor provideLegacyDeactivateAllSirensInteractor(
      Provider<EmergencyAlarmStateRepository> emergencyAlarmStateRepositoryProvider) {
    // A null return from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(InteractorModule.Companion.provideLegacyDeactivateAllSirensInteractor(emergencyAlarmStateRepositoryProvider));
  }
}
