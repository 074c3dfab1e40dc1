/*
 * Holds the icon style and tap handler a device card notification shows.
 */
package com.lansalor.app.widget.card.notification

data class DeviceCardNotificationModel(
    val iconType: Type,
    val onActionClick: () -> Unit
) {
    enum class Type {
        ALERT, INFO
    }
}
