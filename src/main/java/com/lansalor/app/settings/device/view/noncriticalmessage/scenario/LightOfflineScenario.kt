/*
 * Flags a LightInfo as offline when it is unavailable or has an offline parent.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.enums.ConnectionState
import com.lansalor.devices.lights.LightInfo

object LightOfflineScenario : SettingsMessageScenario {
    override fun isSuitable(device: ArloSmartDevice): Boolean {
        if (device !is LightInfo) {
            return false
        }
        val parent = device.parent
        // && binds tighter than ||, so with a null parent only the light's own state decides the
        // result.
        return device.connectionState == ConnectionState.unavailable
                || parent != null && !parent.isOnline
    }
}
