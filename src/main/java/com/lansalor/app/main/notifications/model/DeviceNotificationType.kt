/*
 * Severity levels of a DeviceNotification, which defaults to INFO.
 */
package com.lansalor.app.main.notifications.model

enum class DeviceNotificationType {
    ERROR,
    WARNING,
    INFO
}
