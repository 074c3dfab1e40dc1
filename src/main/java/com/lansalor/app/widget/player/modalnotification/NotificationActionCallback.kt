/*
 * Same callback shape as ModalNotificationActionCallback, but for ModalNotificationControllerUX4
 * actions.
 */
package com.lansalor.app.widget.player.modalnotification

interface NotificationActionCallback {
    fun onAction(type: ModalNotificationControllerUX4.Action)
}
