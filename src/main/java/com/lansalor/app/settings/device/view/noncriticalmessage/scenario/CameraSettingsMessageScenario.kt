/*
 * Shared camera checks that camera scenarios get as default methods. isOnline treats the available
 * and batteryCritical states as online, unless the camera is on a power source with no battery.
 * isPrivacyActive reads the privacy flag.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification

interface CameraSettingsMessageScenario : SettingsMessageScenario {
    fun isOnline(cameraInfo: CameraInfo): Boolean {
        // For example, batteryCritical on a camera with a battery counts as online, but available
        // with power-source-and-no-battery does not.
        return with(cameraInfo) {
            (propertiesData.connectionState == IBSNotification.ConnectionState.available
                    || propertiesData.connectionState == IBSNotification.ConnectionState.batteryCritical)
                    && !propertiesData.isConnectedToPowerSourceAndNoBattery
        }
    }

    fun isPrivacyActive(cameraInfo: CameraInfo): Boolean {
        return cameraInfo.propertiesData.isPrivacyActive
    }
}
