/*
 * Matches only a SecurityHub whose connectivity status is offline. No dismissal flag applies, so
 * the message stays while the hub is offline.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.camera.GatewayArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub

object SecurityHubOfflineScenario : SettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return device is SecurityHub && device.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.offline
    }
}
