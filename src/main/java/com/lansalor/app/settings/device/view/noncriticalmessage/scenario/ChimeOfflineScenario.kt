/*
 * Matches only a ChimeInfo whose connection state is unavailable; any other device type or state
 * returns false.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.enums.ConnectionState

object ChimeOfflineScenario : SettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return device is ChimeInfo
                && device.connectionState == ConnectionState.unavailable
    }
}
