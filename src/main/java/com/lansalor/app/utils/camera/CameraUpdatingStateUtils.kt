@file:JvmName("CameraUpdatingStateUtils")

package com.lansalor.app.utils.camera

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.ActivityState
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.app.devices.update.DeviceFwUpdater

/**
 * Indicates whether the camera is still updating.
 *
 * This function checks this [CameraInfo] for an
 * [IBSNotification.ActivityState.upgradeInProgress] or
 * [IBSNotification.ActivityState.updatePending] activity state. For AP mode devices the
 * activity state of the parent basestation is checked as well.
 */
val CameraInfo.isCameraUpdating: Boolean
    get() {
        // AP mode devices also count as updating while the parent basestation upgrades; a null
        // parent contributes false, so only the camera's own state decides.
        return if (isApModeDevice) {
            activityState == ActivityState.upgradeInProgress ||
                activityState == ActivityState.updatePending ||
                parentBasestation?.activityState == ActivityState.upgradeInProgress ||
                parentBasestation?.activityState == ActivityState.updatePending
        } else {
            // Only the camera's own activity state is checked here; the basestation state is
            // ignored for devices not in AP mode.
            activityState == ActivityState.upgradeInProgress ||
                activityState == ActivityState.updatePending
        }
    }

/**
 * Indicates whether the camera has battery critical and it is not possible to update it.
 */
val CameraInfo.isBatteryTooLowForUpdate: Boolean
    get() = propertiesData.connectionState == IBSNotification.ConnectionState.batteryCritical ||
        DeviceFwUpdater.isBatteryTooLowForUpdate(this)
