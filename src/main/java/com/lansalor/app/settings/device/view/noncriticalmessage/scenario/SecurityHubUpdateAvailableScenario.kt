/*
 * Matches a SecurityHub that is online, has an update available and is not currently updating.
 * Once updating starts, this scenario stops matching; no dismissal flag applies.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub

object SecurityHubUpdateAvailableScenario : SettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return device is SecurityHub
                && !device.isDeviceUpdating
                && device.isUpdateAvailable
                && device.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.online
    }
}
