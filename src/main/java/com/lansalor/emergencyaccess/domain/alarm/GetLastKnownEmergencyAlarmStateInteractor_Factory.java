/*
 * Creates GetLastKnownEmergencyAlarmStateInteractor by calling its constructor rather than a
 * module method. On each get call it passes in the EmergencyAlarmStateRepository resolved from the
 * stored provider.
 */
package com.lansalor.emergencyaccess.domain.alarm;

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLastKnownEmergencyAlarmStateInteractor_Factory implements Factory<GetLastKnownEmergencyAlarmStateInteractor> {
  private final Provider<EmergencyAlarmStateRepository> repositoryProvider;

  public GetLastKnownEmergencyAlarmStateInteractor_Factory(
      Provider<EmergencyAlarmStateRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetLastKnownEmergencyAlarmStateInteractor get() {
    return newInstance(repositoryProvider.get());
  }

  public static GetLastKnownEmergencyAlarmStateInteractor_Factory create(
      Provider<EmergencyAlarmStateRepository> repositoryProvider) {
    return new GetLastKnownEmergencyAlarmStateInteractor_Factory(repositoryProvider);
  }

  public static GetLastKnownEmergencyAlarmStateInteractor newInstance(
      EmergencyAlarmStateRepository repository) {
    // Unlike the module-based factories, no null check is applied, because a constructor call
    // cannot return null.
    return new GetLastKnownEmergencyAlarmStateInteractor(repository);
  }
}
