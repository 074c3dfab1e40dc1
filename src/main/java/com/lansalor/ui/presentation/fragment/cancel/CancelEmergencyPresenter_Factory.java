/*
 * Dagger factory for CancelEmergencyPresenter that needs no call-time arguments. get passes the
 * deactivation interactor on as a Provider, leaving its resolution to the presenter, but resolves
 * the last-known alarm state interactor immediately. create builds the factory and newInstance
 * holds the one constructor call.
 */
package com.lansalor.ui.presentation.fragment.cancel;

import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor;
import com.lansalor.routines.domain.panic.interactor.DeactivateEmergencyResponseInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelEmergencyPresenter_Factory implements Factory<CancelEmergencyPresenter> {
  private final Provider<DeactivateEmergencyResponseInteractor> deactivateEmergencyResponseInteractorProvider;

  private final Provider<GetLastKnownEmergencyAlarmStateInteractor> getLastKnownEmergencyAlarmStateInteractorProvider;

  public CancelEmergencyPresenter_Factory(
      Provider<DeactivateEmergencyResponseInteractor> deactivateEmergencyResponseInteractorProvider,
      Provider<GetLastKnownEmergencyAlarmStateInteractor> getLastKnownEmergencyAlarmStateInteractorProvider) {
    this.deactivateEmergencyResponseInteractorProvider = deactivateEmergencyResponseInteractorProvider;
    this.getLastKnownEmergencyAlarmStateInteractorProvider = getLastKnownEmergencyAlarmStateInteractorProvider;
  }

  @Override
  public CancelEmergencyPresenter get() {
    // Each get resolves the alarm-state interactor anew while the deactivation provider is
    // forwarded as-is.
    return newInstance(deactivateEmergencyResponseInteractorProvider, getLastKnownEmergencyAlarmStateInteractorProvider.get());
  }

  public static CancelEmergencyPresenter_Factory create(
      Provider<DeactivateEmergencyResponseInteractor> deactivateEmergencyResponseInteractorProvider,
      Provider<GetLastKnownEmergencyAlarmStateInteractor> getLastKnownEmergencyAlarmStateInteractorProvider) {
    return new CancelEmergencyPresenter_Factory(deactivateEmergencyResponseInteractorProvider, getLastKnownEmergencyAlarmStateInteractorProvider);
  }

  public static CancelEmergencyPresenter newInstance(
      Provider<DeactivateEmergencyResponseInteractor> deactivateEmergencyResponseInteractorProvider,
      GetLastKnownEmergencyAlarmStateInteractor getLastKnownEmergencyAlarmStateInteractor) {
    // Argument order must match the presenter constructor: a provider first, then a resolved
    // interactor.
    return new CancelEmergencyPresenter(deactivateEmergencyResponseInteractorProvider, getLastKnownEmergencyAlarmStateInteractor);
  }
}
