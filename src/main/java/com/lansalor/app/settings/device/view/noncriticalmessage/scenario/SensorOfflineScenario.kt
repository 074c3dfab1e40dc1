/*
 * Decides whether a sensor gets an offline settings message: it matches when the sensor's module
 * reports the unavailable connection state, or when a non-null parent reports offline.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.sensors.SensorInfo

object SensorOfflineScenario : SettingsMessageScenario {

    override fun isSuitable(device: ArloSmartDevice): Boolean {
        // Non-sensor devices never match.
        if (device !is SensorInfo) {
            return false
        }

        // A missing parent is not treated as offline
        val parent = device.parent
        val haveChildICVOnline = if (parent != null) {
            parent.isOnline
        } else {
            true
        }

        return device.sensorModule.connectionState == IBSNotification.ConnectionState.unavailable || !haveChildICVOnline
    }
}
