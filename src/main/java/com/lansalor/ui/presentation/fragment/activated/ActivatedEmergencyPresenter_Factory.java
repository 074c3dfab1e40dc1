/*
 * Builds ActivatedEmergencyPresenter instances from eight injected dependency sources plus three
 * values known only at call time: siren id, alarm id and silent emergency type. get resolves one
 * dependency, the shared-location contact type interactor, on the spot and hands the other seven
 * on as Provider objects, leaving their resolution to the presenter. create builds the factory,
 * and newInstance holds the single constructor call. Because get takes arguments it is not a plain
 * no-argument factory; the factory-interface implementation in this package calls it.
 */
package com.lansalor.ui.presentation.fragment.activated;

import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor;
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor;
import com.lansalor.emergencyaccess.domain.alarm.dispatch.LegacyActivateEmergencyResponseInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.ActivateEmergencyResponseInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor;
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor;
import com.lansalor.emergencyaccess.domain.siren.HasActiveSirensInteractor;
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor;
import com.lansalor.routines.domain.panic.SilentEmergencyType;

import javax.inject.Provider;

public final class ActivatedEmergencyPresenter_Factory {
  /**
   * This and the next six providers are stored and passed on unresolved, so each presenter
   * receives the provider itself, not an instance.
   */
  private final Provider<LegacyActivateEmergencyResponseInteractor> legacyActivatedEmergencyResponseProvider;

  private final Provider<GetUserIdInteractor> getUserIdInteractorProvider;

  private final Provider<ActivateEmergencyResponseInteractor> activateEmergencyResponseInteractorProvider;

  private final Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider;

  private final Provider<HasActiveSirensInteractor> hasActiveSirensInteractorProvider;

  private final Provider<DeactivateAllSirensInteractor> deactivateAllSirensInteractorProvider;

  private final Provider<GetActivatesAlarmSirensIdInteractor> getActivatesAlarmSirensIdInteractorProvider;

  /**
   * The only dependency resolved inside get, with a fresh get() call for each presenter built.
   */
  private final Provider<GetSharedLocationContactTypeInteractor> getSharedLocationContactTypeInteractorProvider;

  public ActivatedEmergencyPresenter_Factory(
      Provider<LegacyActivateEmergencyResponseInteractor> legacyActivatedEmergencyResponseProvider,
      Provider<GetUserIdInteractor> getUserIdInteractorProvider,
      Provider<ActivateEmergencyResponseInteractor> activateEmergencyResponseInteractorProvider,
      Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider,
      Provider<HasActiveSirensInteractor> hasActiveSirensInteractorProvider,
      Provider<DeactivateAllSirensInteractor> deactivateAllSirensInteractorProvider,
      Provider<GetActivatesAlarmSirensIdInteractor> getActivatesAlarmSirensIdInteractorProvider,
      Provider<GetSharedLocationContactTypeInteractor> getSharedLocationContactTypeInteractorProvider) {
    this.legacyActivatedEmergencyResponseProvider = legacyActivatedEmergencyResponseProvider;
    this.getUserIdInteractorProvider = getUserIdInteractorProvider;
    this.activateEmergencyResponseInteractorProvider = activateEmergencyResponseInteractorProvider;
    this.getAlarmsForLocationInteractorProvider = getAlarmsForLocationInteractorProvider;
    this.hasActiveSirensInteractorProvider = hasActiveSirensInteractorProvider;
    this.deactivateAllSirensInteractorProvider = deactivateAllSirensInteractorProvider;
    this.getActivatesAlarmSirensIdInteractorProvider = getActivatesAlarmSirensIdInteractorProvider;
    this.getSharedLocationContactTypeInteractorProvider = getSharedLocationContactTypeInteractorProvider;
  }

  public ActivatedEmergencyPresenter get(String emergencySirenId, String alarmId,
      SilentEmergencyType emergencyType) {
    // Arguments must follow newInstance's order exactly; emergencySirenId and alarmId are both
    // String, so swapping them would still compile while mixing up the ids.
    return newInstance(legacyActivatedEmergencyResponseProvider, getUserIdInteractorProvider, activateEmergencyResponseInteractorProvider, getAlarmsForLocationInteractorProvider, hasActiveSirensInteractorProvider, deactivateAllSirensInteractorProvider, getActivatesAlarmSirensIdInteractorProvider, getSharedLocationContactTypeInteractorProvider.get(), emergencySirenId, alarmId, emergencyType);
  }

  public static ActivatedEmergencyPresenter_Factory create(
      Provider<LegacyActivateEmergencyResponseInteractor> legacyActivatedEmergencyResponseProvider,
      Provider<GetUserIdInteractor> getUserIdInteractorProvider,
      Provider<ActivateEmergencyResponseInteractor> activateEmergencyResponseInteractorProvider,
      Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider,
      Provider<HasActiveSirensInteractor> hasActiveSirensInteractorProvider,
      Provider<DeactivateAllSirensInteractor> deactivateAllSirensInteractorProvider,
      Provider<GetActivatesAlarmSirensIdInteractor> getActivatesAlarmSirensIdInteractorProvider,
      Provider<GetSharedLocationContactTypeInteractor> getSharedLocationContactTypeInteractorProvider) {
    // Only stores the providers; nothing is resolved until get runs.
    return new ActivatedEmergencyPresenter_Factory(legacyActivatedEmergencyResponseProvider, getUserIdInteractorProvider, activateEmergencyResponseInteractorProvider, getAlarmsForLocationInteractorProvider, hasActiveSirensInteractorProvider, deactivateAllSirensInteractorProvider, getActivatesAlarmSirensIdInteractorProvider, getSharedLocationContactTypeInteractorProvider);
  }

  public static ActivatedEmergencyPresenter newInstance(
      Provider<LegacyActivateEmergencyResponseInteractor> legacyActivatedEmergencyResponseProvider,
      Provider<GetUserIdInteractor> getUserIdInteractorProvider,
      Provider<ActivateEmergencyResponseInteractor> activateEmergencyResponseInteractorProvider,
      Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider,
      Provider<HasActiveSirensInteractor> hasActiveSirensInteractorProvider,
      Provider<DeactivateAllSirensInteractor> deactivateAllSirensInteractorProvider,
      Provider<GetActivatesAlarmSirensIdInteractor> getActivatesAlarmSirensIdInteractorProvider,
      GetSharedLocationContactTypeInteractor getSharedLocationContactTypeInteractor,
      String emergencySirenId, String alarmId, SilentEmergencyType emergencyType) {
    // The single construction site, so this argument order has to match the presenter
    // constructor's parameter list.
    return new ActivatedEmergencyPresenter(legacyActivatedEmergencyResponseProvider, getUserIdInteractorProvider, activateEmergencyResponseInteractorProvider, getAlarmsForLocationInteractorProvider, hasActiveSirensInteractorProvider, deactivateAllSirensInteractorProvider, getActivatesAlarmSirensIdInteractorProvider, getSharedLocationContactTypeInteractor, emergencySirenId, alarmId, emergencyType);
  }
}
