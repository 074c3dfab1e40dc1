package com.lansalor.app.widget.card.notification

import com.lansalor.devices.ArloSmartDevice

/**
 * Device card notification scenario that decides whether a notification
 * should be displayed on the card of the given device.
 */
interface DeviceCardNotificationScenario {
    /**
     * Returns true when the card for this device should show the notification.
     */
    fun shouldDisplay(device: ArloSmartDevice): Boolean
}
