/*
 * Display data for a device card alert: optional text, two optional buttons and a background id
 * that defaults to -1.
 */
package com.lansalor.devices.widget.card.alert

import com.lansalor.devices.widget.player.modalnotification.ModalNotificationButtonModel

data class DeviceCardAlertNotificationModel(
    val title: String? = null,
    val body: String? = null,
    val primaryButton: ModalNotificationButtonModel? = null,
    val secondaryButton: ModalNotificationButtonModel? = null,
    val containerBackgroundId: Int = -1,
)
