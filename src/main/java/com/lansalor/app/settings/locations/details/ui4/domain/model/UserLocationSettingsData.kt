/*
 * Holds an immutable snapshot of one location's settings and its optional features. Each feature
 * is a sealed class, so consumers branch exhaustively with `when` instead of checking nullable
 * fields. Most features pair an `Absent` object with variants that carry the feature's state,
 * while siren and panic are plain booleans. `deviceCount` is unsigned, so it can never be
 * negative.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.model

import com.lansalor.app.main.locations.editor.address.Address
import com.lansalor.common.domain.gis.model.LatLng

data class UserLocationSettingsData(
    val location: Location,
    val sharedAccess: SharedAccessFeature,
    val securityPin: SecurityPinFeature,
    val deviceCount: UInt,
    val callFriendFeature: CallFriendFeature,
    val hasSirenFeature: Boolean,
    val hasPanicFeature: Boolean,
    val subscription: SubscriptionFeature,
    val smartNotification: SmartNotificationFeature,
    val packageDetection: PackageDetectionFeature,
    val faceRecognition: FaceRecognitionFeature,
    val emergencyResponse: EmergencyResponseFeature,
    val getRidOfLocationState: GetRidOfLocationState,
) {
    /**
     * `Owner` carries whether plans or devices exist, while `Shared` carries no data.
     */
    sealed class LocationOwnershipRole {
        data class Owner(val hasPlansOrDevices: Boolean) : LocationOwnershipRole()
        object Shared : LocationOwnershipRole()
    }

    /**
     * The display line `address` and the structured `addressObject` are separate fields, so one
     * can be present while the other is null or `Absent`. `addressPoint` defaults to `Absent`, so
     * callers without coordinates can leave it out.
     */
    data class Location(
        val locationName: String,
        val address: AddressLine,
        val addressObject: Address?,
        val owned: Boolean,
        val timezone: Timezone,
        val addressPoint: AddressPoint = AddressPoint.Absent,
    ) {
        sealed class AddressLine {
            data class Exists(val address: String) : AddressLine()
            object Absent : AddressLine()
        }

        sealed class Timezone {
            data class Editable(val label: String?) : Timezone() {
                /**
                 * Returns false for a null, empty or whitespace-only label, so a label of "  "
                 * counts as no selection.
                 */
                fun hasSelectedTimezone(): Boolean {
                    return !label.isNullOrBlank()
                }
            }

            /**
             * Unlike `Editable`, this variant requires a non-null label.
             */
            data class NotEditable(val label: String) : Timezone()
            object Absent : Timezone()
        }

        sealed class AddressPoint {
            data class Point(val latLng: LatLng) : AddressPoint()
            object Absent : AddressPoint()
        }
    }

    sealed class SharedAccessFeature {
        /**
         * `sharedAccountCount` is unsigned, so it cannot be negative.
         */
        data class AccessGranted(val sharedAccountCount: UInt) : SharedAccessFeature()
        object AccessNotGranted : SharedAccessFeature()
        object Absent : SharedAccessFeature()
    }

    sealed class SubscriptionFeature {
        data class Exists(val planName: String) : SubscriptionFeature()
        object NoServicePlan : SubscriptionFeature()
        object Absent : SubscriptionFeature()
    }

    sealed class SecurityPinFeature {
        object Exists : SecurityPinFeature()
        object Absent : SecurityPinFeature()
    }

    sealed class CallFriendFeature {
        data class Exists(val setupDone: Boolean) : CallFriendFeature()
        object Absent : CallFriendFeature()
    }
    sealed class SmartNotificationFeature {
        object Exists : SmartNotificationFeature()
        object Absent : SmartNotificationFeature()
    }

    sealed class PackageDetectionFeature {
        data class Exists(val setupDone: Boolean) : PackageDetectionFeature()
        object Absent : PackageDetectionFeature()
    }

    /**
     * This sealed class has only one variant, so a `when` over it has a single branch.
     */
    sealed class FaceRecognitionFeature {
        object Absent : FaceRecognitionFeature()
    }

    sealed class EmergencyResponseFeature {
        /**
         * `created` is the only data among these variants; every other case is a data-less object.
         */
        data class E911(val created: Boolean) : EmergencyResponseFeature()
        object PurchaseRequired : EmergencyResponseFeature()

        object Absent : EmergencyResponseFeature()
        object Available : EmergencyResponseFeature()
        object SetupNotFinished : EmergencyResponseFeature()
        object PhoneNumberSetUpRequired : EmergencyResponseFeature()
        object ServiceLocationSetUpRequired : EmergencyResponseFeature()

    }

    /**
     * `Remove` carries `hasPlansOrDevices` and `Leave` carries nothing, which matches the shape of
     * `Owner` and `Shared` above.
     */
    sealed class GetRidOfLocationState {
        data class Remove(val hasPlansOrDevices: Boolean) : GetRidOfLocationState()
        object Leave : GetRidOfLocationState()
        object Absent : GetRidOfLocationState()
    }
}
