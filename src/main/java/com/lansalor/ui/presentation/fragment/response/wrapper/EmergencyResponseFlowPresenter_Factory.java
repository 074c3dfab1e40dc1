/*
 * Builds EmergencyResponseFlowPresenter instances from five dependencies, each held as a provider.
 * get resolves four of them straight away but passes the panic-state interactor on as its
 * Provider. The presenter can therefore obtain that interactor later, or more than once, rather
 * than receiving one at construction. The constructor, create and newInstance all take the
 * dependencies in one fixed order, so all three must be kept aligned when a dependency is added or
 * removed.
 */
package com.lansalor.ui.presentation.fragment.response.wrapper;

import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor;
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor;
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyResponseFlowPresenter_Factory implements Factory<EmergencyResponseFlowPresenter> {
  private final Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider;

  // Unlike the other fields, this name lacks the Interactor suffix, and it keeps that name through
  // the constructor, create and newInstance.
  private final Provider<GetCurrentSelectedLocationInteractor> getCurrentSelectedLocationProvider;

  // This provider is never resolved here; the presenter receives it unchanged.
  private final Provider<GetPanicStateInteractor> getPanicStateInteractorProvider;

  private final Provider<GetCurrentSelectedUserLocationFromCacheInteractor> getCurrentSelectedUserLocationFromCacheInteractorProvider;

  private final Provider<AlarmIsActiveInteractor> alarmIsActiveInteractorProvider;

  public EmergencyResponseFlowPresenter_Factory(
      Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider,
      Provider<GetCurrentSelectedLocationInteractor> getCurrentSelectedLocationProvider,
      Provider<GetPanicStateInteractor> getPanicStateInteractorProvider,
      Provider<GetCurrentSelectedUserLocationFromCacheInteractor> getCurrentSelectedUserLocationFromCacheInteractorProvider,
      Provider<AlarmIsActiveInteractor> alarmIsActiveInteractorProvider) {
    this.getAlarmsForLocationInteractorProvider = getAlarmsForLocationInteractorProvider;
    this.getCurrentSelectedLocationProvider = getCurrentSelectedLocationProvider;
    this.getPanicStateInteractorProvider = getPanicStateInteractorProvider;
    this.getCurrentSelectedUserLocationFromCacheInteractorProvider = getCurrentSelectedUserLocationFromCacheInteractorProvider;
    this.alarmIsActiveInteractorProvider = alarmIsActiveInteractorProvider;
  }

  @Override
  public EmergencyResponseFlowPresenter get() {
    // The arguments are positional. The third one is the provider itself, not a resolved
    // interactor, which matches newInstance's parameter type.
    return newInstance(getAlarmsForLocationInteractorProvider.get(), getCurrentSelectedLocationProvider.get(), getPanicStateInteractorProvider, getCurrentSelectedUserLocationFromCacheInteractorProvider.get(), alarmIsActiveInteractorProvider.get());
  }

  // Takes the providers in the constructor's order. Since each has a distinct type, a swapped pair
  // fails to compile rather than miswiring silently.
  public static EmergencyResponseFlowPresenter_Factory create(
      Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider,
      Provider<GetCurrentSelectedLocationInteractor> getCurrentSelectedLocationProvider,
      Provider<GetPanicStateInteractor> getPanicStateInteractorProvider,
      Provider<GetCurrentSelectedUserLocationFromCacheInteractor> getCurrentSelectedUserLocationFromCacheInteractorProvider,
      Provider<AlarmIsActiveInteractor> alarmIsActiveInteractorProvider) {
    return new EmergencyResponseFlowPresenter_Factory(getAlarmsForLocationInteractorProvider, getCurrentSelectedLocationProvider, getPanicStateInteractorProvider, getCurrentSelectedUserLocationFromCacheInteractorProvider, alarmIsActiveInteractorProvider);
  }

  // A caller outside Dagger has to supply a Provider for the panic-state interactor, not an
  // instance.
  public static EmergencyResponseFlowPresenter newInstance(
      GetAlarmsForLocationInteractor getAlarmsForLocationInteractor,
      GetCurrentSelectedLocationInteractor getCurrentSelectedLocation,
      Provider<GetPanicStateInteractor> getPanicStateInteractorProvider,
      GetCurrentSelectedUserLocationFromCacheInteractor getCurrentSelectedUserLocationFromCacheInteractor,
      AlarmIsActiveInteractor alarmIsActiveInteractor) {
    return new EmergencyResponseFlowPresenter(getAlarmsForLocationInteractor, getCurrentSelectedLocation, getPanicStateInteractorProvider, getCurrentSelectedUserLocationFromCacheInteractor, alarmIsActiveInteractor);
  }
}
