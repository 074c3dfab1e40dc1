/*
 * Shows the offline notification for any device whose isOnline flag is false, regardless of its
 * other state.
 */
package com.lansalor.app.widget.card.notification.scenario

import com.lansalor.devices.ArloSmartDevice
import com.lansalor.app.widget.card.notification.DeviceCardNotificationScenario

/**
 * Offline device scenario.
 */
object DeviceOfflineScenario : DeviceCardNotificationScenario {
    override fun shouldDisplay(device: ArloSmartDevice): Boolean {
        return !device.isOnline
    }
}
