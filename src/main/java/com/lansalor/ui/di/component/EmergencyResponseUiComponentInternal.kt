/*
 * Defines the Dagger component behind the emergency-response UI.
 * EmergencyResponseUiComponentHolder builds it through Factory.create with a Dependencies
 * instance, and the result serves as EmergencyResponseUiPublicComponent while also implementing
 * EmergencyResponseSubjectComponent. Dependencies lists the routers, interactors, repositories and
 * the notification manager that the component draws from outside, and Dagger turns each
 * no-argument member into a binding for its return type. No modules are listed, so the component
 * can inject only those members plus the types Dagger can construct on its own.
 */
package com.lansalor.ui.di.component

import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.siren.domain.HasProvisionedSirenModulesOnlineInLocationInteractor
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.dispatch.LegacyActivateEmergencyResponseInteractor
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.siren.LegacyDeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.caf.GetCAFCurrentStateInteractor
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor
import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor
import com.lansalor.emergencyaccess.domain.e911.IsE911CallActiveInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.ActivateEmergencyResponseInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentE911SelectedEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasActiveSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor
import com.lansalor.emergencyaccess.domain.user.IsEmergencyResponseMigrationRequiredInteractor
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateEmergencyResponseInteractor
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor
import com.lansalor.servicesfactories.geo.map.HasServicesForConfigurationMapInteractor
import com.lansalor.ui.di.subject.EmergencyResponseSubjectComponent
import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter
import dagger.Component

/**
 * Listing Dependencies as a component dependency makes Dagger require an instance of it at build
 * time and read every binding from that instance's members.
 */
@Component(dependencies = [EmergencyResponseUiComponentInternal.Dependencies::class])
interface EmergencyResponseUiComponentInternal : EmergencyResponseUiPublicComponent, EmergencyResponseSubjectComponent {

    /**
     * The factory is the only way to build the component, so a Dependencies instance must exist
     * before anything here can be injected.
     */
    @Component.Factory
    interface Factory {
        /**
         * The returned type is the internal one, which lets the holder cast get() back to it when
         * it needs EmergencyResponseSubjectComponent as well as the public interface.
         */
        fun create(dependencies: Dependencies): EmergencyResponseUiComponentInternal
    }

    /**
     * Dagger binds these members by return type, not by name, so each type may appear only once
     * here; a second member with a type already listed would be rejected as a duplicate binding.
     */
    interface Dependencies {

        //activity dependencies
        val e911Router: E911Router
        /**
         * The property name does not match its type, but only the type
         * StartEmergencyResponseSetUpRouter matters for injection.
         */
        val startDirectDispatchSetUpActivityRouter: StartEmergencyResponseSetUpRouter
        val startSetUp911SettingsRouter: StartSetUp911SettingsRouter
        /**
         * A no-argument fun works the same as a val here, because a Kotlin val compiles to a
         * getter and Dagger treats both as provision methods.
         */
        fun isE911CallActiveInteractor(): IsE911CallActiveInteractor
        val activateEmergencyResponseInteractor: ActivateEmergencyResponseInteractor
        val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor
        /**
         * This interactor comes from the routines panic package, while the activate counterpart
         * above comes from the emergencyaccess package.
         */
        val deactivateEmergencyResponseInteractor: DeactivateEmergencyResponseInteractor
        val getCAFCurrentStateInteractor: GetCAFCurrentStateInteractor
        val hasLocationsEnabledInteractor: HasLocationsEnabledInteractor
        val getCurrentSelectedLocationInteractor: GetCurrentSelectedLocationInteractor
        val getCurrentSelectedLocationIdFromCacheInteractor: GetCurrentSelectedLocationIdFromCacheInteractor
        val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor
        val hasServicesForConfigurationMapInteractor: HasServicesForConfigurationMapInteractor
        val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor
        val getActivatesAlarmSirensIdInteractor: GetActivatesAlarmSirensIdInteractor
        val getEmergencySettingsInteractor: GetEmergencySettingsInteractor
        val getPanicStateInteractor: GetPanicStateInteractor
        val deviceNotificationManager: DeviceNotificationManager
        /**
         * The legacy and non-legacy siren deactivators are separate types, so both can be bound
         * side by side without clashing.
         */
        val legacyDeactivateAllSirensInteractor: LegacyDeactivateAllSirensInteractor
        /**
         * The binding is for LegacyActivateEmergencyResponseInteractor whatever this member is
         * called.
         */
        val legacyActivatedEmergencyResponse: LegacyActivateEmergencyResponseInteractor
        val hasActiveSirenInEmergencyAlarmStateInteractor: HasActiveSirenInEmergencyAlarmStateInteractor

        /**
         * Declared as a function like isE911CallActiveInteractor; the return type
         * IsEmergencyResponseMigrationRequiredInteractor is what Dagger binds.
         */
        fun isEmergencyResponceMigrationRequiredInteractor(): IsEmergencyResponseMigrationRequiredInteractor
        val getUserIdInteractor: GetUserIdInteractor

        //Access module
        val getE911StateInteractor: GetE911StateInteractor
        /**
         * Repositories are exposed next to interactors, so classes in this component can inject
         * the data layer directly as well as through interactors.
         */
        val emergencyLocationsRepository: EmergencyLocationsRepository
        /**
         * Binds ActivateAudibleEmergencyInteractor; the shorter member name has no effect on
         * injection.
         */
        val activateAudibleInteractor: ActivateAudibleEmergencyInteractor
        val deactivateAudibleEmergencyInteractor: DeactivateAudibleEmergencyInteractor
        val getCurrentE911SelectedEmergencyLocationInteractor: GetCurrentE911SelectedEmergencyLocationInteractor
        /**
         * This is a location repository from the locations module, separate from
         * EmergencyLocationsRepository above.
         */
        val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
        val hasProvisionedSirenModulesInLocationInteractor: HasProvisionedSirenModulesInLocationInteractor
        val hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor
        val hasActiveSirensInteractor: HasActiveSirensInteractor
        val deactivateAllSirensInteractor: DeactivateAllSirensInteractor
        val getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor
        val callAFriendContactsRepository: CallAFriendContactsRepository
        val emergencyAlarmStateRepository: EmergencyAlarmStateRepository
        val getLastKnownEmergencyAlarmStateInteractor: GetLastKnownEmergencyAlarmStateInteractor
        val alarmIsActiveInteractor: AlarmIsActiveInteractor
        val hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor
        val hasProvisionedSirenModulesOnlineInLocationInteractor: HasProvisionedSirenModulesOnlineInLocationInteractor
        val getAlarmsForLocationInteractor: GetAlarmsForLocationInteractor
        /**
         * Any member added here must also be implemented by the DependenciesImpl that the holder
         * passes to create, or compilation fails. Removing a member breaks every injection site
         * that needs its type.
         */
        val hasCallAFriendSetUpBeenFinishedInteractor: HasCallAFriendSetUpBeenFinishedInteractor
    }
}
