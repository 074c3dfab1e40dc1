/*
 * Supplies the emergency response API component with its app-side bindings. Each property of
 * EmergencyResponseApiComponentInternal.Dependencies is a getter that calls an app provide
 * function, a constructor or RoutinesModule on every read, and this class stores nothing itself. A
 * consumer that reads the same property twice gets whatever the underlying source returns at that
 * moment. Read order matters only for hasActiveSirensInteractor: its getter fetches the cached
 * selected location id at read time and needs one to be present. The other getters pass no
 * location id themselves.
 */
package com.lansalor.emergencyaccess.di.dependencies

import com.lansalor.app.alarm.provideAlarmIsActiveInteractor
import com.lansalor.app.alarm.provideCallAFriendContactsRepository
import com.lansalor.app.alarm.provideEmergencyAlarmStateRepository
import com.lansalor.app.alarm.provideEmergencyResponseInteractor
import com.lansalor.app.alarm.provideGetActivatesAlarmSirensIdInteractor
import com.lansalor.app.alarm.provideGetCAFCurrentStateInteractor
import com.lansalor.app.alarm.provideGetCallAFriendContactsInteractor
import com.lansalor.app.alarm.provideGetCurrentE911SelectedEmergencyLocationInteractor
import com.lansalor.app.alarm.provideGetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.app.alarm.provideGetCurrentSelectedLocationInteractor
import com.lansalor.app.alarm.provideGetE911StateInteractor
import com.lansalor.app.alarm.provideGetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.app.alarm.provideHasActiveSirensInteractor
import com.lansalor.app.alarm.provideHasCallAFriendBoughtInteractor
import com.lansalor.app.alarm.provideHasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.app.alarm.provideHasLocationsEnabledInteractor
import com.lansalor.app.alarm.provideHasProvisionedSirenModulesInLocationInteractor
import com.lansalor.app.alarm.provideHasProvisionedSirenModulesInteractor
import com.lansalor.app.alarm.provideIsE911CallActiveInteractor
import com.lansalor.app.arlosmart.locations.GetSharedLocationContactTypeInteractorImpl
import com.lansalor.app.locations.provideGetAlarmsForLocationInteractor
import com.lansalor.app.locations.provideGetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentInternal
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.caf.GetCAFCurrentStateInteractor
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor
import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor
import com.lansalor.emergencyaccess.domain.e911.IsE911CallActiveInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentE911SelectedEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor
import com.lansalor.emergencyaccess.domain.siren.HasActiveSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.panic.PanicRepository

/**
 * The app side of the emergency response API component. Every property is a getter that asks the
 * app's provide functions again, so each binding follows the current session and location.
 */
internal class DependenciesImpl : EmergencyResponseApiComponentInternal.Dependencies {
    /**
     * Repositories go through getters like the interactors, so whether two reads give back one
     * instance is decided by the provide function, not by this class.
     */
    override val emergencyAlarmStateRepository: EmergencyAlarmStateRepository
        get() = provideEmergencyAlarmStateRepository()
    override val callAFriendContactsRepository: CallAFriendContactsRepository
        get() = provideCallAFriendContactsRepository()
    /**
     * Passes null as the only argument, and what null means is up to
     * provideGetCAFCurrentStateInteractor. Any other value would have to be one that function
     * accepts for that parameter.
     */
    override val getCAFCurrentStateInteractor: GetCAFCurrentStateInteractor
        get() = provideGetCAFCurrentStateInteractor(null)
    override val getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor
        get() = provideGetCallAFriendContactsInteractor()
    override val hasCallAFriendSetUpBeenFinishedInteractor: HasCallAFriendSetUpBeenFinishedInteractor
        get() = provideHasCallAFriendSetUpBeenFinishedInteractor()
    override val getLastKnownEmergencyAlarmStateInteractor: GetLastKnownEmergencyAlarmStateInteractor
        get() = provideGetLastKnownEmergencyAlarmStateInteractor()
    // Throws IllegalArgumentException when no location is selected.
    override val hasActiveSirensInteractor: HasActiveSirensInteractor
        get() = provideHasActiveSirensInteractor(
            requireNotNull(provideGetCurrentSelectedLocationIdFromCacheInteractor().invoke())
        )
    /**
     * Built here rather than through a provide function, so each read creates a new wrapper. It
     * gets its own AlarmIsActiveInteractor from provideAlarmIsActiveInteractor, the same source
     * the alarmIsActiveInteractor property uses, so both judge alarm activity the same way.
     */
    override val hasActiveSirenInEmergencyAlarmStateInteractor: HasActiveSirenInEmergencyAlarmStateInteractor
        get() = HasActiveSirenInEmergencyAlarmStateInteractor(provideAlarmIsActiveInteractor())
    /**
     * The provider is named provideEmergencyResponseInteractor but must return a
     * GetEmergencyResponseStateInteractor, the suspend call that yields one
     * EmergencyResponseState. Renaming either side must keep the two paired.
     */
    override val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor
        get() = provideEmergencyResponseInteractor()
    override val getActivatesAlarmSirensIdInteractor: GetActivatesAlarmSirensIdInteractor
        get() = provideGetActivatesAlarmSirensIdInteractor()
    override val getE911StateInteractor: GetE911StateInteractor
        get() = provideGetE911StateInteractor()
    override val isE911CallActiveInteractor: IsE911CallActiveInteractor
        get() = provideIsE911CallActiveInteractor()
    override val hasLocationsEnabledInteractor: HasLocationsEnabledInteractor
        get() = provideHasLocationsEnabledInteractor()
    override val getAlarmsForLocationInteractor: GetAlarmsForLocationInteractor
        get() = provideGetAlarmsForLocationInteractor()
    /**
     * Kept apart from getCurrentSelectedLocationInteractor below: the location chosen for E911 and
     * the currently selected location come from different providers and are not interchangeable.
     */
    override val getCurrentE911SelectedEmergencyLocationInteractor: GetCurrentE911SelectedEmergencyLocationInteractor
        get() = provideGetCurrentE911SelectedEmergencyLocationInteractor()
    /**
     * Constructed directly with no arguments, so every read yields a fresh
     * GetSharedLocationContactTypeInteractorImpl instead of one from a provide function.
     */
    override val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor
        get() = GetSharedLocationContactTypeInteractorImpl()
    override val getCurrentSelectedLocationInteractor: GetCurrentSelectedLocationInteractor
        get() = provideGetCurrentSelectedLocationInteractor()
    override val hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor
        get() = provideHasCallAFriendBoughtInteractor()
    override val hasProvisionedSirenModulesInLocationInteractor: HasProvisionedSirenModulesInLocationInteractor
        get() = provideHasProvisionedSirenModulesInLocationInteractor()
    override val hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor
        get() = provideHasProvisionedSirenModulesInteractor()
    /**
     * This cached user location comes from the locations package's provider, not from the alarm
     * providers that the rest of this class mostly uses.
     */
    override val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor
        get() = provideGetCurrentSelectedUserLocationFromCacheInteractor()
    /**
     * This is the only binding read from a module-level property rather than made by a provide
     * call or a constructor, so its lifetime follows RoutinesModule.
     */
    override val panicRepository: PanicRepository
        get() = RoutinesModule.panicRepository
    /**
     * Uses the same provider that hasActiveSirenInEmergencyAlarmStateInteractor wraps above, so
     * changing this source changes both bindings.
     */
    override val alarmIsActiveInteractor: AlarmIsActiveInteractor
        get() = provideAlarmIsActiveInteractor()
}
