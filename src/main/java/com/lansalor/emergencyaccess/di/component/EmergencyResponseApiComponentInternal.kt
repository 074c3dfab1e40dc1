/*
 * Declares the Dagger graph behind the emergency response API. InteractorModule and
 * RepositoryModule supply bindings, while the nested Dependencies and
 * EmergencyApiInverseDependencies act as component dependencies whose getters become injectable
 * types. Because the component extends the public interface, Dagger must find a binding for every
 * public provision method among these sources, or compilation fails. The Factory is the only way
 * to create it, and the holder calls it on each build with both dependency objects.
 */
package com.lansalor.emergencyaccess.di.component

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.di.inverse.EmergencyApiInverseDependencies
import com.lansalor.emergencyaccess.di.module.InteractorModule
import com.lansalor.emergencyaccess.di.module.RepositoryModule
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
import com.lansalor.routines.domain.panic.PanicRepository
import dagger.Component

/**
 * A type that appears in either dependency interface and is also provided by one of these modules
 * is a duplicate binding, which Dagger reports at compile time. Each type must therefore come from
 * exactly one source.
 */
@Component(
    modules = [InteractorModule::class, RepositoryModule::class],
    dependencies = [EmergencyResponseApiComponentInternal.Dependencies::class,EmergencyApiInverseDependencies::class]
)
interface EmergencyResponseApiComponentInternal : EmergencyResponseApiPublicComponent {

    /**
     * Those dependencies should be implemented inside the implementation module's dependencies folder
     */
    interface Dependencies {
        /**
         * Dagger treats each unqualified getter here as a provision method and calls it on the
         * supplied Dependencies object whenever that type is injected or requested from the
         * component.
         */
        val emergencyAlarmStateRepository: EmergencyAlarmStateRepository
        val callAFriendContactsRepository: CallAFriendContactsRepository

        /**
         * These interactors arrive ready-made from the implementation side, so this graph neither
         * constructs nor configures them. Swapping one is done in the Dependencies implementation.
         */
        val getCAFCurrentStateInteractor: GetCAFCurrentStateInteractor
        val getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor
        val hasCallAFriendSetUpBeenFinishedInteractor: HasCallAFriendSetUpBeenFinishedInteractor
        val getLastKnownEmergencyAlarmStateInteractor: GetLastKnownEmergencyAlarmStateInteractor
        val hasActiveSirensInteractor: HasActiveSirensInteractor
        val hasActiveSirenInEmergencyAlarmStateInteractor: HasActiveSirenInEmergencyAlarmStateInteractor
        val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor
        val getActivatesAlarmSirensIdInteractor: GetActivatesAlarmSirensIdInteractor
        val getE911StateInteractor: GetE911StateInteractor
        val isE911CallActiveInteractor: IsE911CallActiveInteractor
        val hasLocationsEnabledInteractor: HasLocationsEnabledInteractor
        val getAlarmsForLocationInteractor : GetAlarmsForLocationInteractor
        val getCurrentE911SelectedEmergencyLocationInteractor: GetCurrentE911SelectedEmergencyLocationInteractor
        val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor
        val getCurrentSelectedLocationInteractor: GetCurrentSelectedLocationInteractor
        val hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor
        val hasProvisionedSirenModulesInLocationInteractor: HasProvisionedSirenModulesInLocationInteractor
        val hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor
        val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor
        /**
         * PanicRepository has no matching public provision method, so it only feeds bindings
         * inside this graph. Removing it breaks any binding that needs it, and the break shows at
         * compile time.
         */
        val panicRepository: PanicRepository
        val alarmIsActiveInteractor: AlarmIsActiveInteractor

    }

    @Component.Factory
    interface Factory {
        fun create(dependencies: Dependencies, emergencyApiInverseDependencies: EmergencyApiInverseDependencies): EmergencyResponseApiComponentInternal
    }
}
