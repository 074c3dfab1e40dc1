/*
 * Matches only a ChimeInfo whose connection state is thermalShutdownHot; because a chime holds one
 * connection state, it never matches together with ChimeOfflineScenario.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.chime.ChimeInfo
import com.lansalor.devices.enums.ConnectionState

object DeviceDisabledDueToHighTemperatureScenario : SettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        return device is ChimeInfo
                && device.connectionState == ConnectionState.thermalShutdownHot
    }
}
