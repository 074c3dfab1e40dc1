/*
 * Title, body, two optional buttons and a background resource id for a device card alert. These
 * default to null, or -1 for the id.
 */
package com.lansalor.app.widget.card.alert

import com.lansalor.app.widget.player.modalnotification.ModalNotificationButtonModel

data class DeviceCardAlertNotificationModel(
    val title: String? = null,
    val body: String? = null,
    val primaryButton: ModalNotificationButtonModel? = null,
    val secondaryButton: ModalNotificationButtonModel? = null,
    val containerBackgroundId: Int = -1
)
