/*
 * Names the single action a device card notification can request.
 */
package com.lansalor.devices.widget.card.notification

enum class DeviceCardNotificationAction {
    TO_NOTIFICATION_CENTER
}
