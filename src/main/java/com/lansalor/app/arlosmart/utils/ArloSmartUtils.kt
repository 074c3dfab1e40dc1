/*
 * Answers feature and plan questions for a device by reading the per-device model in the data
 * returned by VuezoneModel.getArloSmart(), or by reading the device's own capabilities. Every
 * lookup is a null-safe chain, so a missing data object, model or field yields false or null
 * instead of throwing. Some checks combine two sources, such as storage hardware on the device or
 * its parent together with a plan flag. The ArloSmartUtils object re-exposes many of these
 * extension properties and functions as static methods.
 */
package com.lansalor.app.arlosmart.utils

import com.annimon.stream.Stream
import com.lansalor.app.arlosmart.ImageResolution
import com.lansalor.app.arlosmart.engagements.Engagement
import com.lansalor.app.arlosmart.security.LteDataPlan
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.storage.StorageStateful

/**
 * Retrieve global AAP value via uniqueId.
 * @see VuezoneModel
 */
fun isArloSmartEnabled(uniqueId: String): Boolean {
    // Any null step, from no smart data through no model for this id to an absent flag, makes the
    // answer false.
    return VuezoneModel.getArloSmart()?.features?.getModelByIdUniqueId(uniqueId)?.isArloSmartEnabled
        ?: false
}

/**
 * Query the availability flag from the storage state of the provided device, if it has one.
 */
fun isLocalStorageHardwareAvailable(device: BaseArloDeviceModule?): Boolean {
    // Only devices implementing StorageStateful carry a storage state. Any other device, including
    // null, counts as having no usable storage.
    return (if (device is StorageStateful) {
        device.storageState
    } else {
        null
    }
            ?.isAvailable
            ?: false)
}

/**
 * @return true if the global video features include Package Detection, otherwise false.
 */
val isPackageDetectionAvailable: Boolean
    get() {
        return VuezoneModel.getArloSmart()?.videoFeatures?.has(CameraInfo.SMART_FEATURES.packageDetection)
            ?: false
    }


/**
 * Whether any visible camera allows editing its Arlo Smart settings.
 */
val isAnyCameraCanBeEdited: Boolean
    get() {
        val cameras = DeviceUtils.getInstance().visibleCameras

        // True as soon as one visible camera grants the edit permission. An empty camera list
        // gives false.
        return Stream.of(cameras)
            .anyMatch { it.permissions.canEditArloSmart() }
    }

/**
 * Retrieve global engagements
 */
val isCallAFriendAvailable: Boolean
    get() {
        // Reads the pending-engagements collection rather than a feature list. It is false when
        // that collection or the whole smart data is absent.
        return VuezoneModel.getArloSmart()?.engagementsPending?.has(Engagement.CALL_FRIEND)
            ?: false
    }

/**
 * Retrieve global engagements
 */
fun hasArloSmart(): Boolean {
    // The answer comes from the pending-engagements collection: it is true only when that
    // collection has MANAGE_SMART.
    return VuezoneModel.getArloSmart()?.engagementsPending?.has(Engagement.MANAGE_SMART)
        ?: false
}

/**
 * Retrieve the local stream resolution via unique Id
 */
fun getLocalStreamResolution(uniqueId: String): ImageResolution? {
    return VuezoneModel.getArloSmart()?.features?.getModelByIdUniqueId(uniqueId)?.planFeatures?.localStreamResolution
}

fun getLteDataPlan(uniqueId: String): LteDataPlan? {
    // Returns null when the smart data, the model for this id, its planFeatures or the plan itself
    // is absent.
    return VuezoneModel.getArloSmart()?.features?.getModelByIdUniqueId(uniqueId)?.planFeatures?.lteDataPlan
}

/**
 * A device with no uniqueId is treated as not enabled instead of being looked up.
 */
val BaseArloDeviceModule.isArloSmartEnabledForDevice: Boolean
    get() = this.uniqueId?.let { isArloSmartEnabled(it) } ?: false

/**
 * The let runs even when the chain is null, so both checks use safe calls. The result is true if
 * either other-audio or smoke/CO alarm detection is on, and false when the model is missing.
 */
val BaseArloDeviceModule.isAnyOfAudioDetectionEnabledForCamera: Boolean
    get() = VuezoneModel.getArloSmart()
        ?.features
        ?.models
        ?.get(this.uniqueId)
        ?.smartFeatures
        .let { it?.otherAudio == true || it?.smokeCOAlarm == true }

val BaseArloDeviceModule.isAnyOfAudioDetectionSupportedForCamera: Boolean
    get() = VuezoneModel.getArloSmart()
        ?.features
        ?.models
        ?.get(this.uniqueId)
        ?.smartFeatures
        ?.isAudioDetectionSupported ?: false

/**
 * Comparing with true turns a null anywhere in the chain into false.
 */
val BaseArloDeviceModule.isAlarmDetectionOn: Boolean
    get() = VuezoneModel.getArloSmart()
        ?.features
        ?.models
        ?.get(this.uniqueId)
        ?.smartFeatures
        ?.smokeCOAlarm == true

val BaseArloDeviceModule.isPackageDetectionOn: Boolean
    get() = VuezoneModel.getArloSmart()
        ?.features
        ?.models
        ?.get(this.uniqueId)
        ?.smartFeatures
        ?.packageDetection == true

val BaseArloDeviceModule.isAlarmDetectionProxyAvailable: Boolean
    get() = this.getDeviceCapabilities()?.isAlarmDetectionSupported ?: false

val BaseArloDeviceModule.isAudioDetectionSupported: Boolean
    get() = this.getDeviceCapabilities()?.hasAudioDetectionTrigger() ?: false

val BaseArloDeviceModule.isAlarmDetectionSupported: Boolean
    get() {
        // The ?: operator binds tighter than ||, so this reads as (the parent's proxy flag, or
        // false when there is no parent) || the device's own proxy flag.
        val withProxy = (this.parent as BaseArloDeviceModule?)?.isAlarmDetectionProxyAvailable ?: false ||
                this.isAlarmDetectionProxyAvailable
        // Support needs both a proxy, on the device or its parent, and a smoke/CO recording action
        // capability. For example, a device whose parent has the proxy but which has no recording
        // action gives false.
        val withRecordingAction = this.getDeviceCapabilities()
            ?.recordingActionSmokeCOAlarmDetection != null
        return withProxy && withRecordingAction
    }

/**
 * Cloud recording counts as available only with a positive libraryAccessDays. A value of 0 days,
 * or a missing plan, gives false.
 */
val BaseArloDeviceModule.isCloudRecordingAvailable: Boolean
    get() = VuezoneModel.getArloSmart()
        ?.features
        ?.models
        ?.get(this.uniqueId)
        ?.planFeatures
        ?.let { it.libraryAccessDays > 0 } == true

val BaseArloDeviceModule.isLocalRecordingAvailable: Boolean
    get() {
        // Storage hardware may be on the device itself or on its parent, and either suffices. The
        // plan must also allow local recording.
        val withStorage = isLocalStorageHardwareAvailable(this) ||
                isLocalStorageHardwareAvailable(this.parent as BaseArloDeviceModule?)
        val withRecording = VuezoneModel.getArloSmart()
            ?.features
            ?.models
            ?.get(this.uniqueId)
            ?.planFeatures
            ?.isLocalRecording ?: false
        return withStorage && withRecording
    }

val BaseArloDeviceModule.isVoicemailAvailable: Boolean
    get() = VuezoneModel.getArloSmart()
        ?.features
        ?.models
        ?.get(this.uniqueId)
        ?.planFeatures
        ?.hasVoicemail() ?: false

/**
 * A camera with no uniqueId gets null instead of a lookup.
 */
val CameraInfo.localStreamResolution: ImageResolution?
    get() = this.uniqueId?.let { getLocalStreamResolution(it) }

val SecurityHub.lteDataPlan: LteDataPlan?
    get() = this.uniqueId?.let { getLteDataPlan(it) }

/**
 * Retrieve the professional monitoring flag via the hub's unique Id
 */
val SecurityHub.isProfessionalMonitoringEnabled: Boolean
    get() =
        VuezoneModel.getArloSmart()?.features?.getModelByIdUniqueId(this.uniqueId)?.planFeatures?.isProfessionalMonitoringEnabled
            ?: false

/**
 * The members above as static methods, for callers that name them as ArloSmartUtils.x(...).
 */
object ArloSmartUtils {
    @JvmStatic fun isArloSmartEnabled(uniqueId: String) = com.lansalor.app.arlosmart.utils.isArloSmartEnabled(uniqueId)
    @JvmStatic fun hasArloSmart() = com.lansalor.app.arlosmart.utils.hasArloSmart()
    @JvmStatic fun isPackageDetectionAvailable() = isPackageDetectionAvailable
    @JvmStatic fun isAnyCameraCanBeEdited() = isAnyCameraCanBeEdited
    @JvmStatic fun isCallAFriendAvailable() = isCallAFriendAvailable
    @JvmStatic fun isArloSmartEnabledForDevice(receiver: BaseArloDeviceModule) = receiver.isArloSmartEnabledForDevice
    @JvmStatic fun isAnyOfAudioDetectionEnabledForCamera(receiver: BaseArloDeviceModule) = receiver.isAnyOfAudioDetectionEnabledForCamera
    @JvmStatic fun isAnyOfAudioDetectionSupportedForCamera(receiver: BaseArloDeviceModule) = receiver.isAnyOfAudioDetectionSupportedForCamera
    @JvmStatic fun isAlarmDetectionOn(receiver: BaseArloDeviceModule) = receiver.isAlarmDetectionOn
    @JvmStatic fun isPackageDetectionOn(receiver: BaseArloDeviceModule) = receiver.isPackageDetectionOn
    @JvmStatic fun isAudioDetectionSupported(receiver: BaseArloDeviceModule) = receiver.isAudioDetectionSupported
    @JvmStatic fun isAlarmDetectionSupported(receiver: BaseArloDeviceModule) = receiver.isAlarmDetectionSupported
    @JvmStatic fun isCloudRecordingAvailable(receiver: BaseArloDeviceModule) = receiver.isCloudRecordingAvailable
    @JvmStatic fun isVoicemailAvailable(receiver: BaseArloDeviceModule) = receiver.isVoicemailAvailable
    @JvmStatic fun getLocalStreamResolution(receiver: CameraInfo) = receiver.localStreamResolution
    @JvmStatic fun getLteDataPlan(receiver: SecurityHub) = receiver.lteDataPlan
    @JvmStatic fun isProfessionalMonitoringEnabled(receiver: SecurityHub) = receiver.isProfessionalMonitoringEnabled
}
