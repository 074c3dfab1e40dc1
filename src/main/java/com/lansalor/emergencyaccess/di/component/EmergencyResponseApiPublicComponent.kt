/*
 * Defines the surface of the emergency response API that other features see. Each method is a
 * Dagger provision method, which the generated internal component implements by returning a
 * binding of the declared type. Callers get it from the holder, which builds the internal
 * component and returns it as this interface. Nothing here keeps state or requires an order of
 * calls; what a returned object holds depends on its binding. Adding a method makes it a
 * compile-time requirement that some binding in the internal graph supplies its return type.
 */
package com.lansalor.emergencyaccess.di.component

import com.lansalor.commondi.component.base.BaseComponent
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
import com.lansalor.emergencyaccess.domain.location.CreateEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.DeleteEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentE911SelectedEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationFromCacheInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.GetPhoneWithoutCountryPrefixInteractor
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor
import com.lansalor.emergencyaccess.domain.location.RefreshEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.ResendVerificationCodeInteractor
import com.lansalor.emergencyaccess.domain.location.SaveEmergencyContactInteractor
import com.lansalor.emergencyaccess.domain.location.SaveVerificationDevicesInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationAddressInteractor
import com.lansalor.emergencyaccess.domain.location.UpdateEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.VerifyPhoneNumberInteractor
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasActiveSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateEmergencyResponseInteractor
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor

/**
 * Abstract members inherited from BaseComponent must be satisfied by the generated component as
 * well.
 */
interface EmergencyResponseApiPublicComponent : BaseComponent {

    fun getEmergencyLocationsInteractor(): GetEmergencyLocationsInteractor
    fun saveEmergencyContactInteractor(): SaveEmergencyContactInteractor
    /**
     * Dagger matches a provision method by return type only, so the provide prefix here changes
     * nothing about which binding is used. Renaming any of these methods still breaks callers.
     */
    fun provideVerifyPhoneNumberInteractor(): VerifyPhoneNumberInteractor
    fun provideResendVerificationCodeInteractor(): ResendVerificationCodeInteractor
    fun getUserIdInteractor(): GetUserIdInteractor
    fun getEmergencyLocationFromCacheInteractor(): GetEmergencyLocationFromCacheInteractor
    fun saveVerificationDevicesInteractor(): SaveVerificationDevicesInteractor
    fun createEmergencyContactInteractor(): CreateEmergencyContactInteractor
    fun updateEmergencyLocationAddressInteractor(): UpdateEmergencyLocationAddressInteractor
    fun refreshEmergencyLocationsInteractor(): RefreshEmergencyLocationsInteractor
    fun updateEmergencyLocationInteractor(): UpdateEmergencyLocationInteractor
    fun deleteEmergencyContactInteractor(): DeleteEmergencyContactInteractor
    fun getPhoneWithoutCountryPrefixInteractor(): GetPhoneWithoutCountryPrefixInteractor
    /**
     * The repository is exposed directly beside the interactors, so callers can reach it without
     * going through one. Its binding also has to come from outside Dependencies.
     */
    fun emergencyLocationsRepository() : EmergencyLocationsRepository

    /**
     * Each type in this run, down to the E911 selected location interactor, is served by the
     * matching getter of the internal Dependencies. A call such as getE911StateInteractor()
     * returns whatever that getter hands back.
     */
    fun getCAFCurrentStateInteractor(): GetCAFCurrentStateInteractor
    fun getCallAFriendContactsInteractor(): GetCallAFriendContactsInteractor
    fun emergencyAlarmStateRepository(): EmergencyAlarmStateRepository
    fun callAFriendContactsRepository(): CallAFriendContactsRepository
    fun getE911StateInteractor(): GetE911StateInteractor
    fun hasActiveSirensInteractor() : HasActiveSirensInteractor
    fun isE911CallActiveInteractor(): IsE911CallActiveInteractor
    fun hasCallAFriendSetUpBeenFinishedInteractor() : HasCallAFriendSetUpBeenFinishedInteractor
    fun getLastKnownEmergencyAlarmStateInteractor() : GetLastKnownEmergencyAlarmStateInteractor
    fun getAlarmsForLocationInteractor(): GetAlarmsForLocationInteractor
    fun hasActiveSirenInEmergencyAlarmStateInteractor(): HasActiveSirenInEmergencyAlarmStateInteractor
    fun getCurrentSelectedLocationInteractor(): GetCurrentSelectedLocationInteractor
    fun getSharedLocationContactTypeInteractor() : GetSharedLocationContactTypeInteractor
    fun hasLocationsEnabledInteractor(): HasLocationsEnabledInteractor
    fun getCurrentE911SelectedEmergencyLocationInteractor(): GetCurrentE911SelectedEmergencyLocationInteractor
    /**
     * From here the sources interleave. The panic state, audible emergency, deactivate response,
     * deactivate sirens, activate response and emergency settings types have no Dependencies
     * getter. The call-a-friend purchase, alarm active, response state, provisioned siren and
     * cached user location types do have one.
     */
    fun getPanicStateInteractor(): GetPanicStateInteractor
    fun activateAudibleEmergencyInteractor(): ActivateAudibleEmergencyInteractor
    fun deactivateAudibleEmergencyInteractor(): DeactivateAudibleEmergencyInteractor
    fun hasCallAFriendBoughtInteractor() : HasCallAFriendBoughtInteractor
    fun deactivateEmergencyResponseInteractor(): DeactivateEmergencyResponseInteractor
    fun alarmIsActiveInteractor(): AlarmIsActiveInteractor
    fun deactivateAllSirensInteractor(): DeactivateAllSirensInteractor
    fun activateEmergencyResponseInteractor(): ActivateEmergencyResponseInteractor
    fun getEmergencyResponseStateInteractor(): GetEmergencyResponseStateInteractor
    fun getEmergencySettingsInteractor(): GetEmergencySettingsInteractor
    fun hasProvisionedSirenModulesInLocationInteractor(): HasProvisionedSirenModulesInLocationInteractor
    fun getCurrentSelectedUserLocationFromCacheInteractor(): GetCurrentSelectedUserLocationFromCacheInteractor
    fun hasProvisionedSirenModulesInteractor(): HasProvisionedSirenModulesInteractor

    /**
     * Served by the Dependencies getter of the same type.
     */
    fun getActivatesAlarmSirensIdInteractor(): GetActivatesAlarmSirensIdInteractor
    /**
     * The method name differs from its return type, which Dagger ignores because it binds by type.
     * LegacyActivateEmergencyResponseInteractor is a separate type from
     * ActivateEmergencyResponseInteractor and needs its own binding outside Dependencies.
     */
    fun legacyActivatedEmergencyResponse(): LegacyActivateEmergencyResponseInteractor

    /**
     * Like the activate pair, the legacy and current deactivate-all-sirens interactors are
     * distinct types with distinct bindings, and neither is listed in Dependencies. Removing
     * either method drops only that entry point.
     */
    fun legacyDeactivateAllSirensInteractor(): LegacyDeactivateAllSirensInteractor
}
