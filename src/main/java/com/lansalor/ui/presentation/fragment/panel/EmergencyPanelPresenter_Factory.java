/*
 * Builds EmergencyPanelPresenter instances for Dagger's dependency graph from 28 javax.inject
 * providers, one for each repository, interactor or manager the presenter's constructor takes. The
 * providers are stored once at construction, through the constructor or the static create method.
 * Each call to get then resolves them and passes the results to newInstance, which calls the
 * presenter constructor. Twenty-four providers are resolved on every get call, while four are
 * handed to the presenter unresolved, so the presenter decides when, and how often, those four are
 * resolved. No state is shared between presenters apart from whatever the providers themselves
 * return.
 */
package com.lansalor.ui.presentation.fragment.panel;

import com.lansalor.devices.communication.DeviceNotificationManager;
import com.lansalor.devices.siren.domain.HasProvisionedSirenModulesOnlineInLocationInteractor;
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository;
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository;
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor;
import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor;
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor;
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor;
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor;
import com.lansalor.emergencyaccess.domain.caf.GetCAFCurrentStateInteractor;
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor;
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor;
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor;
import com.lansalor.emergencyaccess.domain.e911.IsE911CallActiveInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor;
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor;
import com.lansalor.emergencyaccess.domain.location.GetCurrentE911SelectedEmergencyLocationInteractor;
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor;
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor;
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor;
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor;
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor;
import com.lansalor.emergencyaccess.domain.user.IsEmergencyResponseMigrationRequiredInteractor;
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor;
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory contract, which is itself a javax.inject Provider, so this class can
 * be handed anywhere a Provider of EmergencyPanelPresenter is expected. Every get call constructs
 * a new presenter; any caching or scoping must come from the code that wraps this factory, not
 * from here.
 */
public final class EmergencyPanelPresenter_Factory implements Factory<EmergencyPanelPresenter> {
  /**
   * Each field holds the provider for one presenter constructor argument, in the same order as the
   * constructor and newInstance parameters. The fields are final and set only in the constructor,
   * so one factory always resolves from the same 28 providers.
   */
  private final Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider;

  private final Provider<EmergencyAlarmStateRepository> emergencyAlarmStateRepositoryProvider;

  private final Provider<CallAFriendContactsRepository> callAFriendContactsRepositoryProvider;

  private final Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider;

  private final Provider<GetEmergencyResponseStateInteractor> getEmergencyResponseStateInteractorProvider;

  private final Provider<GetE911StateInteractor> getE911StateInteractorProvider;

  private final Provider<HasProvisionedSirenModulesInteractor> hasProvisionedSirenModulesInteractorProvider;

  private final Provider<HasProvisionedSirenModulesInLocationInteractor> hasProvisionedSirenModulesInLocationInteractorProvider;

  private final Provider<HasCallAFriendBoughtInteractor> hasCallAFriendBoughtInteractorProvider;

  private final Provider<HasLocationsEnabledInteractor> hasLocationsEnabledInteractorProvider;

  private final Provider<GetCurrentSelectedLocationInteractor> getCurrentSelectedLocationInteractorProvider;

  /**
   * This is one of the four providers that get passes through without calling get on it. The
   * presenter receives the Provider object itself, so resolving a GetPanicStateInteractor happens
   * only when, and as often as, the presenter asks for one.
   */
  private final Provider<GetPanicStateInteractor> getPanicStateInteractorProvider;

  private final Provider<IsE911CallActiveInteractor> isE911CallActiveInteractorProvider;

  /**
   * Passed through unresolved, like the panic-state provider, so constructing a presenter never
   * builds a DeactivateAllSirensInteractor. One is obtained only if the presenter later calls get
   * on this provider.
   */
  private final Provider<DeactivateAllSirensInteractor> deactivateAllSirensInteractorProvider;

  private final Provider<GetActivatesAlarmSirensIdInteractor> getActivatesAlarmSirensIdInteractorProvider;

  private final Provider<GetCurrentE911SelectedEmergencyLocationInteractor> getCurrentE911SelectedEmergencyLocationInteractorProvider;

  private final Provider<GetCurrentSelectedUserLocationFromCacheInteractor> getCurrentSelectedUserLocationFromCacheInteractorProvider;

  private final Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider;

  /**
   * Third of the four providers forwarded as a Provider rather than as an instance. The emergency
   * settings interactor is therefore not resolved while the presenter is being constructed.
   */
  private final Provider<GetEmergencySettingsInteractor> getEmergencySettingsInteractorProvider;

  private final Provider<GetCAFCurrentStateInteractor> getCAFCurrentStateInteractorProvider;

  private final Provider<HasCallAFriendSetUpBeenFinishedInteractor> hasCallAFriendSetUpBeenFinishedInteractorProvider;

  private final Provider<GetLastKnownEmergencyAlarmStateInteractor> getLastKnownEmergencyAlarmStateInteractorProvider;

  /**
   * Last of the four pass-through providers. Its type parameter in newInstance is Provider of
   * HasActiveSirenInEmergencyAlarmStateInteractor, so changing the presenter to take a plain
   * instance would also require calling get on it in get().
   */
  private final Provider<HasActiveSirenInEmergencyAlarmStateInteractor> hasActiveSirenInEmergencyAlarmStateInteractorProvider;

  private final Provider<AlarmIsActiveInteractor> alarmIsActiveInteractorProvider;

  private final Provider<GetSharedLocationContactTypeInteractor> getSharedLocationContactTypeInteractorProvider;

  private final Provider<IsEmergencyResponseMigrationRequiredInteractor> isEmergencyResponseMigrationRequiredInteractorProvider;

  private final Provider<HasProvisionedSirenModulesOnlineInLocationInteractor> hasProvisionedSirenModulesOnlineInLocationInteractorProvider;

  /**
   * Final constructor argument. It is resolved eagerly in get, and because Java evaluates
   * arguments left to right, it is the last of the 24 dependencies obtained.
   */
  private final Provider<DeviceNotificationManager> deviceNotificationManagerProvider;

  /**
   * Stores the providers without calling any of them and without null checks. No dependency is
   * created until get runs, which keeps building the factory cheap even when the graph behind the
   * providers is large.
   */
  public EmergencyPanelPresenter_Factory(
      Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider,
      Provider<EmergencyAlarmStateRepository> emergencyAlarmStateRepositoryProvider,
      Provider<CallAFriendContactsRepository> callAFriendContactsRepositoryProvider,
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider,
      Provider<GetEmergencyResponseStateInteractor> getEmergencyResponseStateInteractorProvider,
      Provider<GetE911StateInteractor> getE911StateInteractorProvider,
      Provider<HasProvisionedSirenModulesInteractor> hasProvisionedSirenModulesInteractorProvider,
      Provider<HasProvisionedSirenModulesInLocationInteractor> hasProvisionedSirenModulesInLocationInteractorProvider,
      Provider<HasCallAFriendBoughtInteractor> hasCallAFriendBoughtInteractorProvider,
      Provider<HasLocationsEnabledInteractor> hasLocationsEnabledInteractorProvider,
      Provider<GetCurrentSelectedLocationInteractor> getCurrentSelectedLocationInteractorProvider,
      Provider<GetPanicStateInteractor> getPanicStateInteractorProvider,
      Provider<IsE911CallActiveInteractor> isE911CallActiveInteractorProvider,
      Provider<DeactivateAllSirensInteractor> deactivateAllSirensInteractorProvider,
      Provider<GetActivatesAlarmSirensIdInteractor> getActivatesAlarmSirensIdInteractorProvider,
      Provider<GetCurrentE911SelectedEmergencyLocationInteractor> getCurrentE911SelectedEmergencyLocationInteractorProvider,
      Provider<GetCurrentSelectedUserLocationFromCacheInteractor> getCurrentSelectedUserLocationFromCacheInteractorProvider,
      Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider,
      Provider<GetEmergencySettingsInteractor> getEmergencySettingsInteractorProvider,
      Provider<GetCAFCurrentStateInteractor> getCAFCurrentStateInteractorProvider,
      Provider<HasCallAFriendSetUpBeenFinishedInteractor> hasCallAFriendSetUpBeenFinishedInteractorProvider,
      Provider<GetLastKnownEmergencyAlarmStateInteractor> getLastKnownEmergencyAlarmStateInteractorProvider,
      Provider<HasActiveSirenInEmergencyAlarmStateInteractor> hasActiveSirenInEmergencyAlarmStateInteractorProvider,
      Provider<AlarmIsActiveInteractor> alarmIsActiveInteractorProvider,
      Provider<GetSharedLocationContactTypeInteractor> getSharedLocationContactTypeInteractorProvider,
      Provider<IsEmergencyResponseMigrationRequiredInteractor> isEmergencyResponseMigrationRequiredInteractorProvider,
      Provider<HasProvisionedSirenModulesOnlineInLocationInteractor> hasProvisionedSirenModulesOnlineInLocationInteractorProvider,
      Provider<DeviceNotificationManager> deviceNotificationManagerProvider) {
    // Plain field assignments in declaration order. The assignments have no side effects, so their
    // order here does not matter; only the argument order in get and newInstance must match the
    // presenter constructor.
    this.currentSelectedLocationIdRepositoryProvider = currentSelectedLocationIdRepositoryProvider;
    this.emergencyAlarmStateRepositoryProvider = emergencyAlarmStateRepositoryProvider;
    this.callAFriendContactsRepositoryProvider = callAFriendContactsRepositoryProvider;
    this.emergencyLocationsRepositoryProvider = emergencyLocationsRepositoryProvider;
    this.getEmergencyResponseStateInteractorProvider = getEmergencyResponseStateInteractorProvider;
    this.getE911StateInteractorProvider = getE911StateInteractorProvider;
    this.hasProvisionedSirenModulesInteractorProvider = hasProvisionedSirenModulesInteractorProvider;
    this.hasProvisionedSirenModulesInLocationInteractorProvider = hasProvisionedSirenModulesInLocationInteractorProvider;
    this.hasCallAFriendBoughtInteractorProvider = hasCallAFriendBoughtInteractorProvider;
    this.hasLocationsEnabledInteractorProvider = hasLocationsEnabledInteractorProvider;
    this.getCurrentSelectedLocationInteractorProvider = getCurrentSelectedLocationInteractorProvider;
    this.getPanicStateInteractorProvider = getPanicStateInteractorProvider;
    this.isE911CallActiveInteractorProvider = isE911CallActiveInteractorProvider;
    this.deactivateAllSirensInteractorProvider = deactivateAllSirensInteractorProvider;
    this.getActivatesAlarmSirensIdInteractorProvider = getActivatesAlarmSirensIdInteractorProvider;
    this.getCurrentE911SelectedEmergencyLocationInteractorProvider = getCurrentE911SelectedEmergencyLocationInteractorProvider;
    this.getCurrentSelectedUserLocationFromCacheInteractorProvider = getCurrentSelectedUserLocationFromCacheInteractorProvider;
    this.getAlarmsForLocationInteractorProvider = getAlarmsForLocationInteractorProvider;
    this.getEmergencySettingsInteractorProvider = getEmergencySettingsInteractorProvider;
    this.getCAFCurrentStateInteractorProvider = getCAFCurrentStateInteractorProvider;
    this.hasCallAFriendSetUpBeenFinishedInteractorProvider = hasCallAFriendSetUpBeenFinishedInteractorProvider;
    this.getLastKnownEmergencyAlarmStateInteractorProvider = getLastKnownEmergencyAlarmStateInteractorProvider;
    this.hasActiveSirenInEmergencyAlarmStateInteractorProvider = hasActiveSirenInEmergencyAlarmStateInteractorProvider;
    this.alarmIsActiveInteractorProvider = alarmIsActiveInteractorProvider;
    this.getSharedLocationContactTypeInteractorProvider = getSharedLocationContactTypeInteractorProvider;
    this.isEmergencyResponseMigrationRequiredInteractorProvider = isEmergencyResponseMigrationRequiredInteractorProvider;
    this.hasProvisionedSirenModulesOnlineInLocationInteractorProvider = hasProvisionedSirenModulesOnlineInLocationInteractorProvider;
    this.deviceNotificationManagerProvider = deviceNotificationManagerProvider;
  }

  /**
   * Resolves the 24 eager providers and forwards the other four as Provider objects, then
   * delegates construction to newInstance. A presenter is returned only if every one of the 24 get
   * calls succeeds.
   */
  @Override
  public EmergencyPanelPresenter get() {
    // Arguments are evaluated left to right, so the repositories are resolved first, ending with
    // the device notification manager. If any provider throws, the calls to its left have already
    // run and no presenter is built. Positions 12, 14, 19 and 23 (panic state, deactivate sirens,
    // emergency settings and active siren) pass the provider fields themselves, without get.
    // Moving one of those four to an eager get call would not compile unless the matching
    // parameter of newInstance and of the presenter constructor changed from Provider to the
    // instance type as well.
    return newInstance(currentSelectedLocationIdRepositoryProvider.get(), emergencyAlarmStateRepositoryProvider.get(), callAFriendContactsRepositoryProvider.get(), emergencyLocationsRepositoryProvider.get(), getEmergencyResponseStateInteractorProvider.get(), getE911StateInteractorProvider.get(), hasProvisionedSirenModulesInteractorProvider.get(), hasProvisionedSirenModulesInLocationInteractorProvider.get(), hasCallAFriendBoughtInteractorProvider.get(), hasLocationsEnabledInteractorProvider.get(), getCurrentSelectedLocationInteractorProvider.get(), getPanicStateInteractorProvider, isE911CallActiveInteractorProvider.get(), deactivateAllSirensInteractorProvider, getActivatesAlarmSirensIdInteractorProvider.get(), getCurrentE911SelectedEmergencyLocationInteractorProvider.get(), getCurrentSelectedUserLocationFromCacheInteractorProvider.get(), getAlarmsForLocationInteractorProvider.get(), getEmergencySettingsInteractorProvider, getCAFCurrentStateInteractorProvider.get(), hasCallAFriendSetUpBeenFinishedInteractorProvider.get(), getLastKnownEmergencyAlarmStateInteractorProvider.get(), hasActiveSirenInEmergencyAlarmStateInteractorProvider, alarmIsActiveInteractorProvider.get(), getSharedLocationContactTypeInteractorProvider.get(), isEmergencyResponseMigrationRequiredInteractorProvider.get(), hasProvisionedSirenModulesOnlineInLocationInteractorProvider.get(), deviceNotificationManagerProvider.get());
  }

  /**
   * Static entry point that takes the same 28 providers, in the same order, as the constructor and
   * only wraps the constructor call. Because it returns the concrete factory type, the caller can
   * hold the factory as a Provider of EmergencyPanelPresenter.
   */
  public static EmergencyPanelPresenter_Factory create(
      Provider<CurrentSelectedLocationIdRepository> currentSelectedLocationIdRepositoryProvider,
      Provider<EmergencyAlarmStateRepository> emergencyAlarmStateRepositoryProvider,
      Provider<CallAFriendContactsRepository> callAFriendContactsRepositoryProvider,
      Provider<EmergencyLocationsRepository> emergencyLocationsRepositoryProvider,
      Provider<GetEmergencyResponseStateInteractor> getEmergencyResponseStateInteractorProvider,
      Provider<GetE911StateInteractor> getE911StateInteractorProvider,
      Provider<HasProvisionedSirenModulesInteractor> hasProvisionedSirenModulesInteractorProvider,
      Provider<HasProvisionedSirenModulesInLocationInteractor> hasProvisionedSirenModulesInLocationInteractorProvider,
      Provider<HasCallAFriendBoughtInteractor> hasCallAFriendBoughtInteractorProvider,
      Provider<HasLocationsEnabledInteractor> hasLocationsEnabledInteractorProvider,
      Provider<GetCurrentSelectedLocationInteractor> getCurrentSelectedLocationInteractorProvider,
      Provider<GetPanicStateInteractor> getPanicStateInteractorProvider,
      Provider<IsE911CallActiveInteractor> isE911CallActiveInteractorProvider,
      Provider<DeactivateAllSirensInteractor> deactivateAllSirensInteractorProvider,
      Provider<GetActivatesAlarmSirensIdInteractor> getActivatesAlarmSirensIdInteractorProvider,
      Provider<GetCurrentE911SelectedEmergencyLocationInteractor> getCurrentE911SelectedEmergencyLocationInteractorProvider,
      Provider<GetCurrentSelectedUserLocationFromCacheInteractor> getCurrentSelectedUserLocationFromCacheInteractorProvider,
      Provider<GetAlarmsForLocationInteractor> getAlarmsForLocationInteractorProvider,
      Provider<GetEmergencySettingsInteractor> getEmergencySettingsInteractorProvider,
      Provider<GetCAFCurrentStateInteractor> getCAFCurrentStateInteractorProvider,
      Provider<HasCallAFriendSetUpBeenFinishedInteractor> hasCallAFriendSetUpBeenFinishedInteractorProvider,
      Provider<GetLastKnownEmergencyAlarmStateInteractor> getLastKnownEmergencyAlarmStateInteractorProvider,
      Provider<HasActiveSirenInEmergencyAlarmStateInteractor> hasActiveSirenInEmergencyAlarmStateInteractorProvider,
      Provider<AlarmIsActiveInteractor> alarmIsActiveInteractorProvider,
      Provider<GetSharedLocationContactTypeInteractor> getSharedLocationContactTypeInteractorProvider,
      Provider<IsEmergencyResponseMigrationRequiredInteractor> isEmergencyResponseMigrationRequiredInteractorProvider,
      Provider<HasProvisionedSirenModulesOnlineInLocationInteractor> hasProvisionedSirenModulesOnlineInLocationInteractorProvider,
      Provider<DeviceNotificationManager> deviceNotificationManagerProvider) {
    // A direct pass-through in constructor parameter order. Each argument's generic Provider type
    // is distinct, so the compiler rejects any swap of positions.
    return new EmergencyPanelPresenter_Factory(currentSelectedLocationIdRepositoryProvider, emergencyAlarmStateRepositoryProvider, callAFriendContactsRepositoryProvider, emergencyLocationsRepositoryProvider, getEmergencyResponseStateInteractorProvider, getE911StateInteractorProvider, hasProvisionedSirenModulesInteractorProvider, hasProvisionedSirenModulesInLocationInteractorProvider, hasCallAFriendBoughtInteractorProvider, hasLocationsEnabledInteractorProvider, getCurrentSelectedLocationInteractorProvider, getPanicStateInteractorProvider, isE911CallActiveInteractorProvider, deactivateAllSirensInteractorProvider, getActivatesAlarmSirensIdInteractorProvider, getCurrentE911SelectedEmergencyLocationInteractorProvider, getCurrentSelectedUserLocationFromCacheInteractorProvider, getAlarmsForLocationInteractorProvider, getEmergencySettingsInteractorProvider, getCAFCurrentStateInteractorProvider, hasCallAFriendSetUpBeenFinishedInteractorProvider, getLastKnownEmergencyAlarmStateInteractorProvider, hasActiveSirenInEmergencyAlarmStateInteractorProvider, alarmIsActiveInteractorProvider, getSharedLocationContactTypeInteractorProvider, isEmergencyResponseMigrationRequiredInteractorProvider, hasProvisionedSirenModulesOnlineInLocationInteractorProvider, deviceNotificationManagerProvider);
  }

  /**
   * Builds a presenter from dependencies that have already been resolved, with no factory instance
   * needed. Twenty-four parameters are plain instances and four are Providers, matching exactly
   * the four fields that get forwards without resolving. A caller that already holds the instances
   * can build a presenter without wrapping each one in a Provider, but it still has to supply
   * Providers for panic state, deactivate sirens, emergency settings and active-siren checks.
   */
  public static EmergencyPanelPresenter newInstance(
      CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository,
      EmergencyAlarmStateRepository emergencyAlarmStateRepository,
      CallAFriendContactsRepository callAFriendContactsRepository,
      EmergencyLocationsRepository emergencyLocationsRepository,
      GetEmergencyResponseStateInteractor getEmergencyResponseStateInteractor,
      GetE911StateInteractor getE911StateInteractor,
      HasProvisionedSirenModulesInteractor hasProvisionedSirenModulesInteractor,
      HasProvisionedSirenModulesInLocationInteractor hasProvisionedSirenModulesInLocationInteractor,
      HasCallAFriendBoughtInteractor hasCallAFriendBoughtInteractor,
      HasLocationsEnabledInteractor hasLocationsEnabledInteractor,
      GetCurrentSelectedLocationInteractor getCurrentSelectedLocationInteractor,
      Provider<GetPanicStateInteractor> getPanicStateInteractorProvider,
      IsE911CallActiveInteractor isE911CallActiveInteractor,
      Provider<DeactivateAllSirensInteractor> deactivateAllSirensInteractorProvider,
      GetActivatesAlarmSirensIdInteractor getActivatesAlarmSirensIdInteractor,
      GetCurrentE911SelectedEmergencyLocationInteractor getCurrentE911SelectedEmergencyLocationInteractor,
      GetCurrentSelectedUserLocationFromCacheInteractor getCurrentSelectedUserLocationFromCacheInteractor,
      GetAlarmsForLocationInteractor getAlarmsForLocationInteractor,
      Provider<GetEmergencySettingsInteractor> getEmergencySettingsInteractorProvider,
      GetCAFCurrentStateInteractor getCAFCurrentStateInteractor,
      HasCallAFriendSetUpBeenFinishedInteractor hasCallAFriendSetUpBeenFinishedInteractor,
      GetLastKnownEmergencyAlarmStateInteractor getLastKnownEmergencyAlarmStateInteractor,
      Provider<HasActiveSirenInEmergencyAlarmStateInteractor> hasActiveSirenInEmergencyAlarmStateInteractorProvider,
      AlarmIsActiveInteractor alarmIsActiveInteractor,
      GetSharedLocationContactTypeInteractor getSharedLocationContactTypeInteractor,
      IsEmergencyResponseMigrationRequiredInteractor isEmergencyResponseMigrationRequiredInteractor,
      HasProvisionedSirenModulesOnlineInLocationInteractor hasProvisionedSirenModulesOnlineInLocationInteractor,
      DeviceNotificationManager deviceNotificationManager) {
    // The only place in this class where the presenter constructor is called, so get and any
    // direct caller both end up here. The argument order must mirror EmergencyPanelPresenter's
    // constructor. If that constructor gains, drops or reorders a parameter, this call, the
    // newInstance signature, the call in get, create and the fields must all change together.
    return new EmergencyPanelPresenter(currentSelectedLocationIdRepository, emergencyAlarmStateRepository, callAFriendContactsRepository, emergencyLocationsRepository, getEmergencyResponseStateInteractor, getE911StateInteractor, hasProvisionedSirenModulesInteractor, hasProvisionedSirenModulesInLocationInteractor, hasCallAFriendBoughtInteractor, hasLocationsEnabledInteractor, getCurrentSelectedLocationInteractor, getPanicStateInteractorProvider, isE911CallActiveInteractor, deactivateAllSirensInteractorProvider, getActivatesAlarmSirensIdInteractor, getCurrentE911SelectedEmergencyLocationInteractor, getCurrentSelectedUserLocationFromCacheInteractor, getAlarmsForLocationInteractor, getEmergencySettingsInteractorProvider, getCAFCurrentStateInteractor, hasCallAFriendSetUpBeenFinishedInteractor, getLastKnownEmergencyAlarmStateInteractor, hasActiveSirenInEmergencyAlarmStateInteractorProvider, alarmIsActiveInteractor, getSharedLocationContactTypeInteractor, isEmergencyResponseMigrationRequiredInteractor, hasProvisionedSirenModulesOnlineInLocationInteractor, deviceNotificationManager);
  }
}
