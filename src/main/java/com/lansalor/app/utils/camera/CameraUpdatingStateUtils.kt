@file:JvmName("CameraUpdatingStateUtils")

package com.lansalor.app.utils.camera

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.app.communication.IBSNotification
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
            activityState == IBSNotification.ActivityState.upgradeInProgress ||
                activityState == IBSNotification.ActivityState.updatePending ||
                parentBasestation?.activityState == IBSNotification.ActivityState.upgradeInProgress ||
                parentBasestation?.activityState == IBSNotification.ActivityState.updatePending
        } else {
            // Only the camera's own activity state is checked here; the basestation state is
            // ignored for devices not in AP mode.
            activityState == IBSNotification.ActivityState.upgradeInProgress ||
                activityState == IBSNotification.ActivityState.updatePending
        }
    }

/**
 * Indicates whether the camera has battery critical and it is not possible to update it.
 */
val CameraInfo.isBatteryTooLowForUpdate: Boolean
    get() = propertiesData.connectionState == IBSNotification.ConnectionState.batteryCritical ||
        DeviceFwUpdater.isBatteryTooLowForUpdate(this)
