/*
 * Shows the profile-incomplete notification only when setupActive on the sensor module's profile
 * is true.
 */
package com.lansalor.app.widget.card.notification.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.widget.card.notification.DeviceCardNotificationScenario

/**
 * Sensor profile incomplete scenario.
 */
object SensorProfileIncompleteScenario : DeviceCardNotificationScenario {
    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        // A missing sensor module or profile makes the chain null, which hides the card.
        return device.sensorModule?.profile?.setupActive == true
    }
}
