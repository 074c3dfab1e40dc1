/*
 * Passes a ModalNotificationController action type to whoever implements it.
 */
package com.lansalor.app.widget.player.modalnotification

interface ModalNotificationActionCallback {
    fun onAction(type : ModalNotificationController.Action)
}
