package com.lansalor.app.settings.floodlight.model

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings

/**
 * What the floodlight list is built from: the camera, the current brightness, behaviour text and
 * duration, and the light-on automation state.
 */
data class EntryItemArgument(
    val cameraInfo: CameraInfo,
    val brightness: Int,
    val behavior: String?,
    val duration: Int,
    val lightOnAutomationSettings: LightOnAutomationSettings?,
    val isRoutinesEnabledForDevice: Boolean
) {
    /** The camera's floodlight capabilities; null when it has none. */
    val capabilities: DeviceCapabilities.Floodlight?
        get() = cameraInfo.getDeviceCapabilities()?.floodlight

    val currentBrightness: Int
        get() = brightness

    /** The behaviour as already localized by the presenter. */
    val behaviorTextValue: String?
        get() = behavior

    val durationValue: Int
        get() = duration
}
