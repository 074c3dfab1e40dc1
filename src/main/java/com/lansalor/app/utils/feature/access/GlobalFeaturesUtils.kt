/*
 * Works out whether global features are present. Owned and shared global feature sets come from
 * the smart model. Location-based checks come from its per-location feature lists. The owned and
 * shared checks count a missing model or set as present. The location-based checks count a missing
 * model or list as absent, since they compare with == true. @JvmName keeps the Java-facing names
 * equal to the Kotlin names.
 */
package com.lansalor.app.utils.feature.access

import com.lansalor.app.arlosmart.access.global.GlobalFeature
import com.lansalor.app.arlosmart.locations.LocationBasedFeature
import com.lansalor.app.utils.VuezoneModel
import kotlin.DeprecationLevel

/**
 * Returns true when arloSmart or ownerGlobalFeatures is null.
 */
private fun isGlobalFeatureOwned(feature: GlobalFeature) =
    VuezoneModel.arloSmart?.ownerGlobalFeatures?.contains(feature) ?: true

/**
 * A null shared map counts as shared. An empty map is false. Otherwise the result is true if any
 * user's feature set contains the feature.
 */
private fun isGlobalFeatureShared(feature: GlobalFeature) =
    VuezoneModel.arloSmart?.sharedGlobalFeatures
        ?.let { features ->
            !features.isNullOrEmpty() && features.values.any { userFeatures ->
                userFeatures.features.contains(
                    feature
                )
            }
        } ?: true

/**
 * Ownership is checked first, so a feature that is both owned and shared reports OWNED. With no
 * smart model it is always OWNED.
 */
private fun getGlobalFeaturePresence(feature: GlobalFeature) = when {
    isGlobalFeatureOwned(feature) -> GlobalFeaturePresence.OWNED
    isGlobalFeatureShared(feature) -> GlobalFeaturePresence.SHARED
    else -> GlobalFeaturePresence.ABSENT
}

/**
 * Owned and shared both count as present.
 */
private fun isGlobalFeaturePresent(feature: GlobalFeature) =
    getGlobalFeaturePresence(feature) != GlobalFeaturePresence.ABSENT

@Suppress("unused")
@JvmName("is911GlobalFeaturePresent")
@Deprecated(
    message = "We are going to replace it due to Locations integration, with is911GlobalFeaturePresentForLocation(locationId: String)",
    level = DeprecationLevel.WARNING
)
fun is911GlobalFeaturePresent() = isGlobalFeaturePresent(GlobalFeature.E911)

@JvmName("is911GlobalFeaturePresentForLocation")
fun is911GlobalFeaturePresentForLocation(locationId: String) =
    VuezoneModel.arloSmart?.getLocationBasedGlobalFeatures(locationId)
        ?.contains(LocationBasedFeature.E911) == true

@JvmName("is911GlobalFeaturePresentForAnyLocation")
fun is911GlobalFeaturePresentForAnyLocation() =
    VuezoneModel.arloSmart?.allLocationsBasedGlobalFeatures
        ?.contains(LocationBasedFeature.E911) == true

@Suppress("unused")
@JvmName("isCallFriendGlobalFeaturePresent")
@Deprecated(
    message = "We are going to replace it due to Locations integration, with isCallFriendGlobalFeaturePresentForLocation(locationId: String)",
    level = DeprecationLevel.WARNING
)
fun isCallFriendGlobalFeaturePresent() =
    isGlobalFeaturePresent(GlobalFeature.CallFriend)

@JvmName("isCallFriendGlobalFeaturePresentForLocation")
fun isCallFriendGlobalFeaturePresentForLocation(locationId: String) =
    VuezoneModel.arloSmart?.getLocationBasedGlobalFeatures(locationId)
        ?.contains(LocationBasedFeature.CALL_A_FRIEND) == true

@Suppress("unused")
@JvmName("isEmergencyResponseGlobalFeaturePresent")
@Deprecated(
    message = "We are going to replace it due to Locations integration, with isEmergencyResponseGlobalFeaturePresentForLocation(locationId: String)",
    level = DeprecationLevel.WARNING
)
fun isEmergencyResponseGlobalFeaturePresent() =
    isGlobalFeaturePresent(GlobalFeature.EmergencyResponse)

@JvmName("isEmergencyResponseGlobalFeaturePresentForLocation")
fun isEmergencyResponseGlobalFeaturePresentForLocation(locationId: String) =
    VuezoneModel.arloSmart?.getLocationBasedGlobalFeatures(locationId)
        ?.contains(LocationBasedFeature.EMERGENCY_RESPONSE) == true

@JvmName("isEmergencyResponseGlobalFeaturePresentForAnyLocation")
fun isEmergencyResponseGlobalFeaturePresentForAnyLocation() =
    VuezoneModel.arloSmart?.allLocationsBasedGlobalFeatures
        ?.contains(LocationBasedFeature.EMERGENCY_RESPONSE) == true

/**
 * Unlike the Boolean checks, this keeps whether emergency response is owned or only shared.
 */
val emergencyResponseGlobalFeaturePresence: GlobalFeaturePresence
    get() = getGlobalFeaturePresence(GlobalFeature.EmergencyResponse)

/**
 * Direct dispatch is the emergency response feature (its server key is "directDispatch").
 */
val isDirectDispatchGlobalFeaturePresent: Boolean
    get() = isGlobalFeaturePresent(GlobalFeature.EmergencyResponse)
