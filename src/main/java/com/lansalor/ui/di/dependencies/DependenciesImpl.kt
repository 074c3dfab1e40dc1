/*
 * Supplies the emergency response UI component with routers, interactors and repositories taken
 * from other features' component holders. Most bindings come through the api getter. The routers,
 * the selected-location-id repository and the migration check come through the inverse getter, and
 * the cached location id and the device lookup come from the locations holder. Two bindings are
 * built here on every read: the siren-online interactor chain and the map services check.
 */
package com.lansalor.ui.di.dependencies

import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.siren.domain.HasProvisionedSirenModulesOnlineInLocationInteractor
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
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
import com.lansalor.locations.di.component.LocationsApiComponentHolder
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.locations.domain.GetIsDeviceUniqueIdInLocationInteractor
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateEmergencyResponseInteractor
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor
import com.lansalor.servicesfactories.geo.map.HasServicesForConfigurationMapInteractor
import com.lansalor.servicesfactories.geo.map.MapWidgetFactory
import com.lansalor.ui.di.component.EmergencyResponseUiComponentInternal
import com.lansalor.ui.di.inverse.EmergencyResponseInverseComponentHolder
import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter

/**
 * The app side of the emergency response UI component. The emergency access bindings come from the
 * emergency response API component, the routers and the migration check from the inverse component
 * the app fills in; every property is a getter, so each binding is asked for anew.
 */
internal class DependenciesImpl : EmergencyResponseUiComponentInternal.Dependencies {

    /**
     * A getter, not a stored value: every read calls the holder's get(), so this class keeps no
     * reference to the component between reads.
     */
    private val api get() = EmergencyResponseApiComponentHolder.get()
    /**
     * Same for the inverse component the app side fills in; every router and the migration check
     * go through it.
     */
    private val inverse get() = EmergencyResponseInverseComponentHolder.get()

    /**
     * Reading the property twice makes two calls to the inverse component; whether they return the
     * same router depends on that component.
     */
    override val e911Router: E911Router
        get() = inverse.e911Router()
    override val startDirectDispatchSetUpActivityRouter: StartEmergencyResponseSetUpRouter
        get() = inverse.startDirectDispatchSetUpActivityRouter()
    override val startSetUp911SettingsRouter: StartSetUp911SettingsRouter
        get() = inverse.startSetUp911SettingsRouter()
    override fun isE911CallActiveInteractor(): IsE911CallActiveInteractor = api.isE911CallActiveInteractor()
    /**
     * Backed by the inverse component's isEmergencyResponseMigrationRequired, not by the api
     * component like the other checks.
     */
    override fun isEmergencyResponceMigrationRequiredInteractor(): IsEmergencyResponseMigrationRequiredInteractor =
        inverse.isEmergencyResponseMigrationRequired()
    /**
     * The location id repository comes from the inverse side, while the cached-id interactor below
     * comes from the locations feature.
     */
    override val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository
        get() = inverse.currentSelectedLocationIdRepository()
    /**
     * Taken directly from the locations feature's holder instead of through the emergency response
     * api.
     */
    override val getCurrentSelectedLocationIdFromCacheInteractor: GetCurrentSelectedLocationIdFromCacheInteractor
        get() = LocationsApiComponentHolder.get().provideGetCurrentSelectedLocationIdFromCacheInteractor()
    /**
     * Built anew on every read: a GetIsDeviceUniqueIdInLocationInteractor over the locations
     * feature's user locations repository, wrapped by the siren check. Two reads give two separate
     * interactor pairs sharing whatever repository the locations component returns.
     */
    override val hasProvisionedSirenModulesOnlineInLocationInteractor: HasProvisionedSirenModulesOnlineInLocationInteractor
        get() = HasProvisionedSirenModulesOnlineInLocationInteractor(
            GetIsDeviceUniqueIdInLocationInteractor(LocationsApiComponentHolder.get().provideUserLocationsRepository())
        )
    /**
     * Also built on each read, with a new MapWidgetFactory every time.
     */
    override val hasServicesForConfigurationMapInteractor: HasServicesForConfigurationMapInteractor
        get() = HasServicesForConfigurationMapInteractor(MapWidgetFactory())
    /**
     * Returns DeviceNotificationManager itself, a single shared object, without asking any
     * component.
     */
    override val deviceNotificationManager: DeviceNotificationManager
        get() = DeviceNotificationManager
    /**
     * From here on every binding forwards to the emergency response api component, under the same
     * or a close method name.
     */
    override val activateEmergencyResponseInteractor: ActivateEmergencyResponseInteractor
        get() = api.activateEmergencyResponseInteractor()
    override val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor
        get() = api.getEmergencyResponseStateInteractor()
    override val deactivateEmergencyResponseInteractor: DeactivateEmergencyResponseInteractor
        get() = api.deactivateEmergencyResponseInteractor()
    override val getCAFCurrentStateInteractor: GetCAFCurrentStateInteractor
        get() = api.getCAFCurrentStateInteractor()
    override val hasLocationsEnabledInteractor: HasLocationsEnabledInteractor
        get() = api.hasLocationsEnabledInteractor()
    override val getCurrentSelectedLocationInteractor: GetCurrentSelectedLocationInteractor
        get() = api.getCurrentSelectedLocationInteractor()
    /**
     * The cached user location comes from the api component, not from the locations holder used
     * for the cached location id above.
     */
    override val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor
        get() = api.getCurrentSelectedUserLocationFromCacheInteractor()
    override val getSharedLocationContactTypeInteractor: GetSharedLocationContactTypeInteractor
        get() = api.getSharedLocationContactTypeInteractor()
    override val getActivatesAlarmSirensIdInteractor: GetActivatesAlarmSirensIdInteractor
        get() = api.getActivatesAlarmSirensIdInteractor()
    override val getEmergencySettingsInteractor: GetEmergencySettingsInteractor
        get() = api.getEmergencySettingsInteractor()
    override val getPanicStateInteractor: GetPanicStateInteractor
        get() = api.getPanicStateInteractor()
    /**
     * This and deactivateAllSirensInteractor further down are separate bindings from the api, each
     * forwarded as is.
     */
    override val legacyDeactivateAllSirensInteractor: LegacyDeactivateAllSirensInteractor
        get() = api.legacyDeactivateAllSirensInteractor()
    /**
     * The property and the api method share the name legacyActivatedEmergencyResponse; the value
     * is a LegacyActivateEmergencyResponseInteractor.
     */
    override val legacyActivatedEmergencyResponse: LegacyActivateEmergencyResponseInteractor
        get() = api.legacyActivatedEmergencyResponse()
    override val hasActiveSirenInEmergencyAlarmStateInteractor: HasActiveSirenInEmergencyAlarmStateInteractor
        get() = api.hasActiveSirenInEmergencyAlarmStateInteractor()
    override val getUserIdInteractor: GetUserIdInteractor
        get() = api.getUserIdInteractor()
    override val getE911StateInteractor: GetE911StateInteractor
        get() = api.getE911StateInteractor()
    override val emergencyLocationsRepository: EmergencyLocationsRepository
        get() = api.emergencyLocationsRepository()
    /**
     * The property is activateAudibleInteractor, but the api method is
     * activateAudibleEmergencyInteractor.
     */
    override val activateAudibleInteractor: ActivateAudibleEmergencyInteractor
        get() = api.activateAudibleEmergencyInteractor()
    override val deactivateAudibleEmergencyInteractor: DeactivateAudibleEmergencyInteractor
        get() = api.deactivateAudibleEmergencyInteractor()
    /**
     * This E911 selected location is a separate binding from getCurrentSelectedLocationInteractor
     * above; both come from the api.
     */
    override val getCurrentE911SelectedEmergencyLocationInteractor: GetCurrentE911SelectedEmergencyLocationInteractor
        get() = api.getCurrentE911SelectedEmergencyLocationInteractor()
    /**
     * The next siren checks are api bindings, apart from the online check built above from the
     * locations feature.
     */
    override val hasProvisionedSirenModulesInLocationInteractor: HasProvisionedSirenModulesInLocationInteractor
        get() = api.hasProvisionedSirenModulesInLocationInteractor()
    override val hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor
        get() = api.hasProvisionedSirenModulesInteractor()
    override val hasActiveSirensInteractor: HasActiveSirensInteractor
        get() = api.hasActiveSirensInteractor()
    override val deactivateAllSirensInteractor: DeactivateAllSirensInteractor
        get() = api.deactivateAllSirensInteractor()
    override val getCallAFriendContactsInteractor: GetCallAFriendContactsInteractor
        get() = api.getCallAFriendContactsInteractor()
    /**
     * Repositories are exposed alongside interactors; this one and the contacts interactor above
     * both come from the api component.
     */
    override val callAFriendContactsRepository: CallAFriendContactsRepository
        get() = api.callAFriendContactsRepository()
    override val emergencyAlarmStateRepository: EmergencyAlarmStateRepository
        get() = api.emergencyAlarmStateRepository()
    override val getLastKnownEmergencyAlarmStateInteractor: GetLastKnownEmergencyAlarmStateInteractor
        get() = api.getLastKnownEmergencyAlarmStateInteractor()
    override val alarmIsActiveInteractor: AlarmIsActiveInteractor
        get() = api.alarmIsActiveInteractor()
    override val hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor
        get() = api.hasCallAFriendBoughtInteractor()
    override val getAlarmsForLocationInteractor: GetAlarmsForLocationInteractor
        get() = api.getAlarmsForLocationInteractor()
    /**
     * Like the other api-backed properties it keeps nothing, so each read returns whatever the
     * holder's component gives at that time.
     */
    override val hasCallAFriendSetUpBeenFinishedInteractor: HasCallAFriendSetUpBeenFinishedInteractor
        get() = api.hasCallAFriendSetUpBeenFinishedInteractor()
}
