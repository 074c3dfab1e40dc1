/*
 * Flags a keypad as offline when its own sensor module reports unavailable, or when its parent is
 * offline.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.security.keypad.KeypadInfo

object SecurityKeypadOfflineScenario : SettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is KeypadInfo) return false

        val parent = device.parent
        // With no parent, the base station counts as connected, so only the sensor module's state
        // decides.
        val isBaseStationConnected = parent?.isOnline ?: true
        val isConnected = device.sensorModule.connectionState == IBSNotification.ConnectionState.unavailable
        return isConnected || !isBaseStationConnected
    }
}
