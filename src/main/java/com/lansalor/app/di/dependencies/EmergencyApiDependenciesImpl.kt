/*
 * Implements EmergencyApiDependencies for the emergency access module. Most members forward to
 * app-level provider functions for locations, alarms, sirens, E911, panic and call-a-friend logic.
 * Properties are declared with getters, so each read calls its provider again and nothing is
 * stored here; whether an instance is reused depends on that provider. A few members construct
 * objects directly, and two build on other members of this class: the siren-state interactor is
 * composed from provideAlarmIsActiveInteractor, and getHasActiveSirensInteractor falls back to the
 * cached selected location id. The class is marked deprecated in favour of
 * EmergencyResponseApiPublicComponent.
 */
package com.lansalor.app.di.dependencies

import com.lansalor.app.alarm.provideActivateAudibleEmergencyInteractor
import com.lansalor.app.alarm.provideCallAFriendContactsRepository
import com.lansalor.app.alarm.provideDeactivateAllSirensInteractor
import com.lansalor.app.alarm.provideDeactivateSirensInteractor
import com.lansalor.app.alarm.provideEmergencyAlarmStateRepository
import com.lansalor.app.alarm.provideEmergencyResponseInteractor
import com.lansalor.app.alarm.provideGetActivatesAlarmSirensIdInteractor
import com.lansalor.app.alarm.provideGetCAFCurrentStateInteractor
import com.lansalor.app.alarm.provideGetCallAFriendContactsInteractor
import com.lansalor.app.alarm.provideGetCurrentE911SelectedEmergencyLocationInteractor
import com.lansalor.app.alarm.provideGetCurrentSelectedLocationInteractor
import com.lansalor.app.alarm.provideGetE911StateInteractor
import com.lansalor.app.alarm.provideGetEmergencyAlarmStateInteractor
import com.lansalor.app.alarm.provideGetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.app.alarm.provideGetPanicSettingsInteractor
import com.lansalor.app.alarm.provideGetPanicStateInteractor
import com.lansalor.app.alarm.provideGetUserIdInteractor
import com.lansalor.app.alarm.provideHasActiveEmergencyServicesInteractor
import com.lansalor.app.alarm.provideHasActiveSirensInteractor
import com.lansalor.app.alarm.provideHasCallAFriendBoughtInteractor
import com.lansalor.app.alarm.provideHasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.app.alarm.provideHasLocationsEnabledInteractor
import com.lansalor.app.alarm.provideHasProvisionedSirenModulesInLocationInteractor
import com.lansalor.app.alarm.provideHasProvisionedSirenModulesInteractor
import com.lansalor.app.alarm.provideSetCallAFriendContactsInteractor
import com.lansalor.app.alarm.provideUserLocationCallAFriendContactsRepository
import com.lansalor.app.arlosmart.locations.GetSharedLocationContactTypeInteractorImpl
import com.lansalor.app.e911.interactor.IsE911CallActiveInteractorImpl
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideGetAlarmsForLocationInteractor
import com.lansalor.app.locations.provideGetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.feature.access.domain.IsEmergencyLocationModificationAllowedInteractorImpl
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.di.EmergencyApiDependencies
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetAlarmsForLocationInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.siren.HasActiveSirenInEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.caf.GetCAFCurrentStateInteractor
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor
import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.emergencyaccess.domain.contacts.SetCallAFriendContactsInteractor
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor
import com.lansalor.emergencyaccess.domain.e911.IsE911CallActiveInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetSharedLocationContactTypeInteractor
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractorImpl
import com.lansalor.emergencyaccess.domain.location.GetCurrentE911SelectedEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasActiveEmergencyServicesInteractor
import com.lansalor.emergencyaccess.domain.siren.HasActiveSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor
import com.lansalor.emergencyaccess.domain.user.IsEmergencyLocationModificationAllowedInteractor
import com.lansalor.location.countrycode.domain.model.CountryCode
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor

/**
 * The annotation gives only a message, so the default WARNING level applies: callers see a warning
 * but still compile.
 */
@Deprecated("Use [EmergencyResponseApiPublicComponent]")
class EmergencyApiDependenciesImpl : EmergencyApiDependencies {

    /**
     * Builds a new delete interactor on each call. Its repository comes from the component held by
     * EmergencyResponseApiComponentHolder, not from an app-level provider function.
     */
    override fun provideDeleteEmergencyContactInteractor(): DeleteEmergencyContactInteractor {
        return DeleteEmergencyContactInteractorImpl(
            EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository()
        )
    }

    /**
     * Computed getter with no backing field, like every property in this class: each read runs the
     * provider again, so a caller that needs one stable instance must keep the value it read.
     */
    override val userLocationsRepository: UserLocationsRepository get() {
        return provideUserLocationsRepository()
    }

    override val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository get() {
        return provideCurrentSelectedLocationIdRepository()
    }

    override val emergencyAlarmStateRepository: EmergencyAlarmStateRepository get() {
        return provideEmergencyAlarmStateRepository()
    }

    override val callAFriendContactsRepository: CallAFriendContactsRepository get() {
        return provideCallAFriendContactsRepository()
    }

    /**
     * Passes the nullable location id through unchanged. How null is handled is left to
     * provideUserLocationCallAFriendContactsRepository, unlike getHasActiveSirensInteractor, which
     * resolves null itself.
     */
    override fun getUserLocationCallAFriendContactsRepository(locationId: String?): CallAFriendContactsRepository {
        return provideUserLocationCallAFriendContactsRepository(locationId)
    }

    /**
     * The property is named getEmergencyResponseStateInteractor, but its value comes from
     * provideEmergencyResponseInteractor.
     */
    override val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor get() {
        return provideEmergencyResponseInteractor()
    }

    /**
     * Like the other properties, this forwards to a provider that takes no arguments, so the
     * result is not tied to a location id. Location-specific objects are exposed as methods taking
     * an id instead.
     */
    override val getE911StateInteractor: GetE911StateInteractor get() {
        return provideGetE911StateInteractor()
    }

    override val hasProvisionedSirenModulesInLocationInteractor: HasProvisionedSirenModulesInLocationInteractor get() {
        return provideHasProvisionedSirenModulesInLocationInteractor()
    }

    override val hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor get() {
        return provideHasProvisionedSirenModulesInteractor()
    }

    override val hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor get() {
        return provideHasCallAFriendBoughtInteractor()
    }

    override val hasLocationsEnabledInteractor: HasLocationsEnabledInteractor get() {
        return provideHasLocationsEnabledInteractor()
    }

    /**
     * Constructs IsE911CallActiveInteractorImpl directly with no arguments on each call instead of
     * going through a provider function.
     */
    override fun isE911CallActiveInteractor(): IsE911CallActiveInteractor {
        return IsE911CallActiveInteractorImpl()
    }

    /**
     * The nullable location id is forwarded as is to the provider.
     */
    override fun getCallAFriendContactsInteractor(locationId: String?): GetCallAFriendContactsInteractor {
        return provideGetCallAFriendContactsInteractor(locationId)
    }

    override val getEmergencyAlarmStateInteractor: GetEmergencyAlarmStateInteractor get() {
        return provideGetEmergencyAlarmStateInteractor()
    }

    /**
     * The id is non-null, so Kotlin checks the parameter at this public boundary. A Java caller
     * passing null fails here before the provider runs.
     */
    override fun getActivateAudibleEmergencyInteractor(locationId: String): ActivateAudibleEmergencyInteractor {
        return provideActivateAudibleEmergencyInteractor(locationId)
    }

    /**
     * The deactivation object comes from provideDeactivateSirensInteractor, which must return a
     * DeactivateAudibleEmergencyInteractor for this override to compile.
     */
    override fun getDeactivateAudibleEmergencyInteractor(locationId: String): DeactivateAudibleEmergencyInteractor {
        return provideDeactivateSirensInteractor(locationId)
    }

    override val getCurrentSelectedLocationInteractor: GetCurrentSelectedLocationInteractor get() {
        return provideGetCurrentSelectedLocationInteractor()
    }

    override fun getGetLastKnownEmergencyAlarmStateInteractor(): GetLastKnownEmergencyAlarmStateInteractor {
        return provideGetLastKnownEmergencyAlarmStateInteractor()
    }

    override fun getGetUserIdInteractor(): GetUserIdInteractor {
        return provideGetUserIdInteractor()
    }

    /**
     * Non-null location id, checked at the call boundary as in
     * getActivateAudibleEmergencyInteractor.
     */
    override fun getPanicStateInteractor(locationId: String): GetPanicStateInteractor {
        return provideGetPanicStateInteractor(locationId)
    }

    /**
     * Nullable id forwarded unchanged, so a null location reaches
     * provideDeactivateAllSirensInteractor as null.
     */
    override fun getDeactivateAllSirensInteractor(locationId: String?): DeactivateAllSirensInteractor {
        return provideDeactivateAllSirensInteractor(locationId)
    }

    override val getActivatesAlarmSirensIdInteractor: GetActivatesAlarmSirensIdInteractor get() {
        return provideGetActivatesAlarmSirensIdInteractor()
    }

    /**
     * Resolves the location before building the interactor. A given id is used as is; a null id is
     * replaced by the id read through provideGetCurrentSelectedLocationIdFromCacheInteractor. For
     * example, null with a cached id "home" builds the interactor for "home". If the resolved id
     * is still null, requireNotNull throws IllegalArgumentException and no interactor is built.
     */
    override fun getHasActiveSirensInteractor(locationId: String?): HasActiveSirensInteractor {
        return provideHasActiveSirensInteractor(
            requireNotNull(locationId ?: provideGetCurrentSelectedLocationIdFromCacheInteractor().invoke())
        )
    }

    /**
     * Unlike getHasActiveSirensInteractor, this takes a non-null id and has no cache fallback, so
     * the caller must supply the location.
     */
    override fun getHasActiveEmergencyServicesInteractor(locationId: String): HasActiveEmergencyServicesInteractor {
        return provideHasActiveEmergencyServicesInteractor(locationId)
    }

    override val getCurrentE911SelectedEmergencyLocationInteractor: GetCurrentE911SelectedEmergencyLocationInteractor get() {
        return provideGetCurrentE911SelectedEmergencyLocationInteractor()
    }

    /**
     * Supplies the cached selected user location through the locations provider. This is separate
     * from the id-only cache interactor that
     * provideGetCurrentSelectedLocationIdFromCacheInteractor builds.
     */
    override val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor get() {
        return provideGetCurrentSelectedUserLocationFromCacheInteractor()
    }

    override val getAlarmsForLocationInteractor: GetAlarmsForLocationInteractor get() {
        return provideGetAlarmsForLocationInteractor()
    }

    /**
     * The settings interactor for this location comes from provideGetPanicSettingsInteractor,
     * whose return type must therefore be a GetEmergencySettingsInteractor.
     */
    override fun getEmergencySettingsInteractor(locationId: String): GetEmergencySettingsInteractor {
        return provideGetPanicSettingsInteractor(locationId)
    }

    /**
     * This method and the next two call-a-friend methods take a nullable id and forward it as is,
     * leaving null handling to their providers.
     */
    override fun getCAFCurrentStateInteractor(locationId: String?): GetCAFCurrentStateInteractor {
        return provideGetCAFCurrentStateInteractor(locationId)
    }

    override fun getHasCallAFriendSetUpBeenFinishedInteractor(locationId: String?): HasCallAFriendSetUpBeenFinishedInteractor {
        return provideHasCallAFriendSetUpBeenFinishedInteractor(locationId)
    }

    override fun getSetCallAFriendContactsInteractor(locationId: String?): SetCallAFriendContactsInteractor {
        return provideSetCallAFriendContactsInteractor(locationId)
    }

    /**
     * Creates a new AlarmIsActiveInteractor with its no-argument constructor on each call.
     * provideHasActiveSirenInEmergencyAlarmStateInteractor uses this method, so changing it also
     * changes that interactor.
     */
    override fun provideAlarmIsActiveInteractor(): AlarmIsActiveInteractor {
        return AlarmIsActiveInteractor()
    }

    /**
     * Wraps the repository from provideCurrentSelectedLocationIdRepository in a new cache
     * interactor on each call. getHasActiveSirensInteractor calls this to fill in a missing
     * location id.
     */
    override fun provideGetCurrentSelectedLocationIdFromCacheInteractor(): GetCurrentSelectedLocationIdFromCacheInteractor {
        return GetCurrentSelectedLocationIdFromCacheInteractor(
            provideCurrentSelectedLocationIdRepository()
        )
    }

    /**
     * Composes the siren check over the interactor returned by provideAlarmIsActiveInteractor,
     * rather than constructing it inline, so both share one construction path.
     */
    override fun provideHasActiveSirenInEmergencyAlarmStateInteractor(): HasActiveSirenInEmergencyAlarmStateInteractor {
        return HasActiveSirenInEmergencyAlarmStateInteractor(provideAlarmIsActiveInteractor())

    }

    /**
     * Constructs the app's implementation directly on each call, with no provider function or
     * arguments.
     */
    override fun provideGetSharedLocationContactType(): GetSharedLocationContactTypeInteractor {
        return GetSharedLocationContactTypeInteractorImpl()
    }

    /**
     * Reads the raw code from VuezoneModel, wraps it in CountryCode and returns that object's code
     * property. The string returned is CountryCode's code, not the value read straight from
     * VuezoneModel.
     */
    override fun getUserCountryCode(): String = CountryCode(VuezoneModel.getCountryCode()).code

    /**
     * Constructs the app's implementation directly, with no arguments, on each call.
     */
    override fun provideUserLocationModificationAllowedInteractor(): IsEmergencyLocationModificationAllowedInteractor {
        return IsEmergencyLocationModificationAllowedInteractorImpl()
    }


}
