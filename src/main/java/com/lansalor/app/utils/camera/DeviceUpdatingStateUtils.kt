package com.lansalor.app.utils.camera

import com.lansalor.app.devices.update.DeviceFwUpdater
import com.lansalor.devices.camera.BaseStation
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.communication.IBSNotification

/**
 * Returns true if the current [CameraInfo] is listed as [activityState] upgradeInProgress or updatePending or
 * if the [CameraInfo] is an AP mode device and its parent [BaseStation] has a [activityState] upgradeInProgress
 * or updatePending
 * @return true if the [CameraInfo] (or, for AP mode devices, its parent) has a [activityState] upgradeInProgress
 * or updatePending
 */
fun CameraInfo.isCameraUpdating(): Boolean {
    // AP mode devices also count as updating when the parent base station is updating. A null
    // parent makes both parent checks false, so only the device's own state counts.
    return if (this.isApModeDevice) {
        this.activityState == ActivityState.upgradeInProgress ||
            this.parentBasestation?.activityState == ActivityState.upgradeInProgress ||
            this.activityState == ActivityState.updatePending ||
            this.parentBasestation?.activityState == ActivityState.updatePending
    } else {
        // Devices that are not in AP mode look only at their own activity state.
        this.activityState == ActivityState.upgradeInProgress || this.activityState == ActivityState.updatePending
    }
}

/**
 * Returns true if the [CameraInfo]'s property connection state is battery critical or if [DeviceFwUpdater]
 * reports the battery as too low for an update.
 * @return true if the battery is too low to perform an update
 */
fun CameraInfo.isBatteryTooLowForUpdate(): Boolean {
    // Short-circuits: a critical connection state returns true without asking DeviceFwUpdater.
    return this.propertiesData.connectionState == IBSNotification.ConnectionState.batteryCritical ||
        DeviceFwUpdater.isBatteryTooLowForUpdate(this)
}

/**
 * Static forms of the functions above, for callers that write
 * `DeviceUpdatingStateUtils.isCameraUpdating(camera)`.
 */
object DeviceUpdatingStateUtils {
    @JvmStatic
    fun isCameraUpdating(camera: CameraInfo): Boolean = camera.isCameraUpdating()

    @JvmStatic
    fun isBatteryTooLowForUpdate(camera: CameraInfo): Boolean = camera.isBatteryTooLowForUpdate()
}
