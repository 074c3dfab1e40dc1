/*
 * Lets a device card notification icon report its chosen action upward.
 */
package com.lansalor.app.widget.card.notification

import com.lansalor.devices.widget.card.notification.DeviceCardNotificationAction

interface DeviceCardNotificationActionCallback {
    fun onAction(type: DeviceCardNotificationAction)
}
