/*
 * Declares the interactors and repositories that the emergency access code expects an outside
 * implementation to supply, as a mix of read-only properties and provider functions. Some
 * functions take a nullable locationId defaulting to null, and what null selects is left to the
 * implementation. Others require a non-null locationId. An implementation is passed once to
 * EmergencyApiModule.init, which stores it so callers can reach these members through
 * EmergencyApiModule.dependencies.
 */
package com.lansalor.emergencyaccess.di

import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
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
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor

/**
 * The deprecation only makes the compiler warn where the interface is used. Implementations still
 * have to provide each member, and nothing changes at runtime.
 */
@Deprecated(message = "Use [EmergencyResponseApiPublicComponent]")
interface EmergencyApiDependencies {

    /**
     * An abstract property like this leaves it to the implementation whether each read returns the
     * same instance or a new one.
     */
    val getCurrentSelectedLocationInteractor: GetCurrentSelectedLocationInteractor

    fun provideAlarmIsActiveInteractor(): AlarmIsActiveInteractor

    /**
     * Kotlin applies this default to calls made through the interface type. An override may not
     * declare its own default, so every caller that omits the argument passes null.
     */
    fun getUserLocationCallAFriendContactsRepository(locationId: String? = null): CallAFriendContactsRepository

    /**
     * This is the parameterless counterpart of getUserLocationCallAFriendContactsRepository,
     * returning the same type without a location argument.
     */
    val callAFriendContactsRepository: CallAFriendContactsRepository

    /**
     * The CAF functions from here on share the nullable-with-null-default locationId pattern, so
     * one call site can omit the id and another can pass it explicitly.
     */
    fun getCallAFriendContactsInteractor(locationId: String? = null): GetCallAFriendContactsInteractor

    fun getSetCallAFriendContactsInteractor(locationId: String? = null): SetCallAFriendContactsInteractor

    fun getCAFCurrentStateInteractor(locationId: String? = null): GetCAFCurrentStateInteractor

    val getEmergencyAlarmStateInteractor: GetEmergencyAlarmStateInteractor

    val emergencyAlarmStateRepository: EmergencyAlarmStateRepository

    fun getDeactivateAllSirensInteractor(locationId: String? = null): DeactivateAllSirensInteractor

    val hasCallAFriendBoughtInteractor: HasCallAFriendBoughtInteractor

    fun getHasCallAFriendSetUpBeenFinishedInteractor(locationId: String? = null): HasCallAFriendSetUpBeenFinishedInteractor

    fun getHasActiveSirensInteractor(locationId: String? = null): HasActiveSirensInteractor

    val hasProvisionedSirenModulesInteractor: HasProvisionedSirenModulesInteractor

    val hasProvisionedSirenModulesInLocationInteractor: HasProvisionedSirenModulesInLocationInteractor

    val getAlarmsForLocationInteractor: GetAlarmsForLocationInteractor

    val getEmergencyResponseStateInteractor: GetEmergencyResponseStateInteractor

    val getActivatesAlarmSirensIdInteractor: GetActivatesAlarmSirensIdInteractor

    /**
     * The location repositories come from the locations package rather than emergencyaccess, so
     * the implementation bridges the two.
     */
    val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository

    val userLocationsRepository: UserLocationsRepository

    fun getGetUserIdInteractor(): GetUserIdInteractor

    /**
     * Unlike the functions above, this one and the four panic-related providers below take a
     * non-null locationId with no default. Callers must resolve an id before calling.
     */
    fun getHasActiveEmergencyServicesInteractor(locationId: String): HasActiveEmergencyServicesInteractor

    fun getEmergencySettingsInteractor(locationId: String): GetEmergencySettingsInteractor

    fun getPanicStateInteractor(locationId: String): GetPanicStateInteractor

    fun getActivateAudibleEmergencyInteractor(locationId: String): ActivateAudibleEmergencyInteractor

    fun getDeactivateAudibleEmergencyInteractor(locationId: String): DeactivateAudibleEmergencyInteractor

    fun getGetLastKnownEmergencyAlarmStateInteractor(): GetLastKnownEmergencyAlarmStateInteractor

    /**
     * The return type is non-nullable String, so an implementation cannot signal a missing value
     * with null and must return some string.
     */
    fun getUserCountryCode(): String

    // E911
    val getE911StateInteractor: GetE911StateInteractor
    val getCurrentE911SelectedEmergencyLocationInteractor: GetCurrentE911SelectedEmergencyLocationInteractor
    /**
     * This is exposed as a function, while the two E911 members above are properties, so callers
     * invoke it rather than read it.
     */
    fun isE911CallActiveInteractor(): IsE911CallActiveInteractor

    fun provideGetSharedLocationContactType(): GetSharedLocationContactTypeInteractor

    val hasLocationsEnabledInteractor: HasLocationsEnabledInteractor

    /**
     * This cache-based interactor is a property, while its id-only sibling below is a provider
     * function. The two access styles are not interchangeable at call sites.
     */
    val getCurrentSelectedUserLocationFromCacheInteractor: GetCurrentSelectedUserLocationFromCacheInteractor

    fun provideDeleteEmergencyContactInteractor(): DeleteEmergencyContactInteractor

    fun provideGetCurrentSelectedLocationIdFromCacheInteractor(): GetCurrentSelectedLocationIdFromCacheInteractor

    /**
     * This provider takes no locationId, unlike getHasActiveSirensInteractor, which accepts an
     * optional one.
     */
    fun provideHasActiveSirenInEmergencyAlarmStateInteractor(): HasActiveSirenInEmergencyAlarmStateInteractor

    fun provideUserLocationModificationAllowedInteractor(): IsEmergencyLocationModificationAllowedInteractor
}
