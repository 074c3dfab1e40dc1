/*
 * Matches only bridges whose connectivity status is offline; any other device type or status gives
 * false.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.devices.camera.GatewayArloSmartDevice

object BridgeOfflineScenario : SettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return device is BridgeInfo &&
                device.connectivityStatus == GatewayArloSmartDevice.ConnectivityStatus.offline
    }
}
