/*
 * Top-level extensions that work out which chimes and cameras a doorbell module may pair with, and
 * which doorbell modules a chime may join. Each candidate is run through the private isAbleToPair
 * gate against the doorbell's parent base station. isAlreadyPaired instead reads the base
 * station's existing chime groups, and the LED helpers read the doorbell's LED settings.
 */
package com.lansalor.app.settings.doorbell

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.doorbell.DoorbellInfo
import com.lansalor.devices.doorbell.DoorbellModule
import com.lansalor.devices.enums.DEVICE_STATE
import com.lansalor.devices.enums.USER_ROLE
import com.lansalor.logger.ArloLog

fun DoorbellModule.getPairableChimes(): List<ChimeInfo> {
    return DeviceUtils.getInstance().getDevices(ChimeInfo::class.java).filter { isAbleToPair(this, it) }
}

fun DoorbellModule.getPairableCameras(): List<CameraInfo> {
    return DeviceUtils.getInstance().getDevices(CameraInfo::class.java).filter { isAbleToPair(this, it) }
}

fun ChimeInfo.getPairableDoorbellModules(): List<ArloSmartDevice> {
    // The check runs from each doorbell's side, so the chime must pass that doorbell's base
    // station rules.
    return DeviceUtils.getInstance().getDevicesByModule(DoorbellModule::class.java).filter { isAbleToPair(it.doorbellModule, this) }
}

/**
 * A chime counts as paired only in a group owned by this doorbell, while a camera matches any
 * group's camera ID whatever its doorbell; with no base station or no groups the result is false.
 */
fun DoorbellModule.isAlreadyPaired(device: ArloSmartDevice): Boolean {
    return parentBasestation?.doorbellChimesGroups?.let {
        when (device) {
            is ChimeInfo ->
                it.any { group -> group.doorbellID == deviceId && group.containsChime(device.deviceId) }
            is CameraInfo ->
                it.any { group -> group.cameraID == device.deviceId }
            else -> {
                ArloLog.e(TAG, "Could not manage is device pairable for " + device.modelId)
                false
            }
        }
    } ?: false
}

/**
 * Both the base station and the candidate must be owner-held and provisioned, and the model must
 * be listed as pairable. After that, chimes and doorbells on another gateway pass only with
 * cross-gateway grouping enabled, and cameras must have this base station as parent.
 */
private fun isAbleToPair(doorbellModuleDevice: DoorbellModule, device: ArloSmartDevice) : Boolean {
    val basestation = doorbellModuleDevice.parentBasestation
    return basestation != null
            && basestation.isInPairableState()
            && basestation.isPairingSupported(device)
            && device.isInPairableState()
            && (basestation.isCrossGatewayPairingSupported(device) || device.isConnectedTo(basestation))
}

private fun ArloSmartDevice.isInPairableState()
        = userRole == USER_ROLE.OWNER && state == DEVICE_STATE.provisioned

private fun ArloSmartDevice.isConnectedTo(basestation: BaseStation)
        = parent?.deviceId.equals(basestation.deviceId)

private fun BaseStation.isCrossGatewayPairingSupported(device: ArloSmartDevice)
        = getDeviceCapabilities()?.deviceGrouping?.let {
    (device is ChimeInfo || device is DoorbellInfo) && it.isCrossGatewayGroupingEnabled
} ?: false

// Camera is checked before doorbell, so a device that is both is matched against the camera models
private fun BaseStation.isPairingSupported(device: ArloSmartDevice)
        = getDeviceCapabilities()?.deviceGrouping?.doorbellGroup?.let {
    // A missing model list yields null here, which the elvis below turns into false.
    when (device) {
        is CameraInfo -> it.cameraModelIDs?.contains(device.modelId)
        is ChimeInfo -> it.chimeModelIDs?.contains(device.modelId)
        is DoorbellInfo -> it.doorbellModelIDs?.contains(device.modelId)
        else -> false
    }
} ?: false

/**
 * Null when the capabilities or the buttonLED block are absent, otherwise the stored pirLedEnable
 * flag.
 */
fun DoorbellModule.isPirLedEnabled() : Boolean? {
    return getDeviceCapabilities()?.buttonLED?.let {
        it.hasBreatheOnMotion()
        pirLedEnable
    }
}

fun DoorbellModule.isCallLedEnabled() : Boolean? {
    return getDeviceCapabilities()?.buttonLED?.let {
        it.hasSolidOnCall()
        callLedEnable
    }
}

fun DoorbellModule.isStreamingLedEnabled() : Boolean? {
    return getDeviceCapabilities()?.ledBehavior?.let {
        it.hasStreamingLed()
        streamingLedEnable
    }
}
